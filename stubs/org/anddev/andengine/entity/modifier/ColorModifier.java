/* Stand-in for the AndEngine (GLES1) game engine, which no registry serves; see README. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ColorModifier extends DurationEntityModifier {
	private final float mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue;

	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		this.mFromRed = pFromRed;
		this.mToRed = pToRed;
		this.mFromGreen = pFromGreen;
		this.mToGreen = pToGreen;
		this.mFromBlue = pFromBlue;
		this.mToBlue = pToBlue;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
		// Always linear: AndEngine's ColorModifier also takes an ease function and is linear only
		// without one.
		pItem.setColor(interpolate(this.mFromRed, this.mToRed, pPercentageDone), interpolate(this.mFromGreen, this.mToGreen, pPercentageDone), interpolate(this.mFromBlue, this.mToBlue, pPercentageDone));
	}
}
