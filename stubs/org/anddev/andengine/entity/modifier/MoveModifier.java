// Stand-in for AndEngine's MoveModifier: linear move of the entity's position.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveModifier extends DurationEntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration);
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void apply(final IEntity pEntity, final float pPercent) {
		pEntity.setPosition(lerp(mFromX, mToX, pPercent), lerp(mFromY, mToY, pPercent));
	}
}
