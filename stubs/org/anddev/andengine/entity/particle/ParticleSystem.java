// Stand-in for AndEngine's ParticleSystem: an entity at (x, y) holding its region and a spawn flag; spawns no particles.
package org.anddev.andengine.entity.particle;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParticleSystem extends Entity {
	private final TextureRegion mTextureRegion;
	private boolean mParticlesSpawnEnabled = true;

	public ParticleSystem(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY);
		mTextureRegion = pTextureRegion;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}
}
