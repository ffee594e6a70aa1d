// Stand-in for AndEngine's WakeLockOptions: only kept in EngineOptions; no wake lock is taken.
package org.anddev.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON
}
