package com.game.trafficgame;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Animated sprites of one tiled texture (the explosions), kept for reuse.
 */
public class AnimatedSpritePool {
	private final TiledTextureRegion mTiledTextureRegion;
	private final ParticlyActivity mActivity;
	private final ArrayList<AnimatedSprite> mAvailable = new ArrayList<AnimatedSprite>();

	public AnimatedSpritePool(final TiledTextureRegion pTiledTextureRegion,
			final ParticlyActivity pActivity) {
		this.mTiledTextureRegion = pTiledTextureRegion;
		this.mActivity = pActivity;
	}

	/**
	 * A pooled or new sprite at (pX, pY), visible and attached to the game's scene.
	 */
	public AnimatedSprite obtainPoolItem(final float pX, final float pY) {
		final AnimatedSprite sprite;
		if (this.mAvailable.isEmpty()) {
			sprite = new AnimatedSprite(pX, pY, this.mTiledTextureRegion);
		} else {
			sprite = this.mAvailable.remove(this.mAvailable.size() - 1);
			sprite.setPosition(pX, pY);
			sprite.setVisible(true);
		}
		this.mActivity.mScene.attachChild(sprite);
		return sprite;
	}

	/**
	 * Stops the sprite, takes it off the scene and keeps it.
	 */
	public void recyclePoolItem(final AnimatedSprite pSprite) {
		pSprite.stopAnimation();
		pSprite.detachSelf();
		this.mAvailable.add(pSprite);
	}
}
