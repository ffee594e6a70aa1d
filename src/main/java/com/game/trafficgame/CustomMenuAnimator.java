/*
 * Centres the rows of a CustomMenuScene on the camera. buildAnimations first adds up the row
 * heights and the gaps between them to find the top y. It then places each row's items left to
 * right from an x that centres that row alone. A row's height is the height of its tallest item.
 */
package com.game.trafficgame;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

/**
 * Lays the rows of a CustomMenuScene out centred on the camera: the items of a row side by side,
 * the rows one under another, pSpacing pixels apart.
 */
public class CustomMenuAnimator implements IMenuAnimator {
	private final float mSpacing;

	public CustomMenuAnimator(final float pSpacing) {
		this.mSpacing = pSpacing;
	}

	@Override
	public void buildAnimations(final MenuScene pMenuScene) {
		final ArrayList<ArrayList<IMenuItem>> rows = ((CustomMenuScene) pMenuScene).mRows;
		final Camera camera = pMenuScene.getCamera();
		// Starting at minus the spacing cancels the gap counted after the last row: rows 100 and
		// 50 high with spacing 10 give -10 + 110 + 60 = 160.
		float height = -this.mSpacing;
		for (final ArrayList<IMenuItem> row : rows) {
			height += rowHeight(row) + this.mSpacing;
		}
		// With a camera 800 high and a total of 160, the first row starts at y 320.
		float y = (camera.getHeight() - height) / 2;
		for (final ArrayList<IMenuItem> row : rows) {
			float width = -this.mSpacing;
			for (final IMenuItem item : row) {
				width += item.getWidth() + this.mSpacing;
			}
			// Each row is centred on its own width, so rows of different widths do not share a
			// left edge.
			float x = (camera.getWidth() - width) / 2;
			for (final IMenuItem item : row) {
				item.setPosition(x, y);
				x += item.getWidth() + this.mSpacing;
			}
			y += rowHeight(row) + this.mSpacing;
		}
	}

	/**
	 * An empty row, from br() with no items, gives 0, yet the caller still adds one spacing for
	 * it.
	 */
	private static float rowHeight(final ArrayList<IMenuItem> pRow) {
		float height = 0;
		for (final IMenuItem item : pRow) {
			height = Math.max(height, item.getHeight());
		}
		return height;
	}
}
