// Stand-in for AndEngine's TMXObjectGroup: an <objectgroup>'s properties and objects.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

/**
 * Keeps no group name or size, unlike AndEngine's TMXObjectGroup.
 */
public class TMXObjectGroup {
	private final ArrayList<TMXProperty> mTMXObjectGroupProperties = new ArrayList<>();
	private final ArrayList<TMXObject> mTMXObjects = new ArrayList<>();

	public ArrayList<TMXProperty> getTMXObjectGroupProperties() {
		return mTMXObjectGroupProperties;
	}

	public ArrayList<TMXObject> getTMXObjects() {
		return mTMXObjects;
	}
}
