// Stand-in for AndEngine's RatioResolutionPolicy: the largest size of the given ratio that fits.
package org.anddev.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}

	@Override
	public int[] measure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		// The spec modes are ignored; AndEngine throws unless both are EXACTLY.
		int width = MeasureSpec.getSize(pWidthMeasureSpec);
		int height = MeasureSpec.getSize(pHeightMeasureSpec);
		if (width / (float) height < mRatio) {
			height = Math.round(width / mRatio);
		} else {
			width = Math.round(height * mRatio);
		}
		return new int[] { width, height };
	}
}
