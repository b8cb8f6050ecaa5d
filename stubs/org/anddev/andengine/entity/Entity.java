/* Stand-in for the AndEngine (GLES1) game engine, which no registry serves; see README. */
package org.anddev.andengine.entity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the scene graph: its placement, colour, visibility, children and running modifiers.
 * Nothing is rendered.
 */
public class Entity implements IEntity {
	protected float mX, mY;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
	protected float mRotation, mRotationCenterX, mRotationCenterY;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IEntityModifier> mModifiers = new ArrayList<IEntityModifier>();

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public float getScaleX() { return this.mScaleX; }
	public float getScaleY() { return this.mScaleY; }
	public float getRotation() { return this.mRotation; }
	public float getAlpha() { return this.mAlpha; }
	public boolean isVisible() { return this.mVisible; }
	public Entity getParent() { return this.mParent; }
	public int getChildCount() { return this.mChildren.size(); }
	public Entity getChild(final int pIndex) { return this.mChildren.get(pIndex); }

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pX, final float pY) {
		this.mScaleCenterX = pX;
		this.mScaleCenterY = pY;
	}

	/** In degrees, clockwise on the screen. */
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pX, final float pY) {
		this.mRotationCenterX = pX;
		this.mRotationCenterY = pY;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void setChildrenVisible(final boolean pVisible) {
		for(final Entity child : this.mChildren) {
			child.setVisible(pVisible);
		}
	}

	public void attachChild(final IEntity pEntity) {
		// The cast makes any IEntity that is not an Entity throw ClassCastException, whereas
		// AndEngine's Entity keeps any IEntity as a child.
		final Entity child = (Entity) pEntity;
		child.mParent = this;
		this.mChildren.add(child);
	}

	public boolean detachChild(final IEntity pEntity) {
		if(this.mChildren.remove(pEntity)) {
			((Entity) pEntity).mParent = null;
			return true;
		}
		return false;
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public void registerEntityModifier(final IEntityModifier pModifier) {
		this.mModifiers.add(pModifier);
	}

	public boolean unregisterEntityModifier(final IEntityModifier pModifier) {
		return this.mModifiers.remove(pModifier);
	}

	/** Runs the modifiers by the time passed, then updates the children. */
	public void onUpdate(final float pSecondsElapsed) {
		// Unlike AndEngine's Entity, there are no update handlers and no ignore-update flag, so
		// each call runs the modifiers and the children.
		for(final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if(modifier.isFinished()) {
				this.mModifiers.remove(modifier);
			}
		}
		for(final Entity child : new ArrayList<Entity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** The renderer is not rebuilt: nothing is drawn. */
	public void onDraw(final GL10 pGL, final Camera pCamera) {
	}

	/**
	 * Turns a point of the scene into this entity's own coordinates, undoing the parents' and then
	 * its own position, rotation and scale.
	 */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] point = (this.mParent == null) ? new float[] {pX, pY} : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		final float x = point[0] - this.mX - this.mRotationCenterX;
		final float y = point[1] - this.mY - this.mRotationCenterY;
		final double angle = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		point[0] = (x * cos + y * sin + this.mRotationCenterX - this.mScaleCenterX) / this.mScaleX + this.mScaleCenterX;
		point[1] = (-x * sin + y * cos + this.mRotationCenterY - this.mScaleCenterY) / this.mScaleY + this.mScaleCenterY;
		return point;
	}
}
