/*
 * Exercises Stats against Robolectric's application context: the highest reached level may only
 * rise, and one chapter's saved levels and maximum come back from the file after StatsTask writes
 * them. Each Stats is built for the "stats_data" name with a chapter suffix, and readObject gives
 * null when that chapter has nothing saved.
 */
package com.game.trafficgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void maxLevelKeepsTheLarger() {
		final Stats stats = new Stats(this.mContext, "stats_data", "_chapter1");
		assertEquals(1, stats.getMaxLevel());
		// From the default 1, only 3 is a rise: 1 equals the maximum and 2 is below 3, so those
		// calls return false and the maximum stays 3.
		assertFalse(stats.setMaxLevel(1));
		assertTrue(stats.setMaxLevel(3));
		assertFalse(stats.setMaxLevel(2));
		assertEquals(3, stats.getMaxLevel());
	}

	@Test
	public void readsNothingWithoutAFileAndTheSavedStatsAfterAWrite() throws Exception {
		final Stats stats = new Stats(this.mContext, "stats_data", "_chapter1");
		assertNull(stats.readObject(this.mContext));

		final HashMap<Integer, Boolean> wayPoints = new HashMap<Integer, Boolean>();
		wayPoints.put(0, true);
		stats.saveLevel(2, 3, 1500, wayPoints);
		// Changing the caller's map after saveLevel must not reach the saved level: the read-back
		// level 2 still maps way point 0 to true.
		wayPoints.put(0, false);
		stats.setMaxLevel(3);
		// get() waits for the task's result, so the file is written before a fresh Stats reads it.
		new StatsTask().execute(stats, this.mContext).get();

		final Stats read = new Stats(this.mContext, "stats_data", "_chapter1").readObject(
				this.mContext);
		assertEquals(3, read.getMaxLevel());
		final HashMap<Integer, Boolean> level2 = new HashMap<Integer, Boolean>();
		read.getLevel(2, level2);
		assertEquals(true, level2.get(0));
		final HashMap<Integer, Boolean> level1 = new HashMap<Integer, Boolean>();
		read.getLevel(1, level1);
		// Level 1 was never saved, so reading it adds nothing to the map.
		assertTrue(level1.isEmpty());
		// The same name with another chapter suffix finds nothing.
		assertNull(new Stats(this.mContext, "stats_data", "_chapter2").readObject(this.mContext));
	}
}
