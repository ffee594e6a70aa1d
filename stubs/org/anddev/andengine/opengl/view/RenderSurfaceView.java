// Stand-in for AndEngine's RenderSurfaceView: a plain View (no GLSurfaceView, nothing is rendered) that keeps the
// camera's aspect ratio when measured and hands touches to the engine in camera coordinates.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final int[] size = mEngine.getEngineOptions().getResolutionPolicy().measure(pWidthMeasureSpec, pHeightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		final Camera camera = mEngine.getCamera();
		mEngine.onTouch(pEvent.getActionMasked(), pEvent.getX() * camera.getWidth() / getWidth(),
				pEvent.getY() * camera.getHeight() / getHeight());
		return true;
	}
}
