/* Stand-in for the ad SDK (com.google.ads), which no registry serves; see README. It shows no ads. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * An empty view of the banner's size; loadAd loads nothing.
 */
public class AdView extends View {
	private final AdSize mAdSize;
	private final String mAdUnitId;

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
		this.mAdSize = pAdSize;
		this.mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final float density = this.getResources().getDisplayMetrics().density;
		this.setMeasuredDimension(resolveSize((int) (this.mAdSize.mWidth * density), pWidthMeasureSpec),
				resolveSize((int) (this.mAdSize.mHeight * density), pHeightMeasureSpec));
	}
}
