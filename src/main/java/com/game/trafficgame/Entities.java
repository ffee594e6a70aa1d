package com.game.trafficgame;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.HashMap;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The objects of a level map.
 */
public final class Entities {
	private Entities() {
	}

	/**
	 * Makes the map object a static obstacle: a box body of its rectangle whose user data is its
	 * properties plus "type". An object with a tile also shows it on the map layer.
	 */
	public static void addEntity(final ParticlyActivity pActivity, final Scene pScene,
			final float pX, final float pY, final float pWidth, final float pHeight,
			final String pType, final HashMap<String, String> pProperties,
			final TextureRegion pTextureRegion) {
		final Shape shape = (pTextureRegion != null) ? new Sprite(pX, pY, pWidth, pHeight,
				pTextureRegion) : new Rectangle(pX, pY, pWidth, pHeight);
		final Body body = PhysicsFactory.createBoxBody(pActivity.mPhysicsWorld, shape,
				BodyDef.BodyType.StaticBody, ParticlyActivity.STATIC_FIXTURE_DEF);
		pProperties.put("type", pType);
		body.setUserData(pProperties);
		if (pTextureRegion != null) {
			pScene.getChild(1).attachChild(shape);
		}
	}
}
