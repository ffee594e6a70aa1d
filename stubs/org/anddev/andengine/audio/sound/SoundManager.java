// Stand-in for AndEngine's SoundManager: only a handle passed to SoundFactory; no audio.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
