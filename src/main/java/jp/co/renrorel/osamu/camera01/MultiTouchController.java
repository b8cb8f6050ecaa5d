package jp.co.renrorel.osamu.camera01;

import android.view.MotionEvent;

/**
 * Moves, scales and turns the object under the fingers of a canvas. One finger drags it; with two
 * fingers it also scales by the change of their distance and turns by the change of their angle,
 * and its offset follows their midpoint.
 */
public class MultiTouchController<T> {

	private final MultiTouchObjectCanvas<T> objectCanvas;
	private T selectedObject = null;

	private final PointInfo currPt = new PointInfo();
	// The fingers and the object as they were when the gesture (re)started
	private final PointInfo startPt = new PointInfo();
	private final PositionAndScale startPosAndScale = new PositionAndScale();
	private final PositionAndScale currPosAndScale = new PositionAndScale();

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		// A lifting finger (not the last one) no longer counts.
		currPt.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
		final boolean handled;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currPt);
			if (selectedObject != null) {
				objectCanvas.selectObject(selectedObject, currPt);
				anchor();
			}
			handled = selectedObject != null;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Starts again from where the object is, so it does not jump.
			if (selectedObject != null) {
				anchor();
			}
			handled = selectedObject != null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (selectedObject != null) {
				drag();
			}
			handled = selectedObject != null;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handled = selectedObject != null;
			selectedObject = null;
			objectCanvas.selectObject(null, currPt);
			break;
		default:
			handled = false;
		}
		return handled;
	}

	private void anchor() {
		startPt.set(currPt);
		objectCanvas.getPositionAndScale(selectedObject, startPosAndScale);
	}

	private void drag() {
		final PositionAndScale s = startPosAndScale;
		float scale = s.scale, scaleX = s.scaleX, scaleY = s.scaleY, angle = s.angle;
		if (currPt.multiTouch && startPt.multiTouch) {
			final float ratio = startPt.span == 0 ? 1 : currPt.span / startPt.span;
			if (s.updateScale) {
				scale *= ratio;
			}
			if (s.updateScaleXY) {
				scaleX *= ratio;
				scaleY *= ratio;
			}
			if (s.updateAngle) {
				angle += currPt.angle - startPt.angle;
			}
		}
		currPosAndScale.set(s.xOff + currPt.x - startPt.x, s.yOff + currPt.y - startPt.y,
				s.updateScale, scale, s.updateScaleXY, scaleX, scaleY, s.updateAngle, angle);
		// A refused step leaves the object where it was.
		objectCanvas.setPositionAndScale(selectedObject, currPosAndScale, currPt);
	}

	/**
	 * The first finger, or the midpoint of the first two fingers while two or more are down.
	 */
	public static class PointInfo {
		private float x, y, span, angle;
		private boolean multiTouch;

		private void set(MotionEvent event, int skip) {
			float[] xs = new float[2], ys = new float[2];
			int n = 0;
			for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
				if (i != skip) {
					xs[n] = event.getX(i);
					ys[n] = event.getY(i);
					n++;
				}
			}
			multiTouch = n == 2;
			if (multiTouch) {
				final float dx = xs[1] - xs[0], dy = ys[1] - ys[0];
				x = (xs[0] + xs[1]) / 2;
				y = (ys[0] + ys[1]) / 2;
				span = (float) Math.sqrt(dx * dx + dy * dy);
				// Radians, clockwise on the screen
				angle = (float) Math.atan2(dy, dx);
			} else {
				x = xs[0];
				y = ys[0];
			}
		}

		public void set(PointInfo other) {
			x = other.x;
			y = other.y;
			span = other.span;
			angle = other.angle;
			multiTouch = other.multiTouch;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public boolean isMultiTouch() {
			return multiTouch;
		}
	}

	/**
	 * An object's offset, scale and angle (in radians), with which of them a gesture may change.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale,
				boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}
	}

	public static interface MultiTouchObjectCanvas<T> {
		/** The object under the point, or null. */
		public T getDraggableObjectAtPoint(PointInfo touchPoint);

		public void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		/** Returns false when the object refuses the new state. */
		public boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		/** obj is null when the last finger lifts. */
		public void selectObject(T obj, PointInfo touchPoint);
	}
}
