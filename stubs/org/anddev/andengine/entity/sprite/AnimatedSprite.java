// Stand-in for AndEngine's AnimatedSprite: steps its tile index over time in onUpdate; no drawing.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mCurrentTileIndex;
	private long mFrameMillis;
	private boolean mLoop;
	private boolean mAnimationRunning;
	private float mFrameElapsedMillis;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	/** Starts at tile 0 and shows each tile pFrameMillis ms; wraps if pLoop, else stops on the last tile. */
	public void animate(final long pFrameMillis, final boolean pLoop) {
		mFrameMillis = pFrameMillis;
		mLoop = pLoop;
		mCurrentTileIndex = 0;
		mFrameElapsedMillis = 0;
		mAnimationRunning = true;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning && mFrameMillis > 0) {
			mFrameElapsedMillis += pSecondsElapsed * 1000;
			while (mAnimationRunning && mFrameElapsedMillis >= mFrameMillis) {
				mFrameElapsedMillis -= mFrameMillis;
				if (mCurrentTileIndex + 1 < mTileCount) {
					mCurrentTileIndex++;
				} else if (mLoop) {
					mCurrentTileIndex = 0;
				} else {
					mAnimationRunning = false;
				}
			}
		}
		super.onUpdate(pSecondsElapsed);
	}
}
