package com.game.trafficgame;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

/**
 * Writes the stats to their file off the UI thread: execute(stats, context).
 */
public class StatsTask extends AsyncTask<Object, Void, Void> {
	@Override
	protected Void doInBackground(final Object... pParams) {
		try {
			((Stats) pParams[0]).writeObject((Context) pParams[1]);
		} catch (final IOException e) {
			Log.i("Stats", e.toString());
		}
		return null;
	}
}
