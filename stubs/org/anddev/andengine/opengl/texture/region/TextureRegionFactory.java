// Stand-in for AndEngine's TextureRegionFactory: reads the asset's real size (bounds only) and checks the region fits
// its texture; no pixels are kept or uploaded.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Region sizes come from decoding only the asset's bounds under the base path; a negative position
 * or overrunning the texture throws IllegalArgumentException, e.g. a 64x64 image at 200,0 on a
 * 256-wide texture.
 */
public class TextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final int[] size = readFittingAssetSize(pTexture, pContext, sAssetBasePath + pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final int[] size = readFittingAssetSize(pTexture, pContext, sAssetBasePath + pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1], pTileColumns, pTileRows);
	}

	/** The {width, height} of an image asset (full asset path); IllegalArgumentException if it cannot be opened. */
	public static int[] readAssetSize(final Context pContext, final String pFullAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pFullAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot open asset " + pFullAssetPath, e);
		}
		return new int[] { options.outWidth, options.outHeight };
	}

	private static int[] readFittingAssetSize(final Texture pTexture, final Context pContext, final String pFullAssetPath, final int pX, final int pY) {
		final int[] size = readAssetSize(pContext, pFullAssetPath);
		if (pX < 0 || pY < 0 || pX + size[0] > pTexture.getWidth() || pY + size[1] > pTexture.getHeight()) {
			throw new IllegalArgumentException(pFullAssetPath + " (" + size[0] + "x" + size[1] + ") does not fit its "
					+ pTexture.getWidth() + "x" + pTexture.getHeight() + " texture at " + pX + "," + pY);
		}
		return size;
	}
}
