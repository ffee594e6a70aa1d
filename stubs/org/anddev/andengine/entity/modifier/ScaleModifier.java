// Stand-in for AndEngine's ScaleModifier: linear change of the entity's scale.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;

public class ScaleModifier extends DurationEntityModifier {
	private final float mFromScale, mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration);
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	@Override
	protected void apply(final IEntity pEntity, final float pPercent) {
		((Entity) pEntity).setScale(lerp(mFromScale, mToScale, pPercent));
	}
}
