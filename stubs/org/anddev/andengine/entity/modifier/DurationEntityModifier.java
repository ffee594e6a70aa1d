// Stand-in helper for AndEngine's timed modifiers: linear progress that ends exactly on the final values.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	protected DurationEntityModifier(final float pDuration) {
		mDuration = pDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (mFinished) {
			return 0;
		}
		final float secondsLeft = mDuration - mSecondsElapsed;
		if (pSecondsElapsed >= secondsLeft) {
			mSecondsElapsed = mDuration;
			// Reaching the end notifies no listener here; AndEngine's modifiers then call their
			// listener's onModifierFinished.
			mFinished = true;
			apply(pEntity, 1);
			return secondsLeft;
		}
		mSecondsElapsed += pSecondsElapsed;
		apply(pEntity, mSecondsElapsed / mDuration);
		return pSecondsElapsed;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}

	/** pPercent is in [0, 1]; 1 exactly at the end. */
	protected abstract void apply(IEntity pEntity, float pPercent);

	protected static float lerp(final float pFrom, final float pTo, final float pPercent) {
		return pPercent >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercent;
	}
}
