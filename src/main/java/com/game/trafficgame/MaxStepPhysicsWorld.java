package com.game.trafficgame;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * A physics world that advances by the elapsed time in steps of at most 1/stepsPerSecond s, so
 * that a long frame does not let fast cars pass through each other.
 */
public class MaxStepPhysicsWorld extends PhysicsWorld {
	private final float mStepLength;

	public MaxStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity,
			final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mStepLength = 1.0f / pStepsPerSecond;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		float remaining = pSecondsElapsed;
		while (remaining > 0) {
			final float step = Math.min(remaining, this.mStepLength);
			this.mWorld.step(step, this.mVelocityIterations, this.mPositionIterations);
			remaining -= step;
		}
		this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}
}
