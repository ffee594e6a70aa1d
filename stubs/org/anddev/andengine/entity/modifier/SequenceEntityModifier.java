// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another, carrying left-over time.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;
	private boolean mFinished;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
		// An empty array gives a sequence that is finished from the start, unlike AndEngine, which
		// throws IllegalArgumentException for no modifiers.
		mFinished = pModifiers.length == 0;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float secondsLeft = pSecondsElapsed;
		while (!mFinished) {
			final IEntityModifier current = mModifiers[mCurrentIndex];
			secondsLeft -= current.onUpdate(secondsLeft, pEntity);
			if (!current.isFinished()) {
				break;
			}
			mFinished = ++mCurrentIndex == mModifiers.length;
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mCurrentIndex = 0;
		mFinished = mModifiers.length == 0;
		for (final IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
