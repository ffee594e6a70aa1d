package com.game.trafficgame;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The cars of one texture, kept for reuse: a car that leaves the screen is recycled here and the
 * next spawn of that texture takes it back.
 */
public class ObjectPool {
	private final TextureRegion mTextureRegion;
	private final ParticlyActivity mActivity;
	private final ArrayList<LinkedSprite> mAvailable = new ArrayList<LinkedSprite>();

	public ObjectPool(final TextureRegion pTextureRegion, final ParticlyActivity pActivity) {
		this.mTextureRegion = pTextureRegion;
		this.mActivity = pActivity;
	}

	/**
	 * A pooled or new car at (pX, pY) in a fresh state: visible, not hit, not recorded, not dead,
	 * rotation 0 and scale 1. It is not attached to anything.
	 */
	public LinkedSprite obtainPoolItem(final float pX, final float pY) {
		if (this.mAvailable.isEmpty()) {
			return new LinkedSprite(pX, pY, this.mTextureRegion);
		}
		final LinkedSprite car = this.mAvailable.remove(this.mAvailable.size() - 1);
		car.setPosition(pX, pY);
		car.setVisible(true);
		car.setRotation(0);
		car.setScale(1);
		car.setHit(false);
		car.setDead(false);
		car.mRecord = false;
		return car;
	}

	/**
	 * Takes the car off its layer and out of the game's touch areas, hides it and keeps it.
	 */
	public void recyclePoolItem(final LinkedSprite pCar) {
		pCar.detachSelf();
		this.mActivity.mScene.unregisterTouchArea(pCar);
		pCar.setVisible(false);
		this.mAvailable.add(pCar);
	}
}
