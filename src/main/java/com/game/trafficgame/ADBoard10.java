package com.game.trafficgame;

import android.app.Activity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The board on the menu's HUD. It waits below the view; show() brings it up to the bottom of the
 * camera, and a touch (up) on the shown board ends the activity.
 */
public class ADBoard10 extends Rectangle {
	private Engine mEngine;
	private Activity mActivity;
	private boolean mShown = false;

	public ADBoard10(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void init(final HUD pHud, final Engine pEngine, final Activity pActivity) {
		this.mEngine = pEngine;
		this.mActivity = pActivity;
		pHud.registerTouchArea(this);
	}

	public void show() {
		this.setPosition(this.getX(), this.mEngine.getCamera().getHeight() - this.getHeight());
		this.mShown = true;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (this.mShown && pSceneTouchEvent.isActionUp()) {
			this.mActivity.finish();
		}
		return this.mShown;
	}
}
