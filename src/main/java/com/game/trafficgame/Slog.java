package com.game.trafficgame;

import android.util.Log;

/**
 * The game's log: info lines go to Android's log under the given tag.
 */
public final class Slog {
	private Slog() {
	}

	public static void i(final String pTag, final String pMessage) {
		Log.i(pTag, pMessage);
	}
}
