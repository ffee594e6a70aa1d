// Stand-in for AndEngine's TMXLayer: an entity with the layer's tile ids and pixel size; no tiles are drawn.
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.entity.Entity;

public class TMXLayer extends Entity {
	private final int mWidth;
	private final int mHeight;
	private final int[] mTileGIDs;

	public TMXLayer(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight, final int[] pTileGIDs) {
		mWidth = pTileColumns * pTileWidth;
		mHeight = pTileRows * pTileHeight;
		mTileGIDs = pTileGIDs;
	}

	/** Pixel width: tiles x tile width. */
	@Override
	public float getWidth() {
		return mWidth;
	}

	/** Pixel height: tiles x tile height. */
	@Override
	public float getHeight() {
		return mHeight;
	}
}
