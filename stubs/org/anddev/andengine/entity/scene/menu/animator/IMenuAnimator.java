// Stand-in for AndEngine's IMenuAnimator: lays out / animates a MenuScene's items.
package org.anddev.andengine.entity.scene.menu.animator;

import org.anddev.andengine.entity.scene.menu.MenuScene;

public interface IMenuAnimator {
	void buildAnimations(MenuScene pMenuScene);
}
