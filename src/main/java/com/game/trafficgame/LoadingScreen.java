/*
 * Runs the start menu of the traffic game on AndEngine and prepares the shared resources the game
 * activity needs. The engine calls onLoadEngine, then onLoadResources and then onLoadScene: the
 * first builds a 480x800 portrait camera, the second loads the menu images and fills
 * ParticlyActivity's static texture maps and sound arrays, and the third builds the scene.
 * Releasing play slides play and quit down to y 1000, out of view. A per-frame handler sees that
 * and slides the three difficulty buttons up. The first difficulty touch sets start and launches
 * ParticlyActivity for chapter 1, 2 or 3 through exit, exitN or exitH, while quit and Back show
 * the ADBoard10 panel on the HUD.
 */
package com.game.trafficgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The scene-level listener below returns false, so buttons react only through their own
 * onAreaTouched overrides.
 */
public class LoadingScreen extends BaseGameActivity implements Scene.IOnAreaTouchListener {
	/**
	 * Every sprite position and move target in onLoadScene is in this 480x800 camera space, so y
	 * 1000 lies below the visible area.
	 */
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 800;
	
	protected Camera mCamera;
	
	private Texture mTexture;
	public Texture mTexture2;
	
	private TextureRegion mLogoRegion;
	private Sprite mLogo;
	
	private TextureRegion mPlayRegion;
	private Sprite mPlay;
	
	private TextureRegion mQuitRegion;
	private Sprite mQuit;
	
	private TextureRegion mEasyRegion;
	private Sprite mEasy;
	
	private TextureRegion mNormalRegion;
	private Sprite mNormal;
	
	private TextureRegion mHardRegion;
	private Sprite mHard;
	
	private Texture mBackTexture;
	protected TextureRegion mBackTextureRegion;
	
	private TiledTextureRegion mCar1Region;
	private AnimatedSprite mCar1Sprite;
	/**
	 * Latched to true once the play button reaches y 1000; after that the update handler keeps
	 * driving the difficulty buttons.
	 */
	private boolean isPlay = false;
	public Random mRandom = new Random();
	
	private long mCarLeftTime = 0;
	private long mCarLeftCoolDown = 10000;
	
	/**
	 * One handler per difficulty button. They are built during activity construction, so their
	 * posts run on the main thread.
	 */
	final Handler exitHandler = new Handler();
	final Handler exitHandlerN = new Handler();
	final Handler exitHandlerH = new Handler();
	
	private Scene mScene;
	/**
	 * Set by the first difficulty touch; every difficulty button and the play button check it, so
	 * only one launch can start.
	 */
	private boolean start = false;
	final Runnable exitRunnable = new Runnable() {
		public void run() {exit();
		}
	};
	
	final Runnable exitRunnableN = new Runnable() {
		public void run() {exitN();
		}
	};
	
	final Runnable exitRunnableH = new Runnable() {
		public void run() {exitH();
		}
	};
	
	private static final String MYPREFS  = "car1";
	
	private HUD hud;
	private ADBoard10 mADboard;
	/**
	 * Static, so the banner from the latest onSetContentView is reachable without an instance.
	 */
	static AdView adView ;
	
	
	@Override
    protected void onSetContentView() {
		  final RelativeLayout relativeLayout = new RelativeLayout(this);
          final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
          				  FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

          	adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
	        adView.loadAd(new AdRequest());
	
	        this.mRenderSurfaceView = new RenderSurfaceView(this);
	        // The engine is the renderer, so every frame of the scene is drawn into this surface.
	        this.mRenderSurfaceView.setRenderer(this.mEngine);
	        
	        final RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
	        surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		    
	        // Starts as a copy of the surface parameters, then gets full width and its own wrapped
	        // height so the banner spans the bottom.
	        final RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
	        adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        adViewLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	        adViewLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
	        
	        relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
	        relativeLayout.addView(adView, adViewLayoutParams);
	        
	        this.setContentView(relativeLayout, relativeLayoutLayoutParams);
        }
	
