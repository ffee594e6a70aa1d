// Stand-in for AndEngine's LoopEntityModifier: repeats its modifier (count -1: for ever); the listeners are never called.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
	public static final int LOOP_CONTINUOUS = -1;

	private final int mLoopCount;
	private final IEntityModifier mModifier;
	private int mLoopsDone;
	private boolean mFinished;

	/**
	 * Both listeners are dropped, so no loop-finished or modifier-finished callback ever fires,
	 * whereas AndEngine's loop modifier reports each finished loop.
	 */
	public LoopEntityModifier(final IEntityModifierListener pEntityModifierListener, final int pLoopCount, final ILoopEntityModifierListener pLoopListener, final IEntityModifier pModifier) {
		mLoopCount = pLoopCount;
		mModifier = pModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float secondsLeft = pSecondsElapsed;
		while (!mFinished) {
			final float used = mModifier.onUpdate(secondsLeft, pEntity);
			secondsLeft -= used;
			if (!mModifier.isFinished()) {
				break;
			}
			mLoopsDone++;
			if (mLoopCount != LOOP_CONTINUOUS && mLoopsDone >= mLoopCount) {
				mFinished = true;
			} else {
				mModifier.reset();
				if (secondsLeft <= 0 || used <= 0) {
					break;
				}
			}
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mLoopsDone = 0;
		mFinished = false;
		mModifier.reset();
	}

	/** Accepted by the constructor only; never called. */
	public interface ILoopEntityModifierListener {
	}
}
