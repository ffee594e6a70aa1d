package com.game.trafficgame;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Particle effects of the game.
 */
public final class Emitters {
	/** How long an explosion spawns particles before it is stopped and taken away. */
	private static final float EXPLODE_SECONDS = 0.5f;

	private Emitters() {
	}

	/**
	 * A short burst of pTextureRegion particles at (pX, pY) on pScene. It stops and leaves the
	 * scene by itself.
	 */
	public static void addExplode(final float pX, final float pY,
			final TextureRegion pTextureRegion, final Scene pScene) {
		final ParticleSystem particleSystem = new ParticleSystem(pX, pY, pTextureRegion);
		particleSystem.registerUpdateHandler(new TimerHandler(EXPLODE_SECONDS, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				particleSystem.setParticlesSpawnEnabled(false);
				pScene.detachChild(particleSystem);
			}
		}));
		pScene.attachChild(particleSystem);
	}
}