	/**
	 * Easy path. It loads saved Stats if readObject finds any and re-points them at the
	 * "stats_data"/"_chapter1" file; otherwise it keeps the fresh instance. It then hands the
	 * result to ParticlyActivity.sStats, which the next activity reads. The stored level,
	 * defaulting to 1, goes into the stats, and whatever getMaxLevel reports is committed back
	 * before chapter 1 starts.
	 */
	private void exit() {
		
		Stats temp = new Stats(this, "stats_data", "_chapter1");
		
		Stats read = temp.readObject(this);
		if(read != null) {
			ParticlyActivity.sStats = read;
			ParticlyActivity.sStats.setFile("stats_data", "_chapter1");
		} else {
			ParticlyActivity.sStats = temp;
		}
		SharedPreferences settings = getSharedPreferences("BoxPref", 0);
		int mMaxLevel = settings.getInt("currentLevel_chapter1", 1);
		ParticlyActivity.sStats.setMaxLevel(mMaxLevel);
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putInt("currentLevel_chapter1", ParticlyActivity.sStats.getMaxLevel());
		mEditor.commit();
		
		Intent intent = new Intent(getBaseContext(), ParticlyActivity.class);
		intent.putExtra("chapter", 1);
		intent.putExtra("levels", 1);
		intent.putExtra("level", 1);
		startActivity(intent);
		// Finishing removes the menu from the back stack, so Back in the game does not return
		// here.
		finish();
	}
	
	/**
	 * Same steps as exit, using the same "_chapter1" stats file and preference key, but it starts
	 * chapter 2.
	 */
	private void exitN() {
		
		Stats temp = new Stats(this, "stats_data", "_chapter1");
		
		Stats read = temp.readObject(this);
		if(read != null) {
			ParticlyActivity.sStats = read;
			ParticlyActivity.sStats.setFile("stats_data", "_chapter1");
		} else {
			ParticlyActivity.sStats = temp;
		}
		SharedPreferences settings = getSharedPreferences("BoxPref", 0);
		int mMaxLevel = settings.getInt("currentLevel_chapter1", 1);
		ParticlyActivity.sStats.setMaxLevel(mMaxLevel);
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putInt("currentLevel_chapter1", ParticlyActivity.sStats.getMaxLevel());
		mEditor.commit();
		
		Intent intent = new Intent(getBaseContext(), ParticlyActivity.class);
		intent.putExtra("chapter", 2);
		intent.putExtra("levels", 1);
		intent.putExtra("level", 1);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Same steps as exit, using the same "_chapter1" stats file and preference key, but it starts
	 * chapter 3.
	 */
	private void exitH() {
		
		Stats temp = new Stats(this, "stats_data", "_chapter1");
		
		Stats read = temp.readObject(this);
		if(read != null) {
			ParticlyActivity.sStats = read;
			ParticlyActivity.sStats.setFile("stats_data", "_chapter1");
		} else {
			ParticlyActivity.sStats = temp;
		}
		SharedPreferences settings = getSharedPreferences("BoxPref", 0);
		int mMaxLevel = settings.getInt("currentLevel_chapter1", 1);
		ParticlyActivity.sStats.setMaxLevel(mMaxLevel);
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putInt("currentLevel_chapter1", ParticlyActivity.sStats.getMaxLevel());
		mEditor.commit();
		
		Intent intent = new Intent(getBaseContext(), ParticlyActivity.class);
		intent.putExtra("chapter", 3);
		intent.putExtra("levels", 1);
		intent.putExtra("level", 1);
		startActivity(intent);
		finish();
	}
	
	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				mCamera);
		// Touch callbacks run on the update thread. That is why the difficulty buttons hand their
		// scale change and activity switch to the UI thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		// Keeps the screen on while the menu is shown.
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("gfx/");
		
		mTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLogoRegion = TextureRegionFactory.createFromAsset(mTexture, this, "logo.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture);
		
		mTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Play and quit share one 256x256 atlas, play at y 0 and quit at y 100, so the play image
		// must fit in the top 100 pixels.
		mPlayRegion = TextureRegionFactory.createFromAsset(mTexture, this, "play.png", 0, 0);
		mQuitRegion = TextureRegionFactory.createFromAsset(mTexture, this, "quit.png", 0, 100);
		mEngine.getTextureManager().loadTexture(mTexture);
		
		mTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mEasyRegion = TextureRegionFactory.createFromAsset(mTexture, this, "easy.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture);
		
		mTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHardRegion = TextureRegionFactory.createFromAsset(mTexture, this, "hard.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture);
		
		mTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mNormalRegion = TextureRegionFactory.createFromAsset(mTexture, this, "normal.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture);
		
		mBackTexture = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackTextureRegion = TextureRegionFactory.createFromAsset(mBackTexture, this, "bg.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mBackTexture);
		
		mTexture = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The car sheet is cut into 2 columns and 1 row, which gives the two frames cycled by
		// animate in onLoadScene.
		mCar1Region = TextureRegionFactory.createTiledFromAsset(mTexture, this, "1.png", 0, 0, 2, 1);
		mEngine.getTextureManager().loadTexture(mTexture);
		
		load();
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene(2);

		// Zero color and zero parallax speed, so the full-screen background sprite never scrolls.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);

		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mBackTextureRegion)));
		
		mScene.setBackground(autoParallaxBackground);
		
		// Centered horizontally: a 400-pixel-wide logo gives x = (480 - 400) / 2 = 40, at y 50.
		mLogo = new Sprite((CAMERA_WIDTH - mLogoRegion.getWidth())/2, 50, mLogoRegion);
		// Loops forever (-1), scaling 1 to 1.02 over 1 s and back over 1 s, which gives a 2 s
		// pulse.
		IEntityModifier entityModifierLogo = new LoopEntityModifier(null, -1, null, new SequenceEntityModifier(
				new ScaleModifier(1f, 1f, 1.02f), 
				new ScaleModifier(1f, 1.02f,1f)));
		mLogo.registerEntityModifier(entityModifierLogo);
		mScene.attachChild(mLogo);

			 // Needs mCamera, which onLoadEngine has already set.
			 createHUD();
		
		// Over 0.3 s, play moves from y 440 and quit from y 570 down to y 1000, below the
		// 800-pixel camera; x stays the same.
		final IEntityModifier entityModifierPlay = new SequenceEntityModifier(
				new MoveModifier(0.3f, (CAMERA_WIDTH - mPlayRegion.getWidth())/2, (CAMERA_WIDTH - mPlayRegion.getWidth())/2, 440, 1000)
			);
		final IEntityModifier entityModifierQuit = new SequenceEntityModifier(
					new MoveModifier(0.3f, (CAMERA_WIDTH - mQuitRegion.getWidth())/2, (CAMERA_WIDTH - mQuitRegion.getWidth())/2, 570, 1000)
				);
		// The car crosses y 600 in 7 s, forever. It uses the play image's width, so a 200-pixel
		// play image gives x from 140 - 400 = -260 to 540, off both sides of the 480-pixel screen.
		final IEntityModifier entityModifierCar = new LoopEntityModifier(null, -1, null, 
				new MoveModifier(7.0f, (CAMERA_WIDTH - mPlayRegion.getWidth())/2 -400, (CAMERA_WIDTH - mPlayRegion.getWidth())/2 +400, 600, 600)
			);
		
		// Over 0.5 s each, the three difficulty buttons rise from y 1000 to y 380, 490 and 600
		// respectively.
		final IEntityModifier entityModifierEasy = new SequenceEntityModifier(
				new MoveModifier(.5f, (CAMERA_WIDTH - mEasyRegion.getWidth())/2, (CAMERA_WIDTH - mEasyRegion.getWidth())/2, 1000, 380)
			);
		
		final IEntityModifier entityModifierNormal = new SequenceEntityModifier(
				new MoveModifier(.5f, (CAMERA_WIDTH - mNormalRegion.getWidth())/2, (CAMERA_WIDTH - mNormalRegion.getWidth())/2, 1000, 490)
			);
		
		final IEntityModifier entityModifierHard = new SequenceEntityModifier(
				new MoveModifier(.5f, (CAMERA_WIDTH - mHardRegion.getWidth())/2, (CAMERA_WIDTH - mHardRegion.getWidth())/2, 1000, 600)
			);

		mPlay = new Sprite((CAMERA_WIDTH - mPlayRegion.getWidth())/2, 440, mPlayRegion){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
			
				// Acts on finger release and only before a difficulty is picked; it starts the
				// slide-out that the update handler waits for.
				if(pSceneTouchEvent.isActionUp() && start == false){
				
					mPlay.registerEntityModifier(entityModifierPlay);
					mQuit.registerEntityModifier(entityModifierQuit);
				}
				return true;
			}
		};
		mScene.attachChild(mPlay);
		mScene.registerTouchArea(mPlay);
		mQuit = new Sprite((CAMERA_WIDTH - mQuitRegion.getWidth())/2, 570, mQuitRegion){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
		
				// Quit does not close the activity; on release it shows the ad board, as Back
				// does.
				if(pSceneTouchEvent.isActionUp())
					mADboard.show();
				return true;
			}
		};

