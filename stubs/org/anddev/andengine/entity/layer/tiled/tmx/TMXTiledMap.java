// Stand-in for AndEngine's TMXTiledMap: layers, object groups and tile sets of a loaded map; no drawing.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TMXTiledMap {
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<>();
	private final ArrayList<int[]> mTileSets = new ArrayList<>();
	private final ArrayList<Texture> mTileSetTextures = new ArrayList<>();

	public ArrayList<TMXLayer> getTMXLayers() {
		return mTMXLayers;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return mTMXObjectGroups;
	}

	void addTileSet(final int pFirstGID, final Texture pTexture, final int pTileWidth, final int pTileHeight) {
		mTileSets.add(new int[] { pFirstGID, pTileWidth, pTileHeight });
		mTileSetTextures.add(pTexture);
	}

	/** The tile's region in the tile set with the highest first gid not above pGlobalTileID; null if none. */
	public TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		final int gid = pGlobalTileID & 0x1FFFFFFF;
		for (int i = mTileSets.size() - 1; i >= 0; i--) {
			final int[] tileSet = mTileSets.get(i);
			if (tileSet[0] <= gid) {
				final Texture texture = mTileSetTextures.get(i);
				final int columns = Math.max(1, texture.getWidth() / tileSet[1]);
				final int index = gid - tileSet[0];
				return new TextureRegion(texture, index % columns * tileSet[1], index / columns * tileSet[2], tileSet[1], tileSet[2]);
			}
		}
		return null;
	}
}
