// Stand-in for AndEngine's MusicManager: only a handle passed to MusicFactory; no audio.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