		mScene.attachChild(mQuit);
		mScene.registerTouchArea(mQuit);	
		
		// Starts at the same x and y as the car modifier's first position, so the loop shows no
		// jump. animate(200, true) switches between its two frames every 200 ms.
		mCar1Sprite = new AnimatedSprite((CAMERA_WIDTH - mPlayRegion.getWidth())/2 - 400, 600, mCar1Region);
        mCar1Sprite.animate(200, true);
        mCar1Sprite.registerEntityModifier(entityModifierCar);
        mScene.attachChild(mCar1Sprite);
		
        mEasy = new Sprite((CAMERA_WIDTH - mEasyRegion.getWidth())/2, 1000, mEasyRegion){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
				
				// Touches run on the update thread (see onLoadEngine), so the scale change and the
				// activity switch are handed to the UI thread. start is set here, before that, so
				// none of the three difficulty buttons passes this check again. Unlike play, this
				// fires on finger down.
				if(pSceneTouchEvent.isActionDown() && start == false){
					start = true;
					runOnUiThread(new Runnable() {
						public void run() {
					mEasy.setScale(1.2f);
					exitHandler.post(exitRunnable);	
						}});
				}
				return true;
			}
		};
		mScene.attachChild(mEasy);
		mScene.registerTouchArea(mEasy);
		
		// Same pattern as the easy button, but it triggers exitN (chapter 2).
		mNormal = new Sprite((CAMERA_WIDTH - mNormalRegion.getWidth())/2, 1000, mNormalRegion){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
				
				if(pSceneTouchEvent.isActionDown() && start == false){
					start = true;
					runOnUiThread(new Runnable() {
						public void run() {
					mNormal.setScale(1.2f);
					exitHandlerN.post(exitRunnableN);	
						}});
				}
				return true;
			}
		};
		mScene.attachChild(mNormal);
		mScene.registerTouchArea(mNormal);
		
		// Same pattern as the easy button, but it triggers exitH (chapter 3).
		mHard = new Sprite((CAMERA_WIDTH - mHardRegion.getWidth())/2, 1000, mHardRegion){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
				
				if(pSceneTouchEvent.isActionDown() && start == false){
					start = true;
					runOnUiThread(new Runnable() {
						public void run() {
					mHard.setScale(1.2f);
					exitHandlerH.post(exitRunnableH);	
						}});
				}
				return true;
			}
		};
		mScene.attachChild(mHard);
		mScene.registerTouchArea(mHard);
		
		mScene.setOnAreaTouchListener(this);
		// Runs every frame on the update thread and drives the menu's two-stage transition.
		mScene.registerUpdateHandler(new IUpdateHandler(){
			public void reset() {}
			
			public void onUpdate(float pSecondsElapsed) {

				// Once the play button has moved off screen, slide in the difficulty buttons
				if(mPlay.getY() == 1000 && isPlay == false) {
					isPlay = true;
				}
				
				// From the latch on, every frame clears each difficulty button's modifiers and
				// registers the same slide-in modifier instance again.
				if(isPlay) {

					mEasy.clearEntityModifiers();
					mEasy.registerEntityModifier(entityModifierEasy);
					mNormal.clearEntityModifiers();
					mNormal.registerEntityModifier(entityModifierNormal);
					mHard.clearEntityModifiers();
					mHard.registerEntityModifier(entityModifierHard);
				}
				
			}});		
		return mScene;
	}

	
	@Override
	public void onLoadComplete() {
	}
	
	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}
	
	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
	
	/**
	 * Textures first, because loadTextures creates the sound arrays whose lengths loadSounds loops
	 * over.
	 */
	private void load() {
		loadTextures();
		loadSounds();
	}
	
	/**
	 * Rebuilds ParticlyActivity's static texture maps, holder list and two-slot sound arrays on
	 * every call, replacing earlier contents. The atlases are collected in sTextureHolders and not
	 * loaded into this engine's texture manager here.
	 */
	private void loadTextures() {
		ParticlyActivity.sTextures = new HashMap<>();
		ParticlyActivity.sTiledTextures = new HashMap<>();
		ParticlyActivity.sTextureHolders = new ArrayList<>();
		
		ParticlyActivity.sGasSounds = new Sound[2];
		ParticlyActivity.sBrakeSounds = new Sound[2];
		ParticlyActivity.sCrashSounds = new Sound[2];
		
		TextureRegionFactory.setAssetBasePath("gfx/");
		
		// Installs a new active BufferObjectManager before the regions below are created.
		BufferObjectManager.setActiveInstance(new BufferObjectManager());
		
		// Three images are stacked at y 0, 32 and 64 in a 32x128 atlas, so each must be at most 32
		// pixels tall and 32 wide.
		Texture texture = new Texture(32, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("particle", TextureRegionFactory.createFromAsset(texture, this, "particle_point.png", 0, 0));
		ParticlyActivity.sTextures.put("particleWaypoint", TextureRegionFactory.createFromAsset(texture, this, "particle_waypoint.png", 0, 32));
		ParticlyActivity.sTextures.put("particleLauncher", TextureRegionFactory.createFromAsset(texture, this, "particle_launcher.png", 0, 64));
		ParticlyActivity.sTextureHolders.add(texture);
		
		Texture texture1 = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Two images at y 0 and 64 in a 128x128 atlas, so each gets at most 64 rows.
		ParticlyActivity.sTextures.put("particle1", TextureRegionFactory.createFromAsset(texture1, this, "particle.png", 0, 0));
		ParticlyActivity.sTextures.put("particle2", TextureRegionFactory.createFromAsset(texture1, this, "particle1.png", 0, 64));
		
		ParticlyActivity.sTextureHolders.add(texture1);
		
		Texture texture2 = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The reset image sits at x 0 and the select image at x 256, so each gets up to 256
		// columns. The sound sheet from y 328 is cut into 2 columns by 1 row.
		ParticlyActivity.sTextures.put("menuReset", TextureRegionFactory.createFromAsset(texture2, this, "menu_reset.png", 0, 0));
		ParticlyActivity.sTextures.put("menuSelect", TextureRegionFactory.createFromAsset(texture2, this, "menu_select.png", 256, 0));
		ParticlyActivity.sTiledTextures.put("menuSound", TextureRegionFactory.createTiledFromAsset(texture2, this, "menu_sound.png", 0, 328, 2, 1));
		ParticlyActivity.sTextureHolders.add(texture2);
		
		Texture texture3 = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("up", TextureRegionFactory.createFromAsset(texture3, this, "up.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture3);
		
		Texture texture4 = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("bottom", TextureRegionFactory.createFromAsset(texture4, this, "bottom.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture4);
		
		Texture texture5 = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each car image gets its own atlas sized to fit it: 64x128 for car1 to car8, 64x256 for
		// car9, 128x64 for car11 to car88 and 256x64 for car99.
		ParticlyActivity.sTextures.put("car1", TextureRegionFactory.createFromAsset(texture5, this, "car1.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture5);
		
		Texture texture6 = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car2", TextureRegionFactory.createFromAsset(texture6, this, "car2.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture6);
		
		Texture texture7 = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car3", TextureRegionFactory.createFromAsset(texture7, this, "car3.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture7);
		
		Texture texture8 = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car4", TextureRegionFactory.createFromAsset(texture8, this, "car4.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture8);
		
		Texture texture9 = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car5", TextureRegionFactory.createFromAsset(texture9, this, "car5.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture9);
		
		Texture texture10 = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car6", TextureRegionFactory.createFromAsset(texture10, this, "car6.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture10);
		
		Texture texture11 = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car7", TextureRegionFactory.createFromAsset(texture11, this, "car7.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture11);
		
		Texture texture12 = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car8", TextureRegionFactory.createFromAsset(texture12, this, "car8.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture12);
		
		Texture texture13 = new Texture(64, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car9", TextureRegionFactory.createFromAsset(texture13, this, "car9.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture13);
		
		Texture texture14 = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car11", TextureRegionFactory.createFromAsset(texture14, this, "car11.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture14);
		
		Texture texture15 = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car22", TextureRegionFactory.createFromAsset(texture15, this, "car22.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture15);
		
		Texture texture16 = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car33", TextureRegionFactory.createFromAsset(texture16, this, "car33.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture16);
		
		Texture texture17 = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car44", TextureRegionFactory.createFromAsset(texture17, this, "car44.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture17);
		
		Texture texture18 = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car55", TextureRegionFactory.createFromAsset(texture18, this, "car55.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture18);
		
		Texture texture19 = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car66", TextureRegionFactory.createFromAsset(texture19, this, "car66.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture19);
		
		Texture texture20 = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car77", TextureRegionFactory.createFromAsset(texture20, this, "car77.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture20);
		
		Texture texture21 = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car88", TextureRegionFactory.createFromAsset(texture21, this, "car88.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture21);
		
		Texture texture22 = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("car99", TextureRegionFactory.createFromAsset(texture22, this, "car99.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture22);
		
		// Uses the repeating variant of the bilinear option. The sheet is cut into 2 columns by 5
		// rows, ten frames in all.
		Texture texture23 = new Texture(256, 512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTiledTextures.put("bombbang", TextureRegionFactory.createTiledFromAsset(texture23, this, "bombbang.png", 0, 0, 2, 5));
		ParticlyActivity.sTextureHolders.add(texture23);
	}
	
	/**
	 * Fills each two-slot array from files numbered i + 1, so brake1.ogg and brake2.ogg, then
	 * crash and gas. A fresh SoundManager is created here instead of the engine's. An IOException
	 * is logged and stops the loading, leaving the later slots unset.
	 */
	private void loadSounds() {
		SoundManager soundManager = new SoundManager();
		
		SoundFactory.setAssetBasePath("sfx/");
		try {
			for(int i = 0, len = ParticlyActivity.sBrakeSounds.length;i < len; i++) {
				ParticlyActivity.sBrakeSounds[i] = SoundFactory.createSoundFromAsset(soundManager, this, "brake" + (i + 1) + ".ogg");
			}
			for(int i = 0, len = ParticlyActivity.sCrashSounds.length;i < len; i++) {
				ParticlyActivity.sCrashSounds[i] = SoundFactory.createSoundFromAsset(soundManager, this, "crash" + (i + 1) + ".ogg");
			}
			for(int i = 0, len = ParticlyActivity.sGasSounds.length;i < len; i++) {
				ParticlyActivity.sGasSounds[i] = SoundFactory.createSoundFromAsset(soundManager, this, "gas" + (i + 1) + ".ogg");
			}
		} catch (IOException e) {
			Log.i("TMX File Error", e.toString());
		}
	}
	
	private void reset() {
		finish();
	}
	
	/**
	 * The ad board is 600x128 and starts at y 1000, below the camera, until show() is called.
	 * Attaching the HUD to the camera draws it above the scene.
	 */
	private void createHUD() {
		hud = new HUD();
		mADboard = new ADBoard10(0, 0, 600, 128);
		mADboard.setPosition(0, 1000);
		mADboard.init(hud, mEngine, this);
		hud.attachChild(mADboard);
		mCamera.setHUD(hud);
	}
	
	@Override
	public void onBackPressed() {
		mADboard.show();
	}
}
