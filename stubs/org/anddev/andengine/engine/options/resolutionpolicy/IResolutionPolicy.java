// Stand-in for AndEngine's IResolutionPolicy: sizes the RenderSurfaceView.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
	/** Returns {width, height} for the given View.MeasureSpecs. */
	int[] measure(int pWidthMeasureSpec, int pHeightMeasureSpec);
}
