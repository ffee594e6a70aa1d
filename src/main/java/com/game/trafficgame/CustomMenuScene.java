package com.game.trafficgame;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

/**
 * A menu whose items are added by name and laid out in rows: add(name, item) puts the item in
 * the current row, br() ends that row. CustomMenuAnimator places the rows.
 */
public class CustomMenuScene extends MenuScene {
	public final HashMap<String, IMenuItem> mItems = new HashMap<String, IMenuItem>();
	final ArrayList<ArrayList<IMenuItem>> mRows = new ArrayList<ArrayList<IMenuItem>>();
	private ArrayList<IMenuItem> mRow = new ArrayList<IMenuItem>();

	public CustomMenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public CustomMenuScene add(final String pName, final IMenuItem pMenuItem) {
		this.addMenuItem(pMenuItem);
		this.mItems.put(pName, pMenuItem);
		this.mRow.add(pMenuItem);
		return this;
	}

	public CustomMenuScene br() {
		this.mRows.add(this.mRow);
		this.mRow = new ArrayList<IMenuItem>();
		return this;
	}
}
