/*
 * Runs one level of a traffic game: it loads the level's tile map and entities, spawns pooled car
 * sprites with Box2D bodies into eight lane lists, and lets the player tap a car to send it off at
 * seven times its spawn speed. A single per-frame handler built in onLoadScene ties the round
 * together: it refreshes the HUD score and best, picks a spawn schedule from chapter and score,
 * counts cars that leave the screen, sweeps them back into their pools once a second and lays
 * fading trails behind tapped cars. reset() tears the scene and physics world down and calls
 * onLoadScene again, so every list, pool and handler is rebuilt per round. Best scores and the
 * sound setting persist in SharedPreferences.
 */
package com.game.trafficgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Serves as scene-touch, menu-click and area-touch listener for its own scene, so touches on cars,
 * menu clicks and raw scene touches all come back to methods of this class.
 */
public class ParticlyActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener,
		MenuScene.IOnMenuItemClickListener, Scene.IOnAreaTouchListener {
	public static final boolean DEBUG = false;
	/**
	 * The camera, and the RatioResolutionPolicy built from it, fix a 600 by 1000 portrait world;
	 * spawn points and exit lines elsewhere in the class, such as x > 1000 or y < -100, are in
	 * these scene units.
	 */
	public static final int CAMERA_WIDTH = 600;
	public static final int CAMERA_HEIGHT = 1000;
	public BoundCamera mCamera;
	public Scene mScene;
	private static final String MYPREFS = "car";

	private static final float SCALE_FACTOR = 1f / 10f;
	/**
	 * WALL (1) and OBJECT (2) are category bits and MASK is 3, which is 1 | 2, so every fixture
	 * definition below collides with both walls and objects; group index 0 leaves the decision to
	 * these bits.
	 */
	private static final short WALL = 1;
	private static final short OBJECT = 2;
	private static final short MASK = 3;
	private static final short NULL = 4;
	private static final short MASK_NULL = 4;

	/**
	 * Arguments are density, elasticity, friction, sensor flag, category, mask and group. Only
	 * STATIC_GOAL_FIXTURE_DEF is a sensor, so it reports contacts without pushing bodies apart;
	 * the cars spawned in this class all use OBJECT_FIXTURE_DEF (density 2, elasticity 1, friction
	 * 0.6).
	 */
	public static final FixtureDef STATIC_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1.0f, 0.8f, 0.8f, false, ParticlyActivity.WALL,
					ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef STATIC_GOAL_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0.0f, 0.0f, 10.0f, true, ParticlyActivity.WALL,
					ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef OBJECT_LEVEL_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1.0f, 0.0f, 10f, false, ParticlyActivity.OBJECT,
					ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef OBJECT_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(2.0f, 1.f, 0.6f, false, ParticlyActivity.OBJECT,
					ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef OBJECT_BOARD_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1.0f, 0f, 0.1f, false, ParticlyActivity.OBJECT,
					ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef OBJECT_LEVEL_BALL_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1.0f, 0f, 0.7f, false, ParticlyActivity.OBJECT,
					ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef OBJECT_LEVEL_BOXICE_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1.5f, 0.1f, 0.1f, false, ParticlyActivity.OBJECT,
					ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef OBJECT_LEVEL_BOXSPRING_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1.0f, 1f, 0.8f, false, ParticlyActivity.OBJECT,
					ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef OBJECT_LEVEL_BOXMETAL_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(3.5f, 0f, 0.3f, false, ParticlyActivity.OBJECT,
					ParticlyActivity.MASK, (short) 0);
	/**
	 * Length of each lane's position history and number of trail sprites built per car; the two
	 * must stay equal because the update handler indexes a car's trail list by history slot.
	 */
	public static int MAX_SIZE_TAIL_HIST_STACK = 8;

	private static final int MENU_RESET = 0;
	private static final int MENU_SELECT = MENU_RESET + 1;
	private static final int MENU_SOUND = MENU_SELECT + 1;

	/**
	 * Each state is its own bit, so states combine with | and are tested with &. showMenu2 sets
	 * and clears STATE_MENU on top of STATE_RUNNING: 2 | 8 = 10 while the menu is open, and 10 &
	 * ~8 gives 2 again. gameOver and roundWon overwrite the whole value with STATE_OVER.
	 */
	public static final int STATE_STOPPED = 1;
	public static final int STATE_RUNNING = 2;
	public static final int STATE_OVER = 4;
	public static final int STATE_MENU = 8;
	public static boolean mSelectable = false;

	private float mLastVelocity = 0;
	public boolean CouldLaunch = true;
	private ParticleSystem ps = null;
	private float mDuration = 1f;
	private float mCurrentDuration = 0;
	/**
	 * Seconds summed by the update handler across every lane and car; it is only ever increased,
	 * so once it passes 0.1 each car's position is recorded on every frame.
	 */
	private float mCarCurrentDuration = 0;
	public Random mRandom = new Random();
	/**
	 * Sound on or off: read from "sound" in BoxPref by createMenuScene, toggled by the HUD sprite,
	 * and checked before music is paused or played and before a gas sound plays.
	 */
	public boolean mSound = true;
	/**
	 * When true, showMenuIf arms the one-second menu timer on the next frame and clears it again;
	 * reset() also clears it.
	 */
	public boolean isWait = false;
	private Sprite mBottom;
	private Sprite mRoof;
	/**
	 * Chapter and level select the TMX map and background asset and decide which spawn schedule
	 * and stored best apply; only level 1 of chapters 1 to 3 spawns cars. mLevels is only handed
	 * back to LoadingScreen.
	 */
	private int mLevel = 0;
	private int mLevels = 0;
	private int mChapter = 0;
	public int mState = STATE_STOPPED;
	private int mAttempts = 3;
	/**
	 * Set to 0 by reset, to the load time by onLoadScene, and turned into the round's duration by
	 * roundWon.
	 */
	private long mTime = 0;
	private long mSweepTime = 0;
	/**
	 * Waypoint index to collected flag: filled by sStats.getLevel when the scene loads, set to
	 * true by removeWaypoint and saved with the level by roundWon.
	 */
	public final HashMap<Integer, Boolean> mWayPoints = new HashMap<Integer, Boolean>();
	public MaxStepPhysicsWorld mPhysicsWorld;
	private Vector2 mGravityVector = new Vector2(0, SensorManager.GRAVITY_EARTH);
	private String mScoreString;
	private String mHighScoreString;
	private String mHighScoreStringNormal;
	private String mHighScoreStringHard;
	private Texture mTexture;

	private TMXTiledMap mTMXTiledMap;

	public static Stats sStats;
	public static HashMap<String, TextureRegion> sTextures;
	public static HashMap<String, TiledTextureRegion> sTiledTextures;
	private Music backgroundMusic;
	private Texture mTexture2;
	AnimatedSprite mMenuSound;
	private CustomMenuScene mMenuScene;
	private ContactListener mContactListener;
	private boolean mPaused = false;
	public boolean jumping = false;
	public boolean mCanCheckWon = false;
	private HUD hud;

	private ChangeableText mScoreText;
	private ChangeableText mBestText;
	private ChangeableText mBestNormalText;
	private ChangeableText mBestHardText;
	private Font mFont;
	private ChangeableText mShowText;
	private TextureRegion mParallaxLayerBack;
	public static ArrayList<Texture> sTextureHolders;
	private ChangeableText mScoreIconText;
	private ChangeableText mBestIconText;
	private Sprite mArrow;

	private boolean mIsMenuClicked = false;
	public static Sound[] sGasSounds;
	public static Sound[] sBrakeSounds;
	public static Sound[] sCrashSounds;
	static AdView adView;
	private long mCoolDownTime = 0;
	private long mCoolDown = 1000;
	/**
	 * Spawn timers in milliseconds against System.currentTimeMillis: each lane has a last-spawn
	 * time and a cooldown, and spawns when now minus that time reaches the cooldown. These
	 * defaults match the ones reset() restores; the update handler overwrites the cooldowns per
	 * score band.
	 */
	private long mCarLeftTime = 0;
	private long mCarLeftCoolDown = 6800;
	private long mCarRightTime = 0;
	private long mCarRightCoolDown = 7800;
	private long mCarDownTime = 0;
	private long mCarDownCoolDown = 5600;
	private long mCarUpTime = 0;
	private long mCarUpCoolDown = 5500;
	private long mCarLeftTimeNormal = 0;
	private long mCarLeftCoolDownNormal = 5200;
	private long mCarLeftTimeHard = 0;
	private long mCarLeftCoolDownHard = 5500;
	private long mCarUpTimeNormal = 0;
	private long mCarUpCoolDownNormal = 5100;
	private long mCarDownTimeHard = 0;
	private long mCarDownCoolDownHard = 7000;
	/**
	 * mScore counts cars that left the screen this round. mBest, mBestNormal and mBestHard hold
	 * the stored bests of chapters 1, 2 and 3 (level 1) and are reread from preferences every
	 * frame.
	 */
	private int mScore = 0;
	private int mBest = 0;
	private int mBestNormal = 0;
	private int mBestHard = 0;

	public ArrayList<ParticleSystem> mParticleSystems;
	public HashMap<String, Teleporter> mTeleports;
	public HashMap<String, Vector2> mPaths;
	/**
	 * Scratch references: each frame the update handler points them at one car's trail list before
	 * placing its sprites.
	 */
	private ArrayList<Sprite> tail;
	private ArrayList<Sprite> tailL;
	private ArrayList<Sprite> tailLH;
	private ArrayList<Sprite> tailR;
	private ArrayList<Sprite> tailU;
	private ArrayList<Sprite> tailUH;
	private ArrayList<Sprite> tailD;
	private ArrayList<Sprite> tailDH;
	/**
	 * One entry per car, parallel to a car list: AllTailObject to mCars, L to mCarsNormal, LH to
	 * mCarsHard, R to mCarRs, U to mCarUs, UH to mCarUsNormal, D to mCarDs and DH to mCarDsHard.
	 * Entry i holds the trail sprites of car i, so every add and removal must keep both lists in
	 * step.
	 */
	private ArrayList<ArrayList> AllTailObject;
	private ArrayList<ArrayList> AllTailObjectL;
	private ArrayList<ArrayList> AllTailObjectLH;
	private ArrayList<ArrayList> AllTailObjectR;
	private ArrayList<ArrayList> AllTailObjectU;
	private ArrayList<ArrayList> AllTailObjectUH;
	private ArrayList<ArrayList> AllTailObjectD;
	private ArrayList<ArrayList> AllTailObjectDH;

	/**
	 * Position samples per lane, with the same suffixes as the trail lists. Each lane has one pair
	 * of queues shared by all its cars; X and Y are always added and polled together, so index k
	 * of both belongs to one sample.
	 */
	private LinkedList<Float> TailHistoryY;
	private LinkedList<Float> TailHistoryX;
	private LinkedList<Float> TailHistoryYL;
	private LinkedList<Float> TailHistoryXL;
	private LinkedList<Float> TailHistoryYLH;
	private LinkedList<Float> TailHistoryXLH;
	private LinkedList<Float> TailHistoryYR;
	private LinkedList<Float> TailHistoryXR;
	private LinkedList<Float> TailHistoryYU;
	private LinkedList<Float> TailHistoryXU;
	private LinkedList<Float> TailHistoryYUH;
	private LinkedList<Float> TailHistoryXUH;
	private LinkedList<Float> TailHistoryYD;
	private LinkedList<Float> TailHistoryXD;
	private LinkedList<Float> TailHistoryYDH;
	private LinkedList<Float> TailHistoryXDH;

	/**
	 * Live cars per lane, each registered as a touch area and linked to a body. The ToRemove lists
	 * collect cars during the sweep in updateCars so the live lists are not changed while they are
	 * being iterated.
	 */
	public ArrayList<LinkedSprite> mCars;
	public ArrayList<LinkedSprite> mCarsNormal;
	public ArrayList<LinkedSprite> mCarsHard;
	private ArrayList<LinkedSprite> mCarsToRemove;
	private ArrayList<LinkedSprite> mCarsToRemoveNormal;
	private ArrayList<LinkedSprite> mCarsToRemoveHard;
	public ArrayList<LinkedSprite> mCarRs;
	public ArrayList<LinkedSprite> mCarUs;
	public ArrayList<LinkedSprite> mCarUsNormal;
	public ArrayList<LinkedSprite> mCarDs;
	public ArrayList<LinkedSprite> mCarDsHard;
	private ArrayList<LinkedSprite> mCarUsToRemove;
	private ArrayList<LinkedSprite> mCarUsToRemoveNormal;
	private ArrayList<LinkedSprite> mCarRsToRemove;
	private ArrayList<LinkedSprite> mCarDsToRemove;
	private ArrayList<LinkedSprite> mCarDsToRemoveHard;
	/**
	 * Sprite pools per car texture, rebuilt by every onLoadScene. CAR1 to CAR9 serve the vertical
	 * lanes with type tags 1 to 9, CAR11 to CAR99 the horizontal lanes with tags 10 to 18;
	 * removeCar maps a car's tag back to its pool.
	 */
	private static ObjectPool CAR1_POOL;
	private static ObjectPool CAR2_POOL;
	private static ObjectPool CAR3_POOL;
	private static ObjectPool CAR4_POOL;
	private static ObjectPool CAR5_POOL;
	private static ObjectPool CAR6_POOL;
	private static ObjectPool CAR7_POOL;
	private static ObjectPool CAR8_POOL;
	private static ObjectPool CAR9_POOL;
	private static ObjectPool CAR11_POOL;
	private static ObjectPool CAR22_POOL;
	private static ObjectPool CAR33_POOL;
	private static ObjectPool CAR44_POOL;
	private static ObjectPool CAR55_POOL;
	private static ObjectPool CAR66_POOL;
	private static ObjectPool CAR77_POOL;
	private static ObjectPool CAR88_POOL;
	private static ObjectPool CAR99_POOL;
	private static ObjectPool TAIL_POOL;
	private static AnimatedSpritePool BOMBBANG_POOL;
	/**
	 * Replaced with a new map for each spawned car, so every body keeps its own map with a single
	 * "type" entry.
	 */
	private static HashMap<String, String> userData;

	/**
	 * Builds a triangle body whose apex sits at the middle of the top edge and whose base spans
	 * the bottom edge, in coordinates centred on the shape. For a 64 by 32 pixel shape the half
	 * extents are 1 and 0.5, giving vertices (0, -0.5), (1, 0.5) and (-1, 0.5).
	 */
	public static Body createTriangleBody(final MaxStepPhysicsWorld pPhysicsWorld,
			final Shape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		// Half extents in physics units (32 pixels per meter)
		final float centerX = pShape.getWidthScaled() * 0.5f / 32.0f;
		final float centerY = pShape.getHeightScaled() * 0.5f / 32.0f;
		final float top = -centerY;
		final float bottom = centerY;
		final float left = -centerX;
		final float right = centerX;

		final Vector2[] vertices = { new Vector2(0, top), new Vector2(right, bottom),
				new Vector2(left, bottom)

		};

		return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType,
				pFixtureDef);
	}

	/**
	 * Replaces the default content view with a RelativeLayout holding the render surface centred
	 * and an ad banner aligned to the bottom. The banner is added second, so it lies over the
	 * surface where they overlap. The surface takes this.mEngine as its renderer, so the engine
	 * must already be set when this runs.
	 */
	@Override
	protected void onSetContentView() {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		// Banner
		ParticlyActivity.adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
		final AdRequest request = new AdRequest();

		ParticlyActivity.adView.loadAd(request);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		// set this to be in the middle
		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		rl2.addRule(RelativeLayout.CENTER_IN_PARENT);
		// set this to be at the bottom
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Width and height overwrite the surface-sized values copied from
		// createSurfaceViewLayoutParams, so the banner spans the full width and takes only its own
		// height.
		rl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rl.width = RelativeLayout.LayoutParams.FILL_PARENT;
		relativeLayout.addView(this.mRenderSurfaceView, rl2);
		relativeLayout.addView(ParticlyActivity.adView, rl);
		this.setContentView(relativeLayout, relativeLayoutLayoutParams);
	}

	/**
	 * Chapter, level and level count come from the saved state first, and a missing or zero value
	 * falls back to the launch intent's extras. With no saved state and extras level 5, mLevel is
	 * 5; with neither, level and chapter become 1 and mLevels 0. A saved value of 0 counts as
	 * absent. reset() then restores timers and score; while mPhysicsWorld is still null it leaves
	 * every scene alone.
	 */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Get the Bundle extras from the intent
		Bundle extras = getIntent().getExtras();
		// Grab our level parameter.
		mLevel = (pSavedInstanceState != null) ? pSavedInstanceState.getInt("level") : 0;
		// If that fails, grab it from the extras
		this.mLevel = (this.mLevel == 0) ? ((extras != null) ? extras.getInt("level") : 1) : this.mLevel;

		this.mChapter = (pSavedInstanceState != null) ? pSavedInstanceState.getInt("chapter") : 0;
		this.mChapter = (this.mChapter == 0) ? ((extras != null) ? extras.getInt("chapter") : 1)
				: this.mChapter;

		this.mLevels = (pSavedInstanceState != null) ? pSavedInstanceState.getInt("levels") : 0;
		this.mLevels = (this.mLevels == 0) ? ((extras != null) ? extras.getInt("levels") : 0)
				: this.mLevels;
		reset();
	}

	/**
	 * Stores the score when it ties or beats the saved best, and pauses the music only when sound
	 * is on, since otherwise it is not playing.
	 */
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		savePreferences();

		if (this.mSound) {
			this.backgroundMusic.pause();
		}
		this.mPaused = true;
	}

	/**
	 * Reloads the saved bests before the engine resumes and restarts the looping music when sound
	 * is enabled.
	 */
	@Override
	public void onResumeGame() {
		loadPreferences();
		this.mPaused = true;
		if (this.mSound) {
			this.backgroundMusic.play();
		}
		super.onResumeGame();
	}

	/**
	 * Unlike onCreate, values come only from the new intent, with chapter and level defaulting to
	 * 1 and levels to 0, and the round is rebuilt at once through reset().
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		this.mLevel = (extras != null) ? extras.getInt("level") : 1;
		this.mChapter = (extras != null) ? extras.getInt("chapter") : 1;
		this.mLevels = (extras != null) ? extras.getInt("levels") : 0;
		reset();
	}

	/**
	 * Touch events are set to run on the update thread, the thread that runs the scene's per-frame
	 * handler, so onAreaTouched and the sweep in updateCars do not walk the car lists at the same
	 * time. The wake lock keeps the screen on while the game runs.
	 */
	@Override
	public Engine onLoadEngine() {
		this.mCamera = new BoundCamera(0, 0, ParticlyActivity.CAMERA_WIDTH,
				ParticlyActivity.CAMERA_HEIGHT);
		EngineOptions eo = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(ParticlyActivity.CAMERA_WIDTH,
						ParticlyActivity.CAMERA_HEIGHT), this.mCamera)
				.setNeedsSound(true).setNeedsMusic(true);
		eo.getTouchOptions().setRunOnUpdateThread(true);
		eo.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(eo);
	}

	/**
	 * Runs only when sanityCheck finds the shared statics prepared; otherwise the activity has
	 * already been finished and sent to LoadingScreen. The shared texture holders are loaded into
	 * this engine's texture manager, then the chapter's back.png, a 48-point white anti-aliased
	 * font and the looping music. If creating the music throws, the stack trace is printed and
	 * backgroundMusic is not assigned.
	 */
	@Override
	public void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("gfx/");
		if (sanityCheck()) {
			for (Texture t : ParticlyActivity.sTextureHolders) {
				this.mEngine.getTextureManager().loadTexture(t);
			}

			mTexture2 = new Texture(1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
			mParallaxLayerBack = TextureRegionFactory.createFromAsset(this.mTexture2, this,
					"Chapter" + mChapter + "/back.png", 0, 0);
			mEngine.getTextureManager().loadTexture(mTexture2);
			this.mTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mFont = FontFactory.createFromAsset(this.mTexture, this, "font/font.ttf", 48, true,
					Color.WHITE);
			this.mEngine.getTextureManager().loadTexture(this.mTexture);
			this.mEngine.getFontManager().loadFont(this.mFont);
			MusicFactory.setAssetBasePath("sfx/");
			try {
				this.backgroundMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(),
						this, "music.mp3");
				this.backgroundMusic.setLooping(true);
			} catch (final IllegalStateException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one complete round and is called both by the engine and by reset(). It creates fresh
	 * lane lists, histories and pools, a three-layer scene, the TMX map with its entities, the HUD
	 * and the per-frame handler. Layer 0 (getFirstChild) holds cars and trails, layer 1 the map
	 * layers and the last layer the hidden show text. Returns null, building nothing, when
	 * sanityCheck fails.
	 */
	@Override
	public Scene onLoadScene() {
		if (sanityCheck()) {

			this.TailHistoryY = new LinkedList<Float>();
			this.TailHistoryX = new LinkedList<Float>();
			TailHistoryYL = new LinkedList<Float>();
			TailHistoryXL = new LinkedList<Float>();
			TailHistoryYLH = new LinkedList<Float>();
			TailHistoryXLH = new LinkedList<Float>();
			TailHistoryYR = new LinkedList<Float>();
			TailHistoryXR = new LinkedList<Float>();
			TailHistoryYU = new LinkedList<Float>();
			TailHistoryXU = new LinkedList<Float>();
			TailHistoryYUH = new LinkedList<Float>();
			TailHistoryXUH = new LinkedList<Float>();
			TailHistoryYD = new LinkedList<Float>();
			TailHistoryXD = new LinkedList<Float>();
			TailHistoryYDH = new LinkedList<Float>();
			TailHistoryXDH = new LinkedList<Float>();

			this.tail = new ArrayList<Sprite>();
			this.tailL = new ArrayList<Sprite>();
			this.tailLH = new ArrayList<Sprite>();
			this.tailR = new ArrayList<Sprite>();
			this.tailU = new ArrayList<Sprite>();
			this.tailUH = new ArrayList<Sprite>();
			this.tailD = new ArrayList<Sprite>();
			this.tailDH = new ArrayList<Sprite>();

			this.AllTailObject = new ArrayList<ArrayList>();
			this.AllTailObjectL = new ArrayList<ArrayList>();
			this.AllTailObjectLH = new ArrayList<ArrayList>();
			this.AllTailObjectR = new ArrayList<ArrayList>();
			this.AllTailObjectU = new ArrayList<ArrayList>();
			this.AllTailObjectUH = new ArrayList<ArrayList>();
			this.AllTailObjectD = new ArrayList<ArrayList>();
			this.AllTailObjectDH = new ArrayList<ArrayList>();
			this.mPaths = new HashMap<String, Vector2>();
			this.mParticleSystems = new ArrayList<ParticleSystem>();
			this.mTeleports = new HashMap<String, Teleporter>();

			this.mCars = new ArrayList<LinkedSprite>();
			this.mCarsToRemove = new ArrayList<LinkedSprite>();
			this.mCarsNormal = new ArrayList<LinkedSprite>();
			this.mCarsToRemoveNormal = new ArrayList<LinkedSprite>();
			this.mCarsHard = new ArrayList<LinkedSprite>();
			this.mCarsToRemoveHard = new ArrayList<LinkedSprite>();
			this.mCarRs = new ArrayList<LinkedSprite>();
			this.mCarRsToRemove = new ArrayList<LinkedSprite>();
			this.mCarUs = new ArrayList<LinkedSprite>();
			this.mCarUsToRemove = new ArrayList<LinkedSprite>();
			mCarUsNormal = new ArrayList<LinkedSprite>();
			mCarUsToRemoveNormal = new ArrayList<LinkedSprite>();
			this.mCarDs = new ArrayList<LinkedSprite>();
			this.mCarDsToRemove = new ArrayList<LinkedSprite>();
			mCarDsHard = new ArrayList<LinkedSprite>();
			mCarDsToRemoveHard = new ArrayList<LinkedSprite>();

			// The pools are static but reassigned here, so sprites pooled in an earlier round are
			// not reused after a reset.
			this.CAR1_POOL = new ObjectPool(this.sTextures.get("car1"), this);
			this.CAR2_POOL = new ObjectPool(this.sTextures.get("car2"), this);
			this.CAR3_POOL = new ObjectPool(this.sTextures.get("car3"), this);
			this.CAR4_POOL = new ObjectPool(this.sTextures.get("car4"), this);
			this.CAR5_POOL = new ObjectPool(this.sTextures.get("car5"), this);
			this.CAR6_POOL = new ObjectPool(this.sTextures.get("car6"), this);
			this.CAR7_POOL = new ObjectPool(this.sTextures.get("car7"), this);
			this.CAR8_POOL = new ObjectPool(this.sTextures.get("car8"), this);
			this.CAR9_POOL = new ObjectPool(this.sTextures.get("car9"), this);
			this.CAR11_POOL = new ObjectPool(this.sTextures.get("car11"), this);
			this.CAR22_POOL = new ObjectPool(this.sTextures.get("car22"), this);
			this.CAR33_POOL = new ObjectPool(this.sTextures.get("car33"), this);
			this.CAR44_POOL = new ObjectPool(this.sTextures.get("car44"), this);
			this.CAR55_POOL = new ObjectPool(this.sTextures.get("car55"), this);
			this.CAR66_POOL = new ObjectPool(this.sTextures.get("car66"), this);
			this.CAR77_POOL = new ObjectPool(this.sTextures.get("car77"), this);
			this.CAR88_POOL = new ObjectPool(this.sTextures.get("car88"), this);
			this.CAR99_POOL = new ObjectPool(this.sTextures.get("car99"), this);
			this.TAIL_POOL = new ObjectPool(this.sTextures.get("particle2"), this);
			this.BOMBBANG_POOL = new AnimatedSpritePool(this.sTiledTextures.get("bombbang"), this);
			userData = new HashMap<String, String>();

			// STATE_RUNNING is set before the menu and world exist; onKeyDown and showMenu2 test
			// this bit.
			this.mState = ParticlyActivity.STATE_RUNNING;
			this.createMenuScene();
			this.mPhysicsWorld = new MaxStepPhysicsWorld(16, new Vector2(0, 0), true);
			this.mScene = new Scene(3);
			// A parallax background with one layer at factor 0 and a change rate of 0, so the
			// chapter background stays fixed and fills the camera.
			AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
			autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f,
					new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mParallaxLayerBack)));
			mScene.setBackground(autoParallaxBackground);
			float width = 0;
			float height = 0;

			try {
				final TMXLoader tmxLoader = new TMXLoader(this, this.mEngine.getTextureManager(),
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				this.mTMXTiledMap = tmxLoader.loadFromAsset(this, "tmx/Chapter" + this.mChapter
						+ "/Level" + this.mLevel + ".tmx");
			} catch (final TMXLoadException tmxle) {
				Log.i("TMX File Error", tmxle.toString());
			}

			// Width and height come from the first layer with a nonzero size and later become the
			// camera bounds; every layer is attached to layer 1 of the scene.
			for (final TMXLayer tmxLayer : this.mTMXTiledMap.getTMXLayers()) {
				if (width == 0 && height == 0) {
					width = tmxLayer.getWidth();
					height = tmxLayer.getHeight();
				}
				this.mScene.getChild(1).attachChild(tmxLayer);
			}

			ParticlyActivity.sStats.getLevel(this.mLevel, this.mWayPoints);

			final ArrayList<TMXObjectGroup> tmxBalls = this.mTMXTiledMap.getTMXObjectGroups();
			TextureRegion texture2 = null;

			// Each object's type comes from its group's first property and is overridden by the
			// object's own "type" property; all object properties are copied into props for
			// Entities.addEntity. texture2 is only replaced for objects with a nonzero GID, so an
			// object without one receives the region of the last tiled object seen before it, or
			// null.
			for (final TMXObjectGroup group : tmxBalls) {
				for (final TMXObject obj : group.getTMXObjects()) {
					String type = "";
					if (group.getTMXObjectGroupProperties().size() > 0) {

						type = group.getTMXObjectGroupProperties().get(0).getValue();
					}
					final HashMap<String, String> props = new HashMap<String, String>();
					final int size = obj.getTMXObjectProperties().size();
					for (int index = 0; index < size; index++) {
						props.put(obj.getTMXObjectProperties().get(index).getName(), obj
								.getTMXObjectProperties().get(index).getValue());
					}
					if (props.containsKey("type")) {
						type = props.get("type");
					}
					if (obj.getGID() != 0) {
						texture2 = this.mTMXTiledMap.getTextureRegionFromGlobalTileID(obj.getGID());
					}
					Entities.addEntity(this, this.mScene, obj.getX(), obj.getY(), obj.getWidth(),
							obj.getHeight(), type, props, texture2);
				}
			}
			this.mShowText = new ChangeableText(0, 0, this.mFont, "0", 10);
			// The standard alpha blend. The same pair is used for every text and sprite below.
			this.mShowText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.mShowText.setVisible(false);
			this.mScene.getLastChild().attachChild(this.mShowText);
			// Camera bounds run from 0 to the first layer's width horizontally and from -100 to
			// its height vertically.
			this.mCamera.setBounds(0, width, -100, height);
			this.mCamera.setBoundsEnabled(true);
			this.mContactListener = new WorldContact(this);
			this.mPhysicsWorld.setContactListener(this.mContactListener);
			this.mScene.setOnSceneTouchListener(this);

			// The world is stepped as an update handler of the scene, so clearing the scene's
			// handlers, as roundWon and reset do, also stops the physics.
			this.mScene.registerUpdateHandler(this.mPhysicsWorld);

			createHUD();
			this.mTime = System.currentTimeMillis();
			// The per-frame handler works in a fixed order: refresh score strings and stored
			// bests, arm the crash menu, score cars that passed, spawn by score band, sweep
			// off-screen cars once a second, then place trails. Scoring runs before the sweep, so
			// a car past its exit line is counted before it can be recycled.
			this.mScene.registerUpdateHandler(new IUpdateHandler() {
				@Override
				public void onUpdate(final float pSecondsElapsed) {
					mScoreString = intToString(mScore);
					// Only the current chapter's best text is made visible; all three sit at the
					// same HUD position.
					if (mChapter == 1 && mLevel == 1) {
						mHighScoreString = intToString(mBest);
						mBestText.setVisible(true);
					}
					if (mChapter == 2 && mLevel == 1) {
						mHighScoreStringNormal = intToString(mBestNormal);
						mBestNormalText.setVisible(true);
					}
					if (mChapter == 3 && mLevel == 1) {
						mHighScoreStringHard = intToString(mBestHard);
						mBestHardText.setVisible(true);
					}
					// Reads the stored best from SharedPreferences every frame, so a value written
					// by savePreferences shows up without reloading the scene.
					loadPreferences();
					mScoreText.setText(mScoreString);
					// While the stored best exceeds the score, the best is shown; otherwise the
					// live score is shown in its place. With a best of 12 and a score of 9 the
					// text reads "  12"; at a score of 15 it reads "  15".
					if (mBest > mScore) {
						mBestText.setText(mHighScoreString);
					} else {
						mHighScoreString = intToString(mBest);
						mBestText.setText(mScoreString);
					}
					if (mChapter == 2 && mLevel == 1) {
						if (mBestNormal > mScore) {
							mBestNormalText.setText(mHighScoreStringNormal);
						} else {
							mHighScoreStringNormal = intToString(mBestNormal);
							mBestNormalText.setText(mScoreString);
						}
					}
					if (mChapter == 3 && mLevel == 1) {
						if (mBestHard > mScore) {
							mBestHardText.setText(mHighScoreStringHard);
						} else {
							mHighScoreStringHard = intToString(mBestHard);
							mBestHardText.setText(mScoreString);
						}
					}
					showMenuIf();
					scorePassedCars();
					// Chapter 1 bands: scores 0 to 2 spawn only the left and up lanes, 3 to 5 only
					// right and down, 6 to 29 all four, and 30 to 69 and 70 up spawn faster cars
					// with shorter cooldowns. A score of 5 falls in the second band because that
					// test is inclusive (<= 5) while the third needs > 5. The first two bands
					// leave the cooldowns unchanged.
					if (mScore < 3 && mChapter == 1 && mLevel == 1) {
						addEnemyEasy1();
					}
					if (mScore >= 3 && mScore <= 5 && mChapter == 1 && mLevel == 1) {
						addEnemyEasy2();
					}
					if (mScore < 30 && mScore > 5 && mChapter == 1 && mLevel == 1) {
						mCarLeftCoolDown = 6800;
						mCarRightCoolDown = 7800;
						mCarDownCoolDown = 5600;
						mCarUpCoolDown = 5500;
						addEnemyEasy();
					}
					if (mScore >= 30 && mScore < 70 && mChapter == 1 && mLevel == 1) {
						mCarLeftCoolDown = 6000;
						mCarRightCoolDown = 7000;
						mCarDownCoolDown = 5000;
						mCarUpCoolDown = 5200;
						addEnemyEasySpeedup();
					}
					if (mScore >= 70 && mChapter == 1 && mLevel == 1) {
						mCarLeftCoolDown = 5500;
						mCarRightCoolDown = 6500;
						mCarDownCoolDown = 4800;
						mCarUpCoolDown = 5000;
						addEnemyEasySpeedupAgain();
					}
					// Chapter 2 bands: below 5, 5 to 9, 10 to 29, 30 to 69 and 70 up. The last
					// three bands write all six cooldowns they use before spawning, so crossing a
					// boundary changes the spawn intervals on the same frame.
					if (mScore < 5 && mChapter == 2 && mLevel == 1) {
						addEnemyNormal1();
					}
					if (mScore >= 5 && mScore < 10 && mChapter == 2 && mLevel == 1) {
						addEnemyNormal2();
					}
					if (mScore >= 10 && mScore < 30 && mChapter == 2 && mLevel == 1) {
						mCarLeftCoolDown = 6800;
						mCarRightCoolDown = 7800;
						mCarDownCoolDown = 5600;
						mCarUpCoolDown = 5500;
						mCarLeftCoolDownNormal = 5200;
						mCarUpCoolDownNormal = 5100;
						addEnemyNormal();
					}
					if (mScore >= 30 && mScore < 70 && mChapter == 2 && mLevel == 1) {
						mCarLeftCoolDownNormal = 6000;
						mCarUpCoolDownNormal = 7200;
						mCarLeftCoolDown = 5400;
						mCarRightCoolDown = 5000;
						mCarDownCoolDown = 4800;
						mCarUpCoolDown = 4600;
						addEnemyNormalSpeedup();
					}
					if (mScore >= 70 && mChapter == 2 && mLevel == 1) {
						mCarLeftCoolDownNormal = 5500;
						mCarUpCoolDownNormal = 6800;
						mCarLeftCoolDown = 5200;
						mCarRightCoolDown = 4600;
						mCarDownCoolDown = 4400;
						mCarUpCoolDown = 4200;
						addEnemyNormalSpeedupAgain();
					}
					// Chapter 3 bands: below 8, 8 to 14, 15 to 29, 30 to 69 and 70 up; from 15 on
					// all eight lanes spawn, including the third left lane and the second down
					// lane.
					if (mScore < 8 && mChapter == 3 && mLevel == 1) {
						addEnemyHard1();
					}
					if (mScore < 15 && mScore >= 8 && mChapter == 3 && mLevel == 1) {
						addEnemyHard2();
					}
					if (mScore < 30 && mScore >= 15 && mChapter == 3 && mLevel == 1) {
						mCarLeftCoolDown = 6800;
						mCarRightCoolDown = 7800;
						mCarDownCoolDown = 5600;
						mCarUpCoolDown = 5500;
						mCarLeftCoolDownNormal = 5200;
						mCarLeftCoolDownHard = 5500;
						mCarUpCoolDownNormal = 5100;
						mCarDownCoolDownHard = 7000;
						addEnemyHard();
					}
					if (mScore >= 30 && mScore < 70 && mChapter == 3 && mLevel == 1) {
						mCarLeftCoolDown = 6200;
						mCarRightCoolDown = 7200;
						mCarDownCoolDown = 5200;
						mCarUpCoolDown = 5000;
						mCarLeftCoolDownNormal = 5000;
						mCarUpCoolDownNormal = 5100;
						mCarLeftCoolDownHard = 4900;
						mCarDownCoolDownHard = 6500;
						addEnemyHardSpeedup();
					}
					if (mScore >= 70 && mChapter == 3 && mLevel == 1) {
						mCarLeftCoolDown = 6000;
						mCarRightCoolDown = 7000;
						mCarDownCoolDown = 5000;
						mCarUpCoolDown = 4800;
						mCarLeftCoolDownNormal = 4700;
						mCarUpCoolDownNormal = 4700;
						mCarLeftCoolDownHard = 4600;
						mCarDownCoolDownHard = 6200;
						addEnemyHardSpeedupAgain();
					}
					// Off-screen cars are swept once a second rather than every frame. mSweepTime
					// is the timestamp of the last sweep; mTime keeps the level's start.
					if (System.currentTimeMillis() - mSweepTime >= 1000) {
						updateCars();
						mSweepTime = System.currentTimeMillis();
					}
					// Trail pass for mCars. Each car appends its position to the lane's shared
					// history, and its own trail sprites are laid on the recorded positions only
					// once it has been tapped (getHit). Trail list i is read from AllTailObject at
					// the same index as the car.
					if (mCars.size() != 0) {
						for (int i = 0; i < mCars.size(); i++) {
							mCarCurrentDuration += pSecondsElapsed;
							if (mCarCurrentDuration > 0.1f) {
								TailHistoryX.add(mCars.get(i).getX());
								TailHistoryY.add(mCars.get(i).getY());
								// Add-then-poll caps each history queue at
								// MAX_SIZE_TAIL_HIST_STACK (8) entries. That matches the 8 trail
								// sprites built per car, so tail.get(aSizeLoop) below stays in
								// range.
								if (TailHistoryX.size() > MAX_SIZE_TAIL_HIST_STACK) {
									TailHistoryX.poll();
									TailHistoryY.poll();
								}
							}
							if (TailHistoryX.size() != 0 && mCars.get(i).getHit()) {
								int size = TailHistoryX.size();
								for (int aSizeLoop = 0; aSizeLoop < size; aSizeLoop++) {

									float valueX = TailHistoryX.get(aSizeLoop);
									float valueY = TailHistoryY.get(aSizeLoop);
									// Alpha and scale grow with the slot index: slot 0 (the oldest
									// sample, since poll drops from the head) gets 0, slot 1 gets
									// 0.5, slot 3 gets 0.75 and slot 7 gets 0.875. The trail
									// therefore fades and shrinks toward its old end.
									float remaining = 1 - 1f / (1 + aSizeLoop);

									tail = AllTailObject.get(i);
									tail.get(aSizeLoop).setVisible(true);
									tail.get(aSizeLoop).setBlendFunction(GL10.GL_SRC_ALPHA,
											GL10.GL_ONE_MINUS_SRC_ALPHA);
									tail.get(aSizeLoop).setAlpha(remaining);
									tail.get(aSizeLoop).setScale(remaining);
									tail.get(aSizeLoop).setPosition(valueX, valueY);

									// Each trail sprite copies the car's rotation centre and
									// angle, so every copy is turned like the car.
									tail.get(aSizeLoop).setRotationCenter(
											mCars.get(i).getRotationCenterX(),
											mCars.get(i).getRotationCenterY());
									tail.get(aSizeLoop).setRotation(mCars.get(i).getRotation());
								}
							}
						}
					}
					if (mCarsNormal.size() != 0) {
						for (int i = 0; i < mCarsNormal.size(); i++) {
							mCarCurrentDuration += pSecondsElapsed;
							if (mCarCurrentDuration > 0.1f) {
								TailHistoryXL.add(mCarsNormal.get(i).getX());
								TailHistoryYL.add(mCarsNormal.get(i).getY());
								if (TailHistoryXL.size() > MAX_SIZE_TAIL_HIST_STACK) {
									TailHistoryXL.poll();
									TailHistoryYL.poll();
								}
							}
							if (TailHistoryXL.size() != 0 && mCarsNormal.get(i).getHit()) {
								int size = TailHistoryXL.size();
								for (int aSizeLoop = 0; aSizeLoop < size; aSizeLoop++) {

									float valueX = TailHistoryXL.get(aSizeLoop);
									float valueY = TailHistoryYL.get(aSizeLoop);
									float remaining = 1 - 1f / (1 + aSizeLoop);

									tailL = AllTailObjectL.get(i);
									tailL.get(aSizeLoop).setVisible(true);
									tailL.get(aSizeLoop).setBlendFunction(GL10.GL_SRC_ALPHA,
											GL10.GL_ONE_MINUS_SRC_ALPHA);
									tailL.get(aSizeLoop).setAlpha(remaining);
									tailL.get(aSizeLoop).setScale(remaining);
									tailL.get(aSizeLoop).setPosition(valueX, valueY);

									tailL.get(aSizeLoop).setRotationCenter(
											mCarsNormal.get(i).getRotationCenterX(),
											mCarsNormal.get(i).getRotationCenterY());
									tailL.get(aSizeLoop).setRotation(mCarsNormal.get(i).getRotation());
								}
							}
						}
					}

					if (mCarsHard.size() != 0) {
						for (int i = 0; i < mCarsHard.size(); i++) {
							mCarCurrentDuration += pSecondsElapsed;
							if (mCarCurrentDuration > 0.1f) {
								TailHistoryXLH.add(mCarsHard.get(i).getX());
								TailHistoryYLH.add(mCarsHard.get(i).getY());
								if (TailHistoryXLH.size() > MAX_SIZE_TAIL_HIST_STACK) {
									TailHistoryXLH.poll();
									TailHistoryYLH.poll();
								}
							}
							// This lane alone also skips cars reported dead by isDead.
							if (TailHistoryXLH.size() != 0 && !mCarsHard.get(i).isDead()
									&& mCarsHard.get(i).getHit()) {
								int size = TailHistoryXLH.size();
								for (int aSizeLoop = 0; aSizeLoop < size; aSizeLoop++) {

									float valueX = TailHistoryXLH.get(aSizeLoop);
									float valueY = TailHistoryYLH.get(aSizeLoop);
									float remaining = 1 - 1f / (1 + aSizeLoop);

									tailLH = AllTailObjectLH.get(i);
									tailLH.get(aSizeLoop).setVisible(true);
									tailLH.get(aSizeLoop).setBlendFunction(GL10.GL_SRC_ALPHA,
											GL10.GL_ONE_MINUS_SRC_ALPHA);
									tailLH.get(aSizeLoop).setAlpha(remaining);
									tailLH.get(aSizeLoop).setScale(remaining);
									tailLH.get(aSizeLoop).setPosition(valueX, valueY);

									tailLH.get(aSizeLoop).setRotationCenter(
											mCarsHard.get(i).getRotationCenterX(),
											mCarsHard.get(i).getRotationCenterY());
									tailLH.get(aSizeLoop).setRotation(mCarsHard.get(i).getRotation());
								}
							}
						}
					}
					if (mCarRs.size() != 0) {
						for (int i = 0; i < mCarRs.size(); i++) {
							mCarCurrentDuration += pSecondsElapsed;
							if (mCarCurrentDuration > 0.1f) {
								TailHistoryXR.add(mCarRs.get(i).getX());
								TailHistoryYR.add(mCarRs.get(i).getY());
								if (TailHistoryXR.size() > MAX_SIZE_TAIL_HIST_STACK) {
									TailHistoryXR.poll();
									TailHistoryYR.poll();
								}
							}
							if (TailHistoryXR.size() != 0 && mCarRs.get(i).getHit()) {
								int size = TailHistoryXR.size();
								for (int aSizeLoop = 0; aSizeLoop < size; aSizeLoop++) {

									float valueX = TailHistoryXR.get(aSizeLoop);
									float valueY = TailHistoryYR.get(aSizeLoop);
									float remaining = 1 - 1f / (1 + aSizeLoop);

									tailR = AllTailObjectR.get(i);
									tailR.get(aSizeLoop).setVisible(true);
									tailR.get(aSizeLoop).setBlendFunction(GL10.GL_SRC_ALPHA,
											GL10.GL_ONE_MINUS_SRC_ALPHA);
									tailR.get(aSizeLoop).setAlpha(remaining);
									tailR.get(aSizeLoop).setScale(remaining);
									tailR.get(aSizeLoop).setPosition(valueX, valueY);

									tailR.get(aSizeLoop).setRotationCenter(
											mCarRs.get(i).getRotationCenterX(),
											mCarRs.get(i).getRotationCenterY());
									tailR.get(aSizeLoop).setRotation(mCarRs.get(i).getRotation());
								}
							}
						}
					}
					// Vertical lanes leave rotation alone; for up-lane cars each trail sprite sits
					// 0.2 car heights above its sample, 20 pixels for a 100-pixel car.
					if (mCarUs.size() != 0) {
						for (int i = 0; i < mCarUs.size(); i++) {
							mCarCurrentDuration += pSecondsElapsed;
							if (mCarCurrentDuration > 0.1f) {
								TailHistoryXU.add(mCarUs.get(i).getX());
								TailHistoryYU.add(mCarUs.get(i).getY());
								if (TailHistoryXU.size() > MAX_SIZE_TAIL_HIST_STACK) {
									TailHistoryXU.poll();
									TailHistoryYU.poll();
								}
							}
							if (TailHistoryXU.size() != 0 && mCarUs.get(i).getHit()) {
								int size = TailHistoryXU.size();
								for (int aSizeLoop = 0; aSizeLoop < size; aSizeLoop++) {

									float valueX = TailHistoryXU.get(aSizeLoop);
									float valueY = TailHistoryYU.get(aSizeLoop);
									float remaining = 1 - 1f / (1 + aSizeLoop);

									tailU = AllTailObjectU.get(i);
									tailU.get(aSizeLoop).setVisible(true);
									tailU.get(aSizeLoop).setBlendFunction(GL10.GL_SRC_ALPHA,
											GL10.GL_ONE_MINUS_SRC_ALPHA);
									tailU.get(aSizeLoop).setAlpha(remaining);
									tailU.get(aSizeLoop).setScale(remaining);

									tailU.get(aSizeLoop).setPosition(valueX,
											valueY - (mCarUs.get(i).getHeight() * 0.2f));
								}
							}
						}
					}
					if (mCarUsNormal.size() != 0) {
						for (int i = 0; i < mCarUsNormal.size(); i++) {
							mCarCurrentDuration += pSecondsElapsed;
							if (mCarCurrentDuration > 0.1f) {
								TailHistoryXUH.add(mCarUsNormal.get(i).getX());
								TailHistoryYUH.add(mCarUsNormal.get(i).getY());
								if (TailHistoryXUH.size() > MAX_SIZE_TAIL_HIST_STACK) {
									TailHistoryXUH.poll();
									TailHistoryYUH.poll();
								}
							}
							if (TailHistoryXUH.size() != 0 && mCarUsNormal.get(i).getHit()) {
								int size = TailHistoryXUH.size();
								for (int aSizeLoop = 0; aSizeLoop < size; aSizeLoop++) {

									float valueX = TailHistoryXUH.get(aSizeLoop);
									float valueY = TailHistoryYUH.get(aSizeLoop);
									float remaining = 1 - 1f / (1 + aSizeLoop);

									tailUH = AllTailObjectUH.get(i);
									tailUH.get(aSizeLoop).setVisible(true);
									tailUH.get(aSizeLoop).setBlendFunction(GL10.GL_SRC_ALPHA,
											GL10.GL_ONE_MINUS_SRC_ALPHA);
									tailUH.get(aSizeLoop).setAlpha(remaining);
									tailUH.get(aSizeLoop).setScale(remaining);

									tailUH.get(aSizeLoop).setPosition(valueX,
											valueY - (mCarUsNormal.get(i).getHeight() * 0.2f));

								}
							}
						}
					}
					// Down-lane trails shift 5 pixels right and half a car height below each
					// sample: a sample at (310, 600) for a 100-pixel car puts the sprite at (315,
					// 650).
					if (mCarDs.size() != 0) {
						for (int i = 0; i < mCarDs.size(); i++) {
							mCarCurrentDuration += pSecondsElapsed;
							if (mCarCurrentDuration > 0.1f) {
								TailHistoryXD.add(mCarDs.get(i).getX());
								TailHistoryYD.add(mCarDs.get(i).getY());
								if (TailHistoryXD.size() > MAX_SIZE_TAIL_HIST_STACK) {
									TailHistoryXD.poll();
									TailHistoryYD.poll();
								}
							}
							if (TailHistoryXD.size() != 0 && mCarDs.get(i).getHit()) {
								int size = TailHistoryXD.size();
								for (int aSizeLoop = 0; aSizeLoop < size; aSizeLoop++) {

									float valueX = TailHistoryXD.get(aSizeLoop);
									float valueY = TailHistoryYD.get(aSizeLoop);
									float remaining = 1 - 1f / (1 + aSizeLoop);

									tailD = AllTailObjectD.get(i);
									tailD.get(aSizeLoop).setVisible(true);
									tailD.get(aSizeLoop).setBlendFunction(GL10.GL_SRC_ALPHA,
											GL10.GL_ONE_MINUS_SRC_ALPHA);
									tailD.get(aSizeLoop).setAlpha(remaining);
									tailD.get(aSizeLoop).setScale(remaining);

									tailD.get(aSizeLoop).setPosition(valueX + 5,
											(mCarDs.get(i).getHeight() * 0.5F) + valueY);
								}
							}
						}
					}
					if (mCarDsHard.size() != 0) {
						for (int i = 0; i < mCarDsHard.size(); i++) {
							mCarCurrentDuration += pSecondsElapsed;
							if (mCarCurrentDuration > 0.1f) {
								TailHistoryXDH.add(mCarDsHard.get(i).getX());
								TailHistoryYDH.add(mCarDsHard.get(i).getY());
								if (TailHistoryXDH.size() > MAX_SIZE_TAIL_HIST_STACK) {
									TailHistoryXDH.poll();
									TailHistoryYDH.poll();
								}
							}
							if (TailHistoryXDH.size() != 0 && mCarDsHard.get(i).getHit()) {
								int size = TailHistoryXDH.size();
								for (int aSizeLoop = 0; aSizeLoop < size; aSizeLoop++) {

									float valueX = TailHistoryXDH.get(aSizeLoop);
									float valueY = TailHistoryYDH.get(aSizeLoop);
									float remaining = 1 - 1f / (1 + aSizeLoop);

									tailDH = AllTailObjectDH.get(i);
									tailDH.get(aSizeLoop).setVisible(true);
									tailDH.get(aSizeLoop).setBlendFunction(GL10.GL_SRC_ALPHA,
											GL10.GL_ONE_MINUS_SRC_ALPHA);
									tailDH.get(aSizeLoop).setAlpha(remaining);
									tailDH.get(aSizeLoop).setScale(remaining);

									tailDH.get(aSizeLoop).setPosition(valueX + 5,
											(mCarDsHard.get(i).getHeight() * 0.5F) + valueY);

								}
							}
						}
					}

				}// end update

				// Nothing to restore here: the handler keeps its state in the activity's fields.
				@Override
				public void reset() {

				}

			});
			this.mScene.setOnAreaTouchListener(this);
			System.gc();
			return this.mScene;
		} else {
			return null;
		}
	}

	@Override
	public void onLoadComplete() {
		System.gc();
	}

	/**
	 * On touch-down, finds the touched car in every lane list, marks it hit so its trail appears,
	 * removes its damping and sets its velocity to seven times its spawn speed: a left-lane car
	 * spawned at (4.5, 0) goes to (31.5, 0). A random gas sound plays when sound is on. Returns
	 * true for every down event, even when no car matched, and false for other actions.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			for (LinkedSprite f : mCars) {
				if (pTouchArea.equals(f)) {
					f.setHit(true);
					Vector2 touchVector = Vector2Pool.obtain(f.getSpeedx() * 7, f.getSpeedy() * 7);
					Body carbody = (Body) f.getUserData();
					carbody.setLinearDamping(0);
					carbody.setLinearVelocity(touchVector);
					Vector2Pool.recycle(touchVector);
					if (this.mSound) {
						// nextInt(length) picks any of the gas sounds.
						int n = mRandom.nextInt(sGasSounds.length);
						sGasSounds[n].play();
					}
				}
			}
			for (LinkedSprite f : mCarsNormal) {
				if (pTouchArea.equals(f)) {
					f.setHit(true);
					Vector2 touchVector = Vector2Pool.obtain(f.getSpeedx() * 7, f.getSpeedy() * 7);
					Body carbody = (Body) f.getUserData();
					carbody.setLinearDamping(0);
					carbody.setLinearVelocity(touchVector);
					Vector2Pool.recycle(touchVector);
					if (this.mSound) {
						int n = mRandom.nextInt(sGasSounds.length);
						sGasSounds[n].play();
					}
				}
			}
			for (LinkedSprite f : mCarsHard) {
				if (pTouchArea.equals(f)) {
					f.setHit(true);
					Vector2 touchVector = Vector2Pool.obtain(f.getSpeedx() * 7, f.getSpeedy() * 7);
					Body carbody = (Body) f.getUserData();
					carbody.setLinearDamping(0);
					carbody.setLinearVelocity(touchVector);
					Vector2Pool.recycle(touchVector);
					if (this.mSound) {
						int n = mRandom.nextInt(sGasSounds.length);
						sGasSounds[n].play();
					}
				}
			}
			for (LinkedSprite f : mCarRs) {
				if (pTouchArea.equals(f)) {
					f.setHit(true);
					Vector2 touchVector = Vector2Pool.obtain(f.getSpeedx() * 7, f.getSpeedy() * 7);
					Body carbody = (Body) f.getUserData();
					carbody.setLinearDamping(0);
					carbody.setLinearVelocity(touchVector);
					Vector2Pool.recycle(touchVector);
					if (this.mSound) {
						int n = mRandom.nextInt(sGasSounds.length);
						sGasSounds[n].play();
					}
				}
			}
			for (LinkedSprite f : mCarUs) {
				if (pTouchArea.equals(f)) {
					f.setHit(true);
					Vector2 touchVector = Vector2Pool.obtain(f.getSpeedx() * 7, f.getSpeedy() * 7);
					Body carbody = (Body) f.getUserData();
					carbody.setLinearDamping(0);
					carbody.setLinearVelocity(touchVector);
					Vector2Pool.recycle(touchVector);
					if (this.mSound) {
						int n = mRandom.nextInt(sGasSounds.length);
						sGasSounds[n].play();
					}
				}
			}
			for (LinkedSprite f : mCarUsNormal) {
				if (pTouchArea.equals(f)) {
					f.setHit(true);
					Vector2 touchVector = Vector2Pool.obtain(f.getSpeedx() * 7, f.getSpeedy() * 7);
					Body carbody = (Body) f.getUserData();
					carbody.setLinearDamping(0);
					carbody.setLinearVelocity(touchVector);
					Vector2Pool.recycle(touchVector);
					if (this.mSound) {
						int n = mRandom.nextInt(sGasSounds.length);
						sGasSounds[n].play();
					}
				}
			}
			for (LinkedSprite f : mCarDs) {
				if (pTouchArea.equals(f)) {
					f.setHit(true);
					Vector2 touchVector = Vector2Pool.obtain(f.getSpeedx() * 7, f.getSpeedy() * 7);
					Body carbody = (Body) f.getUserData();
					carbody.setLinearDamping(0);
					carbody.setLinearVelocity(touchVector);
					Vector2Pool.recycle(touchVector);
					if (this.mSound) {
						int n = mRandom.nextInt(sGasSounds.length);
						sGasSounds[n].play();
					}
				}
			}
			for (LinkedSprite f : mCarDsHard) {
				if (pTouchArea.equals(f)) {
					f.setHit(true);
					Vector2 touchVector = Vector2Pool.obtain(f.getSpeedx() * 7, f.getSpeedy() * 7);
					Body carbody = (Body) f.getUserData();
					carbody.setLinearDamping(0);
					carbody.setLinearVelocity(touchVector);
					Vector2Pool.recycle(touchVector);
					if (this.mSound) {
						int n = mRandom.nextInt(sGasSounds.length);
						sGasSounds[n].play();
					}
				}
			}
			return true;
		} else {
			return false;

		}
	}
	/**
	 * Adds an explosion effect at (x, y) through Emitters, using the "particle" texture.
	 */
	public void ObjectExplode(float x, float y) {
		Emitters.addExplode(x, y, this.sTextures.get("particle"), this.mScene);
	}
	/**
	 * Returns false, leaving scene touches unhandled; the running-state test has an empty body.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		if (this.mPhysicsWorld != null) {
			if ((this.mState & STATE_RUNNING) == STATE_RUNNING) {
				//
			}
		}
		return false;
	}

	/**
	 * Because && binds tighter than ||, Back toggles the menu on any action and in any state,
	 * while Menu does so only on ACTION_DOWN with STATE_RUNNING set. Other keys go to the base
	 * activity.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK || pKeyCode == KeyEvent.KEYCODE_MENU
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN
				&& (this.mState & STATE_RUNNING) == STATE_RUNNING) {
			showMenu2(false);
			return true;
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	/**
	 * Returns to LoadingScreen with the chapter and level count, stores the score if it ties or
	 * beats the best, and finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		Intent nintent = new Intent(this.getBaseContext(), LoadingScreen.class);
		nintent.putExtra("chapter", this.mChapter);
		nintent.putExtra("levels", this.mLevels);
		this.startActivity(nintent);
		savePreferences();
		finish();
	}

	/**
	 * Reset closes the menu and rebuilds the round through reset(); Select returns to
	 * LoadingScreen with the chapter and level count; both report the click as handled. The sound
	 * case reads the "menuSound" entry from the menu's item map and returns false.
	 */
	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem,
			final float pMenuItemLocalX, final float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
			case MENU_RESET:
				this.mScene.clearChildScene();
				reset();
				return true;
			case MENU_SELECT:
				Intent nintent = new Intent(this.getBaseContext(), LoadingScreen.class);
				nintent.putExtra("chapter", this.mChapter);
				nintent.putExtra("levels", this.mLevels);
				this.startActivity(nintent);
				finish();
				return true;
			case MENU_SOUND:
				SharedPreferences settings = getSharedPreferences("BoxPref", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				int index = ((AnimatedSpriteMenuItem) this.mMenuScene.mItems.get("menuSound"))
						.getCurrentTileIndex();
				editor.putBoolean("sound", index != 0);
				editor.commit();
				((AnimatedSpriteMenuItem) this.mMenuScene.mItems.get("menuSound"))
						.setCurrentTileIndex((index == 0) ? 1 : 0);
				this.mSound = (index == 0);
				return false;
			default:
				return false;
		}
	}

	/**
	 * Starts the round over. Cooldowns, score and the crash flag return to their defaults first,
	 * while spawn timestamps keep their values. When a world exists, it is unregistered, every
	 * layer and the scene are emptied, the world is disposed and nulled, and onLoadScene builds a
	 * new scene that the engine then shows. Without a world, only the field resets happen.
	 */
	private void reset() {
		mTime = 0;
		// This removes engine-level timers too, including those registered by showMenuIf and
		// animateBombBang.
		this.mEngine.clearUpdateHandlers();
		mCarLeftCoolDown = 6800;
		mCarRightCoolDown = 7800;
		mCarDownCoolDown = 5600;
		mCarUpCoolDown = 5500;
		mCarLeftCoolDownNormal = 5200;
		mCarLeftCoolDownHard = 5500;
		mCarUpCoolDownNormal = 5100;
		mCarDownCoolDownHard = 7000;
		this.isWait = false;
		this.mScore = 0;
		this.mPaths = new HashMap<String, Vector2>();

		if (this.mPhysicsWorld != null) {
			this.mEngine.unregisterUpdateHandler(this.mPhysicsWorld);
			this.mEngine.getScene().unregisterUpdateHandler(this.mPhysicsWorld);
			// Detach children from the layers so they can be repositioned.
			for (int i = 0; i < this.mScene.getChildCount(); i++) {
				this.mScene.getChild(i).detachChildren();
				this.mScene.getChild(i).clearEntityModifiers();
				this.mScene.getChild(i).clearUpdateHandlers();
			}
			this.mScene.reset();
			// clear other lists and managers.
			this.mScene.detachChildren();
			this.mScene.clearUpdateHandlers();
			this.mScene.clearTouchAreas();
			this.mPhysicsWorld.clearPhysicsConnectors();
			this.mPhysicsWorld.dispose();
			this.mPhysicsWorld = null;
			onLoadScene();
			// Setting null and then the new scene makes the engine switch to the scene onLoadScene
			// just built.
			this.mEngine.setScene(null);
			this.mEngine.setScene(this.mScene);
		}
	}

	/**
	 * Builds the pause menu over the game camera. Select and reset are added; the sound item is
	 * built and its tile set from the stored "sound" preference (default true, tile 0 for on) but
	 * is not added. The menu background is off so the game shows through, and clicks come back to
	 * onMenuItemClicked.
	 */
	protected void createMenuScene() {

		this.mMenuScene = new CustomMenuScene(this.mCamera);

		// Set the items
		final SpriteMenuItem resetMenuItem = new SpriteMenuItem(MENU_RESET,
				this.sTextures.get("menuReset"));
		resetMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		final SpriteMenuItem selectMenuItem = new SpriteMenuItem(MENU_SELECT,
				this.sTextures.get("menuSelect"));
		selectMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		final AnimatedSpriteMenuItem soundMenuItem = new AnimatedSpriteMenuItem(MENU_SOUND,
				this.sTiledTextures.get("menuSound"));
		soundMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.mSound = this.getSharedPreferences("BoxPref", MODE_PRIVATE).getBoolean("sound",
				true);

		soundMenuItem.setCurrentTileIndex(this.mSound ? 0 : 1);
		this.mMenuScene.add("menuSelect", selectMenuItem).add("menuReset", resetMenuItem).br();

		// Set the animator
		this.mMenuScene.setMenuAnimator(new CustomMenuAnimator(2.0f));
		this.mMenuScene.buildAnimations();

		// Utilize the same background
		this.mMenuScene.setBackgroundEnabled(false);

		// Set our touch listener
		this.mMenuScene.setOnMenuItemClickListener(this);
	}

	/**
	 * Replaces every state bit with STATE_OVER and turns off win checks.
	 */
	private void gameOver() {
		this.mState = STATE_OVER;
		this.mCanCheckWon = false;
	}

	/**
	 * Ends the round: records its duration and waypoints in sStats, asks mStatsHandler to run
	 * StatsTask and offers the next level number to setMaxLevel. Only a new maximum is stored,
	 * under "currentLevel" plus sStats.mFileExtra in BoxPref; winning level 4 stores 5. Clearing
	 * the scene's handlers then stops the physics world and the per-frame handler together.
	 */
	public void roundWon() {
		// mTime holds the time the level was loaded, so this is the time the round took.
		this.mTime = System.currentTimeMillis() - this.mTime;
		this.mState = ParticlyActivity.STATE_OVER;
		this.mCanCheckWon = false;

		int currentLevel = this.mLevel;
		ParticlyActivity.sStats.saveLevel(currentLevel, this.mAttempts, this.mTime, this.mWayPoints);
		this.mStatsHandler.sendEmptyMessage(1);
		currentLevel++;
		// currentLevel now holds the next level; setMaxLevel reports whether that raises the
		// stored maximum.
		boolean newMax = ParticlyActivity.sStats.setMaxLevel(currentLevel);
		// Save the new maximum level
		if (newMax) {
			SharedPreferences settings = getSharedPreferences("BoxPref", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("currentLevel" + ParticlyActivity.sStats.mFileExtra, currentLevel);
			editor.commit();
		}
		
		this.mScene.clearUpdateHandlers();
	}

	/**
	 * Toggles the pause menu. With a child scene attached, it closes the menu only while
	 * STATE_RUNNING is set; otherwise it rebuilds the animations and attaches the menu with modal
	 * update and touch but not modal draw, so the game stays visible but stops updating and taking
	 * touches.
	 */
	public void showMenu2(final boolean showNext) {
		if (this.mScene.hasChildScene()) {
			// Remove the menu and reset it.
			if ((this.mState & STATE_RUNNING) == STATE_RUNNING) {
				this.mMenuScene.back();
				this.mState &= ~STATE_MENU;
			}
		} else {
			this.mMenuScene.buildAnimations();
			/* Attach the menu. */
			this.mScene.setChildScene(this.mMenuScene, false, true, true);
			this.mState |= STATE_MENU;
		}
	}


	/**
	 * Marks waypoint index as collected, stops its particle system from spawning and removes it
	 * from the scene; index must be a valid position in mParticleSystems.
	 */
	public void removeWaypoint(final int index) {
		this.mWayPoints.put(index, true);
		ParticleSystem ps = this.mParticleSystems.get(index);
		ps.setParticlesSpawnEnabled(false);

		ps.detachChildren();
		this.mScene.detachChild(ps);
	}
	/**
	 * Checks that the shared statics (stats, textures, tiled textures, gas sounds, texture
	 * holders) are all set. If any is null, the activity finishes and starts LoadingScreen, and
	 * the callers skip their work.
	 */
	public boolean sanityCheck() {
		boolean result = true;
		if ((this.sStats != null) && (this.sTextures != null) && (this.sTiledTextures != null)
				&& (this.sGasSounds != null) && (this.sTextureHolders != null)) {
			result = true;
		} else {
			result = false;
			this.finish();
			Intent nintent = new Intent(this.getBaseContext(), LoadingScreen.class);
			this.startActivity(nintent);
		}
		return result;
	}
	/**
	 * Builds the HUD, which stays fixed to the camera: top and bottom bars, score label and value,
	 * three best texts and the sound toggle. The three best texts share position (150, 15) and
	 * start hidden; the per-frame handler shows only the current chapter's one. Each
	 * ChangeableText has room for 10 characters.
	 */
	private void createHUD() {

		this.hud = new HUD();

		this.mRoof = new Sprite(0, 0, this.sTextures.get("up"));
		this.hud.attachChild(this.mRoof);

		this.mBottom = new Sprite(0, 900, this.sTextures.get("bottom"));
		this.hud.attachChild(this.mBottom);
		this.mScoreIconText = new ChangeableText(300, 15, this.mFont, "Score:", 10);
		this.mScoreIconText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.hud.attachChild(this.mScoreIconText);
		this.mScoreText = new ChangeableText(430, 15, this.mFont, "  0", 10);
		this.mScoreText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.hud.attachChild(this.mScoreText);
		this.mBestIconText = new ChangeableText(30, 15, this.mFont, "Best:", 10);
		this.mBestIconText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.hud.attachChild(this.mBestIconText);
		this.mBestText = new ChangeableText(150, 15, this.mFont, "  0", 10);
		this.mBestText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mBestText.setVisible(false);
		this.hud.attachChild(this.mBestText);
		this.mBestNormalText = new ChangeableText(150, 15, this.mFont, "  0", 10);
		this.mBestNormalText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mBestNormalText.setVisible(false);
		this.hud.attachChild(this.mBestNormalText);
		this.mBestHardText = new ChangeableText(150, 15, this.mFont, "  0", 10);
		this.mBestHardText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mBestHardText.setVisible(false);
		this.hud.attachChild(this.mBestHardText);

		// The toggle acts on touch-up and moves the work to the UI thread, flipping sound and
		// music and storing the new state under "sound" in BoxPref, the key createMenuScene reads.
		// It returns true for every touch, so the event stops here.
		this.mMenuSound = new AnimatedSprite(515, 90, this.sTiledTextures.get("menuSound")) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (ParticlyActivity.this.mSound) {
								disableSound();
							} else {
								enableSound();
							}
							SharedPreferences settings = ParticlyActivity.this.getSharedPreferences(
									"BoxPref", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("sound", ParticlyActivity.this.mSound);
							editor.commit();
						}
					});
				}
				return true;
			}
		};
		if (this.mSound) {
			this.mMenuSound.setCurrentTileIndex(0);
		} else {
			this.mMenuSound.setCurrentTileIndex(1);
		}
		this.hud.attachChild(this.mMenuSound);
		this.hud.registerTouchArea(this.mMenuSound);
		this.mCamera.setHUD(this.hud);
	}

	/**
	 * Spawns one car in the down lane (mCarDs). type 2 to 9 selects that pool and tag, any other
	 * value CAR1_POOL with tag 1; the spawners pass nextInt(9) + 1, which is 1 to 9. The sprite is
	 * scaled to 0.9 while its box body is made, so the body is 90% of the sprite, then restored.
	 * The speed is stored on the sprite for the tap boost and set on the body, and eight trail
	 * sprites are appended at the car's index.
	 */
	private void addEnemySpriteDown(float x, float y, float dx, float dy, int type) {
		userData = new HashMap<String, String>();

		LinkedSprite Enemyobject;
		switch (type) {
			case 2:
				Enemyobject = CAR2_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(2);
				break;
			case 3:
				Enemyobject = CAR3_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(3);
				break;
			case 4:
				Enemyobject = CAR4_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(4);
				break;
			case 5:
				Enemyobject = CAR5_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(5);
				break;
			case 6:
				Enemyobject = CAR6_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(6);
				break;
			case 7:
				Enemyobject = CAR7_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(7);
				break;
			case 8:
				Enemyobject = CAR8_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(8);
				break;
			case 9:
				Enemyobject = CAR9_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(9);
				break;
			default:
				Enemyobject = CAR1_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(1);
				break;
		}
		Enemyobject.setScale(0.9f);
		final Body Enemybody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, Enemyobject,
				BodyDef.BodyType.DynamicBody, ParticlyActivity.OBJECT_FIXTURE_DEF);
		Enemyobject.setScale(1f);
		Enemyobject.setUserData(Enemybody);
		Enemyobject.setSpeedx(dx);
		Enemyobject.setSpeedy(dy);
		Enemybody.setAngularDamping(0.9f);
		Vector2 touchVector = Vector2Pool.obtain(dx, dy);
		Enemybody.setLinearVelocity(touchVector);
		Vector2Pool.recycle(touchVector);

		// The body's user-data map carries the lane tag "objectD"; the sprite's user data is the
		// body, which onAreaTouched casts back.
		userData.put("type", "objectD");
		Enemybody.setUserData(userData);

		this.mScene.registerTouchArea(Enemyobject);
		this.mCarDs.add(Enemyobject);
		this.mScene.getFirstChild().attachChild(Enemyobject);
		// The connector copies the body's position and rotation onto the sprite each step.
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Enemyobject, Enemybody,
				true, true));

		ArrayList<Sprite> TailNow = new ArrayList<Sprite>();

		// Builds one trail sprite per history slot, so each list holds MAX_SIZE_TAIL_HIST_STACK
		// entries. The update handler indexes these by history position.
		for (int i = 0; i < MAX_SIZE_TAIL_HIST_STACK; i++) {
			// Trail sprites start one car width left of the car; the update handler moves them
			// once the car is tapped.
			Sprite tail = new Sprite(Enemyobject.getX() - Enemyobject.getWidth(),
					Enemyobject.getY(), this.sTextures.get("particle2"));
			TailNow.add(tail);
			this.mScene.getFirstChild().attachChild(tail);
		}

		this.AllTailObjectD.add(TailNow);
	}

	/**
	 * Same steps as addEnemySpriteDown for the up lane (mCarUs, AllTailObjectU, tag "objectU"),
	 * with the sprite turned 180 degrees before its body is built.
	 */
	private void addEnemySpriteUp(float x, float y, float dx, float dy, int type) {
		userData = new HashMap<String, String>();

		LinkedSprite Enemyobject;
		switch (type) {
			case 2:
				Enemyobject = CAR2_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(2);
				break;
			case 3:
				Enemyobject = CAR3_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(3);
				break;
			case 4:
				Enemyobject = CAR4_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(4);
				break;
			case 5:
				Enemyobject = CAR5_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(5);
				break;
			case 6:
				Enemyobject = CAR6_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(6);
				break;
			case 7:
				Enemyobject = CAR7_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(7);
				break;
			case 8:
				Enemyobject = CAR8_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(8);
				break;
			case 9:
				Enemyobject = CAR9_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(9);
				break;
			default:
				Enemyobject = CAR1_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(1);
				break;
		}
		Enemyobject.setRotation(180);
		Enemyobject.setScale(0.9f);
		final Body Enemybody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, Enemyobject,
				BodyDef.BodyType.DynamicBody, ParticlyActivity.OBJECT_FIXTURE_DEF);
		Enemyobject.setScale(1f);
		Enemyobject.setUserData(Enemybody);
		Enemyobject.setSpeedx(dx);
		Enemyobject.setSpeedy(dy);
		Enemybody.setAngularDamping(0.9f);
		Vector2 touchVector = Vector2Pool.obtain(dx, dy);
		Enemybody.setLinearVelocity(touchVector);
		Vector2Pool.recycle(touchVector);
		userData.put("type", "objectU");
		Enemybody.setUserData(userData);

		this.mScene.registerTouchArea(Enemyobject);
		this.mCarUs.add(Enemyobject);
		this.mScene.getFirstChild().attachChild(Enemyobject);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Enemyobject, Enemybody,
				true, true));

		ArrayList<Sprite> TailNow = new ArrayList<Sprite>();

		for (int i = 0; i < MAX_SIZE_TAIL_HIST_STACK; i++) {
			Sprite tail = new Sprite(Enemyobject.getX() - Enemyobject.getWidth(),
					Enemyobject.getY(), this.sTextures.get("particle2"));
			TailNow.add(tail);
			this.mScene.getFirstChild().attachChild(tail);
		}

		this.AllTailObjectU.add(TailNow);
	}

	/**
	 * Second up lane: same as addEnemySpriteUp, but the car and its trail go to mCarUsNormal and
	 * AllTailObjectUH.
	 */
	private void addEnemySpriteUpNormal(float x, float y, float dx, float dy, int type) {
		userData = new HashMap<String, String>();

		LinkedSprite Enemyobject;
		switch (type) {
			case 2:
				Enemyobject = CAR2_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(2);
				break;
			case 3:
				Enemyobject = CAR3_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(3);
				break;
			case 4:
				Enemyobject = CAR4_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(4);
				break;
			case 5:
				Enemyobject = CAR5_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(5);
				break;
			case 6:
				Enemyobject = CAR6_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(6);
				break;
			case 7:
				Enemyobject = CAR7_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(7);
				break;
			case 8:
				Enemyobject = CAR8_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(8);
				break;
			case 9:
				Enemyobject = CAR9_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(9);
				break;
			default:
				Enemyobject = CAR1_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(1);
				break;
		}
		Enemyobject.setRotation(180);
		Enemyobject.setScale(0.9f);
		final Body Enemybody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, Enemyobject,
				BodyDef.BodyType.DynamicBody, ParticlyActivity.OBJECT_FIXTURE_DEF);
		Enemyobject.setScale(1f);
		Enemyobject.setUserData(Enemybody);
		Enemyobject.setSpeedx(dx);
		Enemyobject.setSpeedy(dy);
		Enemybody.setAngularDamping(0.9f);
		Vector2 touchVector = Vector2Pool.obtain(dx, dy);
		Enemybody.setLinearVelocity(touchVector);
		Vector2Pool.recycle(touchVector);
		userData.put("type", "objectU");
		Enemybody.setUserData(userData);

		this.mScene.registerTouchArea(Enemyobject);
		this.mCarUsNormal.add(Enemyobject);
		this.mScene.getFirstChild().attachChild(Enemyobject);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Enemyobject, Enemybody,
				true, true));

		ArrayList<Sprite> TailNow = new ArrayList<Sprite>();

		for (int i = 0; i < MAX_SIZE_TAIL_HIST_STACK; i++) {
			Sprite tail = new Sprite(Enemyobject.getX() - Enemyobject.getWidth(),
					Enemyobject.getY(), this.sTextures.get("particle2"));
			TailNow.add(tail);
			this.mScene.getFirstChild().attachChild(tail);
		}

		this.AllTailObjectUH.add(TailNow);
	}
	/**
	 * Second down lane: builds the car as addEnemySpriteDown does, without rotation, and files it
	 * in mCarDsHard and AllTailObjectDH; its body map is tagged "objectU".
	 */
	private void addEnemySpriteDownHard(float x, float y, float dx, float dy, int type) {
		userData = new HashMap<String, String>();

		LinkedSprite Enemyobject;
		switch (type) {
			case 2:
				Enemyobject = CAR2_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(2);
				break;
			case 3:
				Enemyobject = CAR3_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(3);
				break;
			case 4:
				Enemyobject = CAR4_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(4);
				break;
			case 5:
				Enemyobject = CAR5_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(5);
				break;
			case 6:
				Enemyobject = CAR6_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(6);
				break;
			case 7:
				Enemyobject = CAR7_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(7);
				break;
			case 8:
				Enemyobject = CAR8_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(8);
				break;
			case 9:
				Enemyobject = CAR9_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(9);
				break;
			default:
				Enemyobject = CAR1_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(1);
				break;
		}
		Enemyobject.setScale(0.9f);
		final Body Enemybody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, Enemyobject,
				BodyDef.BodyType.DynamicBody, ParticlyActivity.OBJECT_FIXTURE_DEF);
		Enemyobject.setScale(1f);
		Enemyobject.setUserData(Enemybody);
		Enemyobject.setSpeedx(dx);
		Enemyobject.setSpeedy(dy);
		Enemybody.setAngularDamping(0.9f);
		Vector2 touchVector = Vector2Pool.obtain(dx, dy);
		Enemybody.setLinearVelocity(touchVector);
		Vector2Pool.recycle(touchVector);
		userData.put("type", "objectU");
		Enemybody.setUserData(userData);

		this.mScene.registerTouchArea(Enemyobject);
		this.mCarDsHard.add(Enemyobject);
		this.mScene.getFirstChild().attachChild(Enemyobject);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Enemyobject, Enemybody,
				true, true));

		ArrayList<Sprite> TailNow = new ArrayList<Sprite>();

		for (int i = 0; i < MAX_SIZE_TAIL_HIST_STACK; i++) {
			Sprite tail = new Sprite(Enemyobject.getX() - Enemyobject.getWidth(),
					Enemyobject.getY(), this.sTextures.get("particle2"));
			TailNow.add(tail);
			this.mScene.getFirstChild().attachChild(tail);
		}

		this.AllTailObjectDH.add(TailNow);
	}

	/**
	 * Spawns a car in the first left lane (mCars, AllTailObject, tag "objectL") from the
	 * horizontal pools: type 2 to 9 maps to CAR22 to CAR99 with tags 11 to 18, anything else to
	 * CAR11_POOL with tag 10. These tags must match the cases in removeCar so the sprite returns
	 * to the pool it came from; type 4, for example, draws from CAR44_POOL and is tagged 13.
	 */
	private void addEnemySpriteLeft(float x, float y, float dx, float dy, int type) {
		userData = new HashMap<String, String>();

		LinkedSprite Enemyobject;
		switch (type) {
			case 2:
				Enemyobject = CAR22_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(11);
				break;
			case 3:
				Enemyobject = CAR33_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(12);
				break;
			case 4:
				Enemyobject = CAR44_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(13);
				break;
			case 5:
				Enemyobject = CAR55_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(14);
				break;
			case 6:
				Enemyobject = CAR66_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(15);
				break;
			case 7:
				Enemyobject = CAR77_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(16);
				break;
			case 8:
				Enemyobject = CAR88_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(17);
				break;
			case 9:
				Enemyobject = CAR99_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(18);
				break;
			default:
				Enemyobject = CAR11_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(10);
				break;
		}
		Enemyobject.setScale(0.9f);
		final Body Enemybody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, Enemyobject,
				BodyDef.BodyType.DynamicBody, ParticlyActivity.OBJECT_FIXTURE_DEF);
		Enemyobject.setScale(1f);
		Enemyobject.setUserData(Enemybody);
		Enemyobject.setSpeedx(dx);
		Enemyobject.setSpeedy(dy);
		Enemybody.setAngularDamping(0.9f);
		Vector2 touchVector = Vector2Pool.obtain(dx, dy);
		Enemybody.setLinearVelocity(touchVector);
		Vector2Pool.recycle(touchVector);
		userData.put("type", "objectL");
		Enemybody.setUserData(userData);

		this.mScene.registerTouchArea(Enemyobject);
		this.mCars.add(Enemyobject);
		this.mScene.getFirstChild().attachChild(Enemyobject);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Enemyobject, Enemybody,
				true, true));

		ArrayList<Sprite> TailNow = new ArrayList<Sprite>();

		for (int i = 0; i < MAX_SIZE_TAIL_HIST_STACK; i++) {
			Sprite tail = new Sprite(Enemyobject.getX() - Enemyobject.getWidth(),
					Enemyobject.getY(), this.sTextures.get("particle2"));
			TailNow.add(tail);
			this.mScene.getFirstChild().attachChild(tail);
		}

		this.AllTailObject.add(TailNow);
	}

	/**
	 * Second left lane: same as addEnemySpriteLeft, filed in mCarsNormal and AllTailObjectL.
	 */
	private void addEnemySpriteLeftNormal(float x, float y, float dx, float dy, int type) {
		userData = new HashMap<String, String>();

		LinkedSprite Enemyobject;
		switch (type) {
			case 2:
				Enemyobject = CAR22_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(11);
				break;
			case 3:
				Enemyobject = CAR33_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(12);
				break;
			case 4:
				Enemyobject = CAR44_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(13);
				break;
			case 5:
				Enemyobject = CAR55_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(14);
				break;
			case 6:
				Enemyobject = CAR66_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(15);
				break;
			case 7:
				Enemyobject = CAR77_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(16);
				break;
			case 8:
				Enemyobject = CAR88_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(17);
				break;
			case 9:
				Enemyobject = CAR99_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(18);
				break;
			default:
				Enemyobject = CAR11_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(10);
				break;
		}
		Enemyobject.setScale(0.9f);
		final Body Enemybody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, Enemyobject,
				BodyDef.BodyType.DynamicBody, ParticlyActivity.OBJECT_FIXTURE_DEF);
		Enemyobject.setScale(1f);
		Enemyobject.setUserData(Enemybody);
		Enemyobject.setSpeedx(dx);
		Enemyobject.setSpeedy(dy);
		Enemybody.setAngularDamping(0.9f);
		Vector2 touchVector = Vector2Pool.obtain(dx, dy);
		Enemybody.setLinearVelocity(touchVector);
		Vector2Pool.recycle(touchVector);
		userData.put("type", "objectL");
		Enemybody.setUserData(userData);

		this.mScene.registerTouchArea(Enemyobject);
		this.mCarsNormal.add(Enemyobject);
		this.mScene.getFirstChild().attachChild(Enemyobject);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Enemyobject, Enemybody,
				true, true));

		ArrayList<Sprite> TailNow = new ArrayList<Sprite>();

		for (int i = 0; i < MAX_SIZE_TAIL_HIST_STACK; i++) {
			Sprite tail = new Sprite(Enemyobject.getX() - Enemyobject.getWidth(),
					Enemyobject.getY(), this.sTextures.get("particle2"));
			TailNow.add(tail);
			this.mScene.getFirstChild().attachChild(tail);
		}

		this.AllTailObjectL.add(TailNow);
	}
	/**
	 * Third left lane: same as addEnemySpriteLeft, filed in mCarsHard and AllTailObjectLH.
	 */
	private void addEnemySpriteLeftHard(float x, float y, float dx, float dy, int type) {
		userData = new HashMap<String, String>();

		LinkedSprite Enemyobject;
		switch (type) {
			case 2:
				Enemyobject = CAR22_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(11);
				break;
			case 3:
				Enemyobject = CAR33_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(12);
				break;
			case 4:
				Enemyobject = CAR44_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(13);
				break;
			case 5:
				Enemyobject = CAR55_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(14);
				break;
			case 6:
				Enemyobject = CAR66_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(15);
				break;
			case 7:
				Enemyobject = CAR77_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(16);
				break;
			case 8:
				Enemyobject = CAR88_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(17);
				break;
			case 9:
				Enemyobject = CAR99_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(18);
				break;
			default:
				Enemyobject = CAR11_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(10);
				break;
		}
		Enemyobject.setScale(0.9f);
		final Body Enemybody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, Enemyobject,
				BodyDef.BodyType.DynamicBody, ParticlyActivity.OBJECT_FIXTURE_DEF);
		Enemyobject.setScale(1f);
		Enemyobject.setUserData(Enemybody);
		Enemyobject.setSpeedx(dx);
		Enemyobject.setSpeedy(dy);
		Enemybody.setAngularDamping(0.9f);
		Vector2 touchVector = Vector2Pool.obtain(dx, dy);
		Enemybody.setLinearVelocity(touchVector);
		Vector2Pool.recycle(touchVector);
		userData.put("type", "objectL");
		Enemybody.setUserData(userData);

		this.mScene.registerTouchArea(Enemyobject);
		this.mCarsHard.add(Enemyobject);
		this.mScene.getFirstChild().attachChild(Enemyobject);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Enemyobject, Enemybody,
				true, true));

		ArrayList<Sprite> TailNow = new ArrayList<Sprite>();

		for (int i = 0; i < MAX_SIZE_TAIL_HIST_STACK; i++) {
			Sprite tail = new Sprite(Enemyobject.getX() - Enemyobject.getWidth(),
					Enemyobject.getY(), this.sTextures.get("particle2"));
			TailNow.add(tail);
			this.mScene.getFirstChild().attachChild(tail);
		}

		this.AllTailObjectLH.add(TailNow);
	}

	/**
	 * Right lane: horizontal pools and tags as in addEnemySpriteLeft, sprite turned 180 degrees,
	 * tag "objectR", filed in mCarRs and AllTailObjectR. Its trail sprites start at the car's own
	 * position rather than one width to its left.
	 */
	private void addEnemySpriteRight(float x, float y, float dx, float dy, int type) {
		userData = new HashMap<String, String>();

		LinkedSprite Enemyobject;
		switch (type) {
			case 2:
				Enemyobject = CAR22_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(11);
				break;
			case 3:
				Enemyobject = CAR33_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(12);
				break;
			case 4:
				Enemyobject = CAR44_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(13);
				break;
			case 5:
				Enemyobject = CAR55_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(14);
				break;
			case 6:
				Enemyobject = CAR66_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(15);
				break;
			case 7:
				Enemyobject = CAR77_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(16);
				break;
			case 8:
				Enemyobject = CAR88_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(17);
				break;
			case 9:
				Enemyobject = CAR99_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(18);
				break;
			default:
				Enemyobject = CAR11_POOL.obtainPoolItem(x, y);
				Enemyobject.setType(10);
				break;
		}
		Enemyobject.setRotation(180);
		Enemyobject.setScale(0.9f);
		final Body Enemybody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, Enemyobject,
				BodyDef.BodyType.DynamicBody, ParticlyActivity.OBJECT_FIXTURE_DEF);
		Enemyobject.setScale(1f);
		Enemyobject.setUserData(Enemybody);
		Enemyobject.setSpeedx(dx);
		Enemyobject.setSpeedy(dy);
		Enemybody.setAngularDamping(0.9f);
		Vector2 touchVector = Vector2Pool.obtain(dx, dy);
		Enemybody.setLinearVelocity(touchVector);
		Vector2Pool.recycle(touchVector);
		userData.put("type", "objectR");
		Enemybody.setUserData(userData);

		this.mScene.registerTouchArea(Enemyobject);
		this.mCarRs.add(Enemyobject);
		this.mScene.getFirstChild().attachChild(Enemyobject);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Enemyobject, Enemybody,
				true, true));

		ArrayList<Sprite> TailNow = new ArrayList<Sprite>();

		for (int i = 0; i < MAX_SIZE_TAIL_HIST_STACK; i++) {
			Sprite tail = new Sprite(Enemyobject.getX(), Enemyobject.getY(),
					this.sTextures.get("particle2"));
			TailNow.add(tail);
			this.mScene.getFirstChild().attachChild(tail);
		}

		this.AllTailObjectR.add(TailNow);
	}

	/**
	 * Sweeps every lane: gathers the cars past the lane's exit line, then for each removes its
	 * trail list at the car's index, removes the car from the lane and schedules body destruction
	 * and pooling. Exit lines are x > 1000 for left lanes, x < -100 for right, y > 1100 for up and
	 * y < -100 for down.
	 */
	private void updateCars() {
		if (this.mCars.size() > 0) {
			for (final LinkedSprite f : this.mCars) {
				if ((f != null) && (f.getX() > 1000)) {
					this.mCarsToRemove.add(f);
				}
			}
		}

		if (this.mCarsToRemove.size() > 0) {
			for (final LinkedSprite f : this.mCarsToRemove) {
				// indexOf must run before mCars.remove: with cars [A, B, C] and B leaving, index 1
				// is taken out of AllTailObject and then B out of mCars, leaving both lists as [A,
				// C].
				this.removeTail(this.AllTailObject.remove(this.mCars.indexOf(f)));
				this.mCars.remove(f);
				this.removeCar(f);
			}
			this.mCarsToRemove.clear();
		}
		if (this.mCarsNormal.size() > 0) {
			for (final LinkedSprite f : this.mCarsNormal) {
				if ((f != null) && (f.getX() > 1000)) {
					this.mCarsToRemoveNormal.add(f);
				}
			}
		}

		if (this.mCarsToRemoveNormal.size() > 0) {
			for (final LinkedSprite f : this.mCarsToRemoveNormal) {
				this.removeTail(this.AllTailObjectL.remove(this.mCarsNormal.indexOf(f)));
				this.mCarsNormal.remove(f);
				this.removeCar(f);
			}
			this.mCarsToRemoveNormal.clear();

		}
		if (this.mCarsHard.size() > 0) {
			for (final LinkedSprite f : this.mCarsHard) {
				if ((f != null) && (f.getX() > 1000)) {
					this.mCarsToRemoveHard.add(f);
				}
			}
		}

		if (this.mCarsToRemoveHard.size() > 0) {
			for (final LinkedSprite f : this.mCarsToRemoveHard) {
				this.removeTail(this.AllTailObjectLH.remove(this.mCarsHard.indexOf(f)));
				this.mCarsHard.remove(f);
				this.removeCar(f);
			}
			this.mCarsToRemoveHard.clear();

		}
		if (this.mCarRs.size() > 0) {
			for (final LinkedSprite f : this.mCarRs) {
				if ((f != null) && (f.getX() < -100)) {
					this.mCarRsToRemove.add(f);
				}
			}
		}
		if (this.mCarRsToRemove.size() > 0) {
			for (final LinkedSprite f : this.mCarRsToRemove) {
				this.removeTail(this.AllTailObjectR.remove(this.mCarRs.indexOf(f)));
				this.mCarRs.remove(f);
				this.removeCar(f);
			}
			this.mCarRsToRemove.clear();

		}
		if (this.mCarUs.size() > 0) {
			for (final LinkedSprite f : this.mCarUs) {
				// Cars in this list spawn at y = -200 and move toward +y. Removal uses 1100, while
				// scorePassedCars scores at 1000, so a car is always scored before it is recycled.
				if ((f != null) && (f.getY() > 1100)) {
					this.mCarUsToRemove.add(f);
				}
			}
		}
		if (this.mCarUsToRemove.size() > 0) {
			for (final LinkedSprite f : this.mCarUsToRemove) {
				this.removeTail(this.AllTailObjectU.remove(this.mCarUs.indexOf(f)));
				this.mCarUs.remove(f);
				this.removeCar(f);
			}
			this.mCarUsToRemove.clear();

		}
		if (this.mCarUsNormal.size() > 0) {
			for (final LinkedSprite f : this.mCarUsNormal) {
				if ((f != null) && (f.getY() > 1100)) {
					this.mCarUsToRemoveNormal.add(f);
				}
			}
		}
		if (this.mCarUsToRemoveNormal.size() > 0) {
			for (final LinkedSprite f : this.mCarUsToRemoveNormal) {
				this.removeTail(this.AllTailObjectUH.remove(this.mCarUsNormal.indexOf(f)));
				this.mCarUsNormal.remove(f);
				this.removeCar(f);
			}
			this.mCarUsToRemoveNormal.clear();
		}
		if (this.mCarDs.size() > 0) {
			for (final LinkedSprite f : this.mCarDs) {
				if ((f != null) && (f.getY() < -100)) {
					this.mCarDsToRemove.add(f);
				}
			}
		}
		if (this.mCarDsToRemove.size() > 0) {
			for (final LinkedSprite f : this.mCarDsToRemove) {
				this.removeTail(this.AllTailObjectD.remove(this.mCarDs.indexOf(f)));
				this.mCarDs.remove(f);
				this.removeCar(f);
			}
			this.mCarDsToRemove.clear();

		}
		if (this.mCarDsHard.size() > 0) {
			for (final LinkedSprite f : this.mCarDsHard) {
				if ((f != null) && (f.getY() < -100)) {
					this.mCarDsToRemoveHard.add(f);
				}
			}
		}
		if (this.mCarDsToRemoveHard.size() > 0) {
			for (final LinkedSprite f : this.mCarDsToRemoveHard) {
				this.removeTail(this.AllTailObjectDH.remove(this.mCarDsHard.indexOf(f)));
				this.mCarDsHard.remove(f);
				this.removeCar(f);
			}
			this.mCarDsToRemoveHard.clear();

		}

	}

	private void removeTail(final ArrayList<Sprite> pTail) {
		// A car's trail sprites leave the scene with the car; its trail list has already been
		// taken out of its lane's list at the car's index.
		for (final Sprite sprite : pTail) {
			this.mScene.getFirstChild().detachChild(sprite);
		}
	}

	/**
	 * Queues the car's teardown on the update thread: finds its physics connector, unregisters it,
	 * destroys the body and returns the sprite to the pool chosen by its type tag, 1 to 9 for
	 * vertical pools and 10 to 18 for horizontal ones. If no connector is found, nothing is
	 * recycled; an unknown tag destroys the body but puts the sprite in no pool.
	 */
	private void removeCar(final LinkedSprite car) {
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				final PhysicsConnector carPhysicsConnector = ParticlyActivity.this.mPhysicsWorld
						.getPhysicsConnectorManager().findPhysicsConnectorByShape(car);

				if (carPhysicsConnector != null) {
					ParticlyActivity.this.mPhysicsWorld
							.unregisterPhysicsConnector(carPhysicsConnector);
					ParticlyActivity.this.mPhysicsWorld.destroyBody(carPhysicsConnector.getBody());

					switch (car.getType()) {
						case 1:
							ParticlyActivity.this.CAR1_POOL.recyclePoolItem(car);
							break;
						case 2:
							ParticlyActivity.this.CAR2_POOL.recyclePoolItem(car);
							break;
						case 3:
							ParticlyActivity.this.CAR3_POOL.recyclePoolItem(car);
							break;
						case 4:
							ParticlyActivity.this.CAR4_POOL.recyclePoolItem(car);
							break;
						case 5:
							ParticlyActivity.this.CAR5_POOL.recyclePoolItem(car);
							break;
						case 6:
							ParticlyActivity.this.CAR6_POOL.recyclePoolItem(car);
							break;
						case 7:
							ParticlyActivity.this.CAR7_POOL.recyclePoolItem(car);
							break;
						case 8:
							ParticlyActivity.this.CAR8_POOL.recyclePoolItem(car);
							break;
						case 9:
							ParticlyActivity.this.CAR9_POOL.recyclePoolItem(car);
							break;
						case 10:
							ParticlyActivity.this.CAR11_POOL.recyclePoolItem(car);
							break;
						case 11:
							ParticlyActivity.this.CAR22_POOL.recyclePoolItem(car);
							break;
						case 12:
							ParticlyActivity.this.CAR33_POOL.recyclePoolItem(car);
							break;
						case 13:
							ParticlyActivity.this.CAR44_POOL.recyclePoolItem(car);
							break;
						case 14:
							ParticlyActivity.this.CAR55_POOL.recyclePoolItem(car);
							break;
						case 15:
							ParticlyActivity.this.CAR66_POOL.recyclePoolItem(car);
							break;
						case 16:
							ParticlyActivity.this.CAR77_POOL.recyclePoolItem(car);
							break;
						case 17:
							ParticlyActivity.this.CAR88_POOL.recyclePoolItem(car);
							break;
						case 18:
							ParticlyActivity.this.CAR99_POOL.recyclePoolItem(car);
							break;
						default:
							break;
					}

				}

			}

		});
	}
	/**
	 * Shows a pooled explosion animation at (x, y), playing once at 100 ms per frame.
	 */
	public void animateBombBang(float x, float y) {
		final AnimatedSprite mCloud = BOMBBANG_POOL.obtainPoolItem(x, y);
		mCloud.animate(100, false);

		this.mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// The sprite is recycled one second later. It goes through a RunnableHandler on
				// the scene, so it runs on the update thread. Both handlers are unregistered once
				// they have done their one job.
				ParticlyActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				final RunnableHandler runnableRemoveHandler = new RunnableHandler();
				ParticlyActivity.this.mEngine.getScene().registerUpdateHandler(
						runnableRemoveHandler);
				runnableRemoveHandler.postRunnable(new Runnable() {
					@Override
					public void run() {
						ParticlyActivity.this.mEngine.getScene().unregisterUpdateHandler(
								runnableRemoveHandler);
						BOMBBANG_POOL.recyclePoolItem(mCloud);
					}
				});
			}
		}));
	}
	// CHAPTER 1

	private void addEnemyEasy() {
		// Chapter 1, scores 6 to 29: all four lanes on their own timers. Left cars enter at x
		// -200, up at y -200, right at x 750 and down at y 1100, with speeds 4.5, 5.5, -5.5 and
		// -6. With a 6800 ms left cooldown and a left spawn at time t, the next left car appears
		// on the first frame at or after t + 6800.
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 441, 4.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(245, -200, 0, 5.5f, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 508, -5.5f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(310, 1100, 0, -6f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
	}

	/**
	 * Scores 0 to 2: left and up lanes only, at 3 and 4. A fresh activity has every spawn time at
	 * 0, so both lanes spawn on the first frame.
	 */
	private void addEnemyEasy1() {
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 441, 3f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(245, -200, 0, 4f, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
	}

	/**
	 * Scores 3 to 5: right and down lanes only, at -4 and -4.5; the left and up timestamps keep
	 * their last values.
	 */
	private void addEnemyEasy2() {
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 508, -4f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(310, 1100, 0, -4.5f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
	}

	/**
	 * Scores 30 to 69: four lanes at 7, -8, -8.5 and 8, using the shorter cooldowns the handler
	 * has just set.
	 */
	private void addEnemyEasySpeedup() {
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 441, 7f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 508, -8f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(310, 1100, 0, -8.5f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(245, -200, 0, 8, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
	}
	/**
	 * Score 70 and up: four lanes at 9.5, -10.5, -11 and 10.5.
	 */
	private void addEnemyEasySpeedupAgain() {
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 441, 9.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 508, -10.5f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(310, 1100, 0, -11f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(245, -200, 0, 10.5f, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
	}

	/**
	 * Adds one point per car the first time it is past its lane's exit line, and setRecord marks
	 * it so later frames skip it. Left lanes count at x > 1000, right at x < -100 and down at y <
	 * -100, the same lines updateCars uses; since scoring runs first in the frame, the car is
	 * counted before the sweep can remove it.
	 */
	private void scorePassedCars() {
		for (final LinkedSprite f : this.mCars) {
			if (f.getX() > 1000 && !f.isRecord()) {
				this.mScore++;
				this.mScoreString = intToString(mScore);
				f.setRecord();
			}

		}
		for (final LinkedSprite f : this.mCarsNormal) {
			if (f.getX() > 1000 && !f.isRecord()) {
				this.mScore++;
				this.mScoreString = intToString(mScore);
				f.setRecord();
			}

		}
		for (final LinkedSprite f : this.mCarsHard) {
			if (f.getX() > 1000 && !f.isRecord()) {
				this.mScore++;
				this.mScoreString = intToString(mScore);
				f.setRecord();
			}

		}
		for (final LinkedSprite f : this.mCarRs) {
			if (f.getX() < -100 && !f.isRecord()) {
				this.mScore++;
				this.mScoreString = intToString(mScore);
				f.setRecord();
			}

		}
		for (final LinkedSprite f : this.mCarUs) {
			if (f.getY() > 1000 && !f.isRecord()) {
				this.mScore++;
				this.mScoreString = intToString(mScore);
				f.setRecord();
			}

		}
		for (final LinkedSprite f : this.mCarUsNormal) {
			if (f.getY() > 1000 && !f.isRecord()) {
				this.mScore++;
				this.mScoreString = intToString(mScore);
				f.setRecord();
			}

		}
		for (final LinkedSprite f : this.mCarDs) {
			if (f.getY() < -100 && !f.isRecord()) {
				this.mScore++;
				this.mScoreString = intToString(mScore);
				f.setRecord();
			}

		}
		for (final LinkedSprite f : this.mCarDsHard) {
			if (f.getY() < -100 && !f.isRecord()) {
				this.mScore++;
				this.mScoreString = intToString(mScore);
				f.setRecord();
			}

		}

	}

	private void showMenuIf() {
		if (this.isWait) {
			// One one-second timer per crash: isWait is cleared as soon as it is registered, and
			// the timer only opens a closed menu, so the menu stays open until the player chooses.
			this.isWait = false;
			// Registered on the engine rather than the scene, so it still fires while a modal menu
			// stops scene updates; reset() removes it through clearUpdateHandlers.
			this.mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if (!ParticlyActivity.this.mScene.hasChildScene()) {
						ParticlyActivity.this.showMenu2(false);
					}
				}
			}));
		}
	}
	// CHAPTER 2

	private void addEnemyNormal() {
		// Chapter 2, scores 10 to 29: six lanes, two left (y 412 and 542), one right (y 472), one
		// down (x 280) and two up (x 210 and 350), each on its own timer.
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 412, 3f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeNormal >= mCarLeftCoolDownNormal) {
			this.addEnemySpriteLeftNormal(-200, 542, 3.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeNormal = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 472, -3f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(280, 1100, 0, -4.5f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(210, -200, 0, 5, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTimeNormal >= mCarUpCoolDownNormal) {
			this.addEnemySpriteUpNormal(350, -200, 0, 4.2f, mRandom.nextInt(9) + 1);
			mCarUpTimeNormal = System.currentTimeMillis();
		}
	}
	/**
	 * Scores 0 to 4: second left lane, right lane and first up lane only.
	 */
	private void addEnemyNormal1() {
		if (System.currentTimeMillis() - mCarLeftTimeNormal >= mCarLeftCoolDownNormal) {
			this.addEnemySpriteLeftNormal(-200, 542, 3.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeNormal = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 472, -3f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(210, -200, 0, 5, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
	}
	/**
	 * Scores 5 to 9: second left lane, right lane and down lane only.
	 */
	private void addEnemyNormal2() {
		if (System.currentTimeMillis() - mCarLeftTimeNormal >= mCarLeftCoolDownNormal) {
			this.addEnemySpriteLeftNormal(-200, 542, 3.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeNormal = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 472, -3f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(280, 1100, 0, -4.5f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
	}

	/**
	 * Scores 30 to 69: the same six lanes with faster cars; here the first up lane spawns at x 350
	 * and the second at x 210.
	 */
	private void addEnemyNormalSpeedup() {
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 412, 4f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeNormal >= mCarLeftCoolDownNormal) {
			this.addEnemySpriteLeftNormal(-200, 542, 4.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeNormal = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 472, -4f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(280, 1100, 0, -5.5f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(350, -200, 0, 4.8f, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTimeNormal >= mCarUpCoolDownNormal) {
			this.addEnemySpriteUpNormal(210, -200, 0, 4.5f, mRandom.nextInt(9) + 1);
			mCarUpTimeNormal = System.currentTimeMillis();
		}
	}

	/**
	 * Score 70 and up: the six lanes at the chapter's highest speeds.
	 */
	private void addEnemyNormalSpeedupAgain() {
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 412, 5.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeNormal >= mCarLeftCoolDownNormal) {
			this.addEnemySpriteLeftNormal(-200, 542, 5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeNormal = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 472, -4.5f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(210, -200, 0, 5.8f, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTimeNormal >= mCarUpCoolDownNormal) {
			this.addEnemySpriteUpNormal(350, -200, 0, 5.8f, mRandom.nextInt(9) + 1);
			mCarUpTimeNormal = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(280, 1100, 0, -5.5f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
	}
//CHAPTER 3
	private void addEnemyHard() {
		// Chapter 3, scores 15 to 29: eight lanes, three left (y 373, 443 and 513), one right (y
		// 573), two down (x 305 and 375) and two up (x 175 and 245), each with its own timestamp
		// and cooldown.
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 373, 4f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeNormal >= mCarLeftCoolDownNormal) {
			this.addEnemySpriteLeftNormal(-200, 443, 3.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeNormal = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeHard >= mCarLeftCoolDownHard) {
			this.addEnemySpriteLeftHard(-200, 513, 3.7f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeHard = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 573, -3f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(305, 1100, 0, -4.5f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTimeHard >= mCarDownCoolDownHard) {
			this.addEnemySpriteDownHard(375, 1100, 0, -4.2f, mRandom.nextInt(9) + 1);
			mCarDownTimeHard = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(175, -200, 0, 3.5f, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTimeNormal >= mCarUpCoolDownNormal) {
			this.addEnemySpriteUpNormal(245, -200, 0, 4.4f, mRandom.nextInt(9) + 1);
			mCarUpTimeNormal = System.currentTimeMillis();
		}
	}
	/**
	 * Scores 0 to 7: first left, right and first up lanes, at 3, -2 and 2.5.
	 */
	private void addEnemyHard1() {
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 373, 3f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 573, -2f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(175, -200, 0, 2.5f, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
	}
	/**
	 * Scores 8 to 14: first and third left lanes, right lane and first down lane.
	 */
	private void addEnemyHard2() {
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 373, 3f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeHard >= mCarLeftCoolDownHard) {
			this.addEnemySpriteLeftHard(-200, 513, 2.7f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeHard = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 573, -2f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(305, 1100, 0, -3.5f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
	}
	/**
	 * Scores 30 to 69: all eight lanes at higher speeds.
	 */
	private void addEnemyHardSpeedup() {
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 373, 5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeNormal >= mCarLeftCoolDownNormal) {
			this.addEnemySpriteLeftNormal(-200, 443, 4.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeNormal = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeHard >= mCarLeftCoolDownHard) {
			this.addEnemySpriteLeftHard(-200, 513, 5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeHard = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 573, -4.5f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(305, 1100, 0, -5.3f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTimeHard >= mCarDownCoolDownHard) {
			this.addEnemySpriteDownHard(375, 1100, 0, -4.7f, mRandom.nextInt(9) + 1);
			mCarDownTimeHard = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(175, -200, 0, 4.5f, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTimeNormal >= mCarUpCoolDownNormal) {
			this.addEnemySpriteUpNormal(245, -200, 0, 5.7f, mRandom.nextInt(9) + 1);
			mCarUpTimeNormal = System.currentTimeMillis();
		}
	}
	/**
	 * Score 70 and up: all eight lanes at the chapter's highest speeds.
	 */
	private void addEnemyHardSpeedupAgain() {
		if (System.currentTimeMillis() - mCarLeftTime >= mCarLeftCoolDown) {
			this.addEnemySpriteLeft(-200, 373, 5.2f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeNormal >= mCarLeftCoolDownNormal) {
			this.addEnemySpriteLeftNormal(-200, 443, 4.7f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeNormal = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarLeftTimeHard >= mCarLeftCoolDownHard) {
			this.addEnemySpriteLeftHard(-200, 513, 5.5f, 0, mRandom.nextInt(9) + 1);
			mCarLeftTimeHard = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarRightTime >= mCarRightCoolDown) {
			this.addEnemySpriteRight(750, 573, -4.9f, 0, mRandom.nextInt(9) + 1);
			mCarRightTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTime >= mCarDownCoolDown) {
			this.addEnemySpriteDown(305, 1100, 0, -5.5f, mRandom.nextInt(9) + 1);
			mCarDownTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarDownTimeHard >= mCarDownCoolDownHard) {
			this.addEnemySpriteDownHard(375, 1100, 0, -5f, mRandom.nextInt(9) + 1);
			mCarDownTimeHard = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTime >= mCarUpCoolDown) {
			this.addEnemySpriteUp(175, -200, 0, 4.9f, mRandom.nextInt(9) + 1);
			mCarUpTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - mCarUpTimeNormal >= mCarUpCoolDownNormal) {
			this.addEnemySpriteUpNormal(245, -200, 0, 6.5f, mRandom.nextInt(9) + 1);
			mCarUpTimeNormal = System.currentTimeMillis();
		}

	}

	/**
	 * Left-pads a score so it keeps its place in the HUD: 7 gives "    7", 42 gives "  42" and 250
	 * gives "250". A negative value gives an empty string.
	 */
	private String intToString(final int x) {
		String outPutString = "";
		if ((x >= 0) && (x < 10)) {
			outPutString = "    " + String.valueOf(x);
		} else if ((x >= 10) && (x < 100)) {
			outPutString = "  " + String.valueOf(x);
		} else if (x >= 100) {
			outPutString = String.valueOf(x);
		}
		return outPutString;
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper, and the
	 * message from roundWon runs there. Any message starts a new StatsTask with the shared stats
	 * and the application context; msg.what is not checked.
	 */
	public Handler mStatsHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			new StatsTask().execute(ParticlyActivity.sStats, ParticlyActivity.this.getApplicationContext());
		}
	};

	/**
	 * Writes the score to the "car" preferences under score1, score2 or score3 for level 1 of
	 * chapters 1 to 3, when it is at least the best loaded by loadPreferences. A tie rewrites the
	 * same value; with best 12 and score 9 nothing is written. Other levels store nothing.
	 */
	private void savePreferences() {
		// Create object of SharedPreferences.
		SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		// now get Editor
		SharedPreferences.Editor editor = gamePreferences.edit();
		// put your value

		if (this.mChapter == 1 && mLevel == 1 && mBest <= mScore) {
			editor.putInt("score1", mScore);
			editor.commit();
		}
		if (this.mChapter == 2 && mLevel == 1 && mBestNormal <= mScore) {
			editor.putInt("score2", mScore);
			editor.commit();
		}
		if (this.mChapter == 3 && mLevel == 1 && mBestHard <= mScore) {
			editor.putInt("score3", mScore);
			editor.commit();
		}

	}

	/**
	 * Reads only the current chapter's best, defaulting to 0; the other two fields keep their
	 * values.
	 */
	private void loadPreferences() {
		// Create object of SharedPreferences.
		SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		if (this.mChapter == 1 && mLevel == 1) {
			this.mBest = gamePreferences.getInt("score1", 0);
		}
		if (this.mChapter == 2 && mLevel == 1) {
			this.mBestNormal = gamePreferences.getInt("score2", 0);
		}
		if (this.mChapter == 3 && mLevel == 1) {
			this.mBestHard = gamePreferences.getInt("score3", 0);
		}
	}
	/**
	 * Tile 0 is the sound-on image and tile 1 sound-off, the same mapping createHUD and
	 * createMenuScene use when they start from the stored setting.
	 */
	private void enableSound() {
		this.mSound = true;
		this.backgroundMusic.play();
		this.mMenuSound.setCurrentTileIndex(0);
	}

	private void disableSound() {
		this.mSound = false;
		this.backgroundMusic.pause();
		this.mMenuSound.setCurrentTileIndex(1);
	}
}
