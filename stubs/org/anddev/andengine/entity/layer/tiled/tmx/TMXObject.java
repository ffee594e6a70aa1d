// Stand-in for AndEngine's TMXObject: an <object>'s gid, bounds (as in the file) and properties.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

/**
 * The object's name and type are not kept, unlike AndEngine's TMXObject.
 */
public class TMXObject {
	private final int mGID, mX, mY, mWidth, mHeight;
	private final ArrayList<TMXProperty> mTMXObjectProperties = new ArrayList<>();

	public TMXObject(final int pGID, final int pX, final int pY, final int pWidth, final int pHeight) {
		mGID = pGID;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getGID() {
		return mGID;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public ArrayList<TMXProperty> getTMXObjectProperties() {
		return mTMXObjectProperties;
	}
}
