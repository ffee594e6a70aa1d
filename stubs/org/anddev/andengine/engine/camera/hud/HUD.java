// Stand-in for AndEngine's HUD: a layer-less Scene in camera coordinates; no drawing.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
		super(0);
	}
}
