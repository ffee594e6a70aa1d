package com.game.trafficgame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

/**
 * Crashes: when two cars touch, a crash sound (when sound is on), an explosion at the contact
 * point, both cars dead, and isWait set so that the menu opens a second later.
 */
public class WorldContact implements ContactListener {
	/** The "type" that ParticlyActivity gives the body of each car, by its direction. */
	private static final List<String> CAR_TYPES = Arrays.asList("objectL", "objectR", "objectU",
			"objectD");
	private static final float PIXEL_TO_METER_RATIO = 32.0f;

	private final ParticlyActivity mActivity;

	public WorldContact(final ParticlyActivity pActivity) {
		this.mActivity = pActivity;
	}

	@Override
	public void beginContact(final Contact pContact) {
		final Body bodyA = pContact.getFixtureA().getBody();
		final Body bodyB = pContact.getFixtureB().getBody();
		if (!isCar(bodyA) || !isCar(bodyB)) {
			return;
		}
		if (this.mActivity.mSound) {
			final int n = this.mActivity.mRandom.nextInt(ParticlyActivity.sCrashSounds.length);
			ParticlyActivity.sCrashSounds[n].play();
		}
		final Vector2 point = pContact.getWorldManifold().getPoints()[0];
		final float x = point.x * PIXEL_TO_METER_RATIO;
		final float y = point.y * PIXEL_TO_METER_RATIO;
		this.mActivity.ObjectExplode(x, y);
		this.mActivity.animateBombBang(x, y);
		for (final PhysicsConnector connector : this.mActivity.mPhysicsWorld
				.getPhysicsConnectorManager()) {
			if (connector.getBody() == bodyA || connector.getBody() == bodyB) {
				((LinkedSprite) connector.getShape()).setDead(true);
			}
		}
		this.mActivity.isWait = true;
	}

	private static boolean isCar(final Body pBody) {
		return pBody.getUserData() instanceof Map
				&& CAR_TYPES.contains(((Map<?, ?>) pBody.getUserData()).get("type"));
	}

	@Override
	public void endContact(final Contact pContact) {
	}

	@Override
	public void preSolve(final Contact pContact, final Manifold pOldManifold) {
	}

	@Override
	public void postSolve(final Contact pContact, final ContactImpulse pImpulse) {
	}
}
