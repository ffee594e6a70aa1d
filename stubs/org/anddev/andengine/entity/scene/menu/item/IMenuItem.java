// Stand-in for AndEngine's IMenuItem: an entity and touch area with an id.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public interface IMenuItem extends IEntity, Scene.ITouchArea {
	int getID();

	float getWidth();

	float getHeight();

	@Override
	void setPosition(float pX, float pY);
}
