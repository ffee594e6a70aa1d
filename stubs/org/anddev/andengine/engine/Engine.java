// Stand-in for AndEngine's Engine: a ~60 Hz update loop on the main Looper, timed by SystemClock.uptimeMillis(),
// plus synchronous touch dispatch; no GL rendering thread, nothing is drawn.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private static final long TICK_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private final RunnableHandler mUpdateThreadRunnableHandler = new RunnableHandler();
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - mLastTickMillis) / 1000f;
			mLastTickMillis = now;
			onUpdate(secondsElapsed);
			if (mRunning) {
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, TICK_MILLIS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.removeCallbacks(mTick);
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		if (mRunning) {
			mRunning = false;
			mHandler.removeCallbacks(mTick);
		}
	}

	/** One tick: queued runnables, engine update handlers, the scene, then the camera's HUD. */
	private void onUpdate(final float pSecondsElapsed) {
		mUpdateThreadRunnableHandler.onUpdate(pSecondsElapsed);
		for (final IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		final Camera camera = getCamera();
		if (camera.hasHUD()) {
			camera.getHUD().onUpdate(pSecondsElapsed);
		}
	}

	/** A touch in camera-relative coordinates: the HUD gets it first, then the scene (in scene coordinates). */
	public boolean onTouch(final int pAction, final float pX, final float pY) {
		// Coordinates arrive already in camera units, unlike AndEngine's Engine, which takes
		// surface pixels from the view's MotionEvent and scales them by the surface size.
		final Camera camera = getCamera();
		if (camera.hasHUD() && camera.getHUD().onSceneTouchEvent(new TouchEvent(pAction, pX, pY))) {
			return true;
		}
		return mScene != null && mScene.onSceneTouchEvent(new TouchEvent(pAction, pX + camera.getX(), pY + camera.getY()));
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnableHandler.postRunnable(pRunnable);
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}
}
