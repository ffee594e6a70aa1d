package com.game.trafficgame;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A car: its pool type (1-9 vertical, 10-18 horizontal), whether it was tapped (hit), its spawn
 * speed in m/s, whether it has been scored (record) and whether it crashed (dead).
 */
public class LinkedSprite extends Sprite {
	private int mType;
	private boolean mHit;
	private float mSpeedx;
	private float mSpeedy;
	/** Package-private so that ObjectPool can clear it for a reused car. */
	boolean mRecord;
	private boolean mDead;

	public LinkedSprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public int getType() {
		return this.mType;
	}

	public void setType(final int pType) {
		this.mType = pType;
	}

	public boolean getHit() {
		return this.mHit;
	}

	public void setHit(final boolean pHit) {
		this.mHit = pHit;
	}

	public float getSpeedx() {
		return this.mSpeedx;
	}

	public void setSpeedx(final float pSpeedx) {
		this.mSpeedx = pSpeedx;
	}

	public float getSpeedy() {
		return this.mSpeedy;
	}

	public void setSpeedy(final float pSpeedy) {
		this.mSpeedy = pSpeedy;
	}

	public boolean isRecord() {
		return this.mRecord;
	}

	public void setRecord() {
		this.mRecord = true;
	}

	public boolean isDead() {
		return this.mDead;
	}

	public void setDead(final boolean pDead) {
		this.mDead = pDead;
	}
}
