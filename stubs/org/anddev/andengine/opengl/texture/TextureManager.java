// Stand-in for AndEngine's TextureManager: records loaded textures; no GL upload.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mTextures = new HashSet<>();

	public boolean loadTexture(final Texture pTexture) {
		return mTextures.add(pTexture);
	}
}
