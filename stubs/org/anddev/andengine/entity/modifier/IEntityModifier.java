// Stand-in for AndEngine's IEntityModifier: a timed change of an entity, advanced by Entity.onUpdate.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public interface IEntityModifier {
	/** Advances by at most pSecondsElapsed and returns the seconds used (less once it finishes). */
	float onUpdate(float pSecondsElapsed, IEntity pEntity);

	boolean isFinished();

	void reset();

	/** Accepted by constructors only; never called. */
	interface IEntityModifierListener {
	}
}
