package com.game.trafficgame;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The player's progress: the highest unlocked level and a record for each level played. It is
 * saved whole in the app's private file named mFile + mFileExtra (see StatsTask).
 */
public class Stats implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mFile;
	public String mFileExtra;
	/** Level 1 is always open. */
	private int mMaxLevel = 1;
	private final HashMap<Integer, Level> mLevels = new HashMap<Integer, Level>();

	/** One level's record: attempts, time in ms and the way points collected. */
	private static class Level implements Serializable {
		private static final long serialVersionUID = 1L;

		private final int mAttempts;
		private final long mTime;
		private final HashMap<Integer, Boolean> mWayPoints;

		Level(final int pAttempts, final long pTime, final HashMap<Integer, Boolean> pWayPoints) {
			this.mAttempts = pAttempts;
			this.mTime = pTime;
			this.mWayPoints = new HashMap<Integer, Boolean>(pWayPoints);
		}
	}

	public Stats(final Context pContext, final String pFile, final String pFileExtra) {
		this.setFile(pFile, pFileExtra);
	}

	public void setFile(final String pFile, final String pFileExtra) {
		this.mFile = pFile;
		this.mFileExtra = pFileExtra;
	}

	/**
	 * The stats saved in this object's file, or null when there are none (or they can't be read).
	 */
	public Stats readObject(final Context pContext) {
		try (ObjectInputStream in = new ObjectInputStream(pContext.openFileInput(this.mFile
				+ this.mFileExtra))) {
			return (Stats) in.readObject();
		} catch (final IOException | ClassNotFoundException e) {
			Log.i("Stats", e.toString());
			return null;
		}
	}

	/**
	 * Writes this object to its file, replacing what was there.
	 */
	public void writeObject(final Context pContext) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(pContext.openFileOutput(this.mFile
				+ this.mFileExtra, Context.MODE_PRIVATE))) {
			out.writeObject(this);
		}
	}

	/**
	 * Keeps the larger of the stored and the given level. Returns true when the given level is a
	 * new maximum.
	 */
	public boolean setMaxLevel(final int pLevel) {
		if (pLevel > this.mMaxLevel) {
			this.mMaxLevel = pLevel;
			return true;
		}
		return false;
	}

	public int getMaxLevel() {
		return this.mMaxLevel;
	}

	/**
	 * Puts the saved way-point states of the level into pWayPoints; a level with no record adds
	 * nothing.
	 */
	public void getLevel(final int pLevel, final HashMap<Integer, Boolean> pWayPoints) {
		final Level level = this.mLevels.get(pLevel);
		if (level != null) {
			pWayPoints.putAll(level.mWayPoints);
		}
	}

	/**
	 * Keeps the level's record, replacing an older one.
	 */
	public void saveLevel(final int pLevel, final int pAttempts, final long pTime,
			final HashMap<Integer, Boolean> pWayPoints) {
		this.mLevels.put(pLevel, new Level(pAttempts, pTime, pWayPoints));
	}
}
