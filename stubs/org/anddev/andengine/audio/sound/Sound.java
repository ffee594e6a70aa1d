// Stand-in for AndEngine's Sound: play() only counts; no audio output.
package org.anddev.andengine.audio.sound;

public class Sound {
	private int mPlayCount;

	public void play() {
		mPlayCount++;
	}

	/** How often play() was called (for tests). */
	public int getPlayCount() {
		return mPlayCount;
	}
}
