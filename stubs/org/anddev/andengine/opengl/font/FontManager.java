// Stand-in for AndEngine's FontManager: records loaded fonts; no GL.
package org.anddev.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFonts = new HashSet<>();

	public void loadFont(final Font pFont) {
		mFonts.add(pFont);
	}
}
