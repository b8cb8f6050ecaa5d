/* Stand-in for the ad SDK (com.google.ads), which no registry serves; see README. It shows no ads. */
package com.google.ads;

/**
 * A banner's size in dp.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int mWidth, mHeight;

	private AdSize(final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}
}
