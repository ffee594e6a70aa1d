/*
 * Robolectric tests of the game activity ParticlyActivity. startGame(chapter) builds the game
 * through an ActivityController; the tests then tap cars and HUD items, idle for a given number of
 * milliseconds and set fields such as mScore. They check cars, score texts, sounds, shared
 * preferences and the saved Stats. Small helpers count sound plays, read a ChangeableText field,
 * open a preference file and count explosion parts on the scene. Several tests start a second game
 * to prove that a setting or a best score carries over.
 */
package com.game.trafficgame;

import static com.game.trafficgame.Player.chooseDifficulty;
import static com.game.trafficgame.Player.get;
import static com.game.trafficgame.Player.idle;
import static com.game.trafficgame.Player.set;
import static com.game.trafficgame.Player.startGame;
import static com.game.trafficgame.Player.startMenu;
import static com.game.trafficgame.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ParticlyActivityTest {
	/**
	 * Sums getPlayCount over the whole array, so a test can compare totals before and after an
	 * event without knowing which randomly chosen sound played.
	 */
	private static int plays(final Sound[] pSounds) {
		int plays = 0;
		for (final Sound sound : pSounds) {
			plays += sound.getPlayCount();
		}
		return plays;
	}

	private static String text(final ParticlyActivity pGame, final String pField) {
		return ((ChangeableText) get(pGame, pField)).getText();
	}

	private static SharedPreferences prefs(final ParticlyActivity pGame, final String pName) {
		return pGame.getSharedPreferences(pName, 0);
	}

	/**
	 * Counts the scene's direct children that are an AnimatedSprite, which AnimatedSpritePool
	 * attaches to mScene, or a ParticleSystem from Emitters; a crash adds one of each.
	 */
	private static int explosionParts(final ParticlyActivity pGame) {
		int parts = 0;
		for (int i = 0; i < pGame.mScene.getChildCount(); i++) {
			if (pGame.mScene.getChild(i) instanceof AnimatedSprite
					|| pGame.mScene.getChild(i) instanceof ParticleSystem) {
				parts++;
			}
		}
		return parts;
	}

	/** The level loads, the HUD, menu and world are built and the music plays. */
	@Test
	public void gameStartLoadsTheLevel() {
		final ParticlyActivity game = startGame(2).get();
		assertSame(game.mScene, game.getEngine().getScene());
		assertEquals(600, ((Sprite) get(game, "mRoof")).getWidth(), 0);
		assertEquals(1000, ((TextureRegion) get(game, "mParallaxLayerBack")).getHeight(), 0);
		// Child 1 of the scene is the layer that Entities attaches map tiles to; its first child
		// here is 600 wide.
		assertEquals(600, game.mScene.getChild(1).getFirstChild().getWidth(), 0);
		assertEquals("Score:", text(game, "mScoreIconText"));
		assertTrue(((ChangeableText) get(game, "mBestNormalText")).isVisible());
		assertTrue(game.mCamera.getHUD() != null);
		assertNotNull(game.mPhysicsWorld);
		assertTrue(((Music) get(game, "backgroundMusic")).isPlaying());
		assertTrue(((Music) get(game, "backgroundMusic")).isLooping());
		assertEquals(ParticlyActivity.STATE_RUNNING, game.mState);
	}

	/** Cars spawn, move, score 1 past the edge and go back to their pool. */
	@Test
	public void carsThatLeaveScoreAndReturnToTheirPool() {
		final ParticlyActivity game = startGame(1).get();
		// Chapter 1 starts with exactly one car in mCars and one in mCarUs.
		assertEquals(1, game.mCars.size());
		assertEquals(1, game.mCarUs.size());
		final LinkedSprite left = game.mCars.get(0);
		final LinkedSprite down = game.mCarUs.get(0);
		final ArrayList<Sprite> leftTrail = ((ArrayList<ArrayList<Sprite>>) get(game,
				"AllTailObject")).get(0);
		final ArrayList<Sprite> downTrail = ((ArrayList<ArrayList<Sprite>>) get(game,
				"AllTailObjectU")).get(0);
		final float startX = left.getX();
		idle(2500);
		// Worked example: 2.5 s of idle at a spawn speed of 3 m/s, at 32 px per metre, moves the
		// car 240 px; the tolerance is 10 px.
		assertEquals(startX + 2.5f * 3 * 32, left.getX(), 10);
		tap(game, left);
		idle(1500);
		// The score text is padded to five characters, so a score of 1 reads as four spaces and a
		// 1.
		assertEquals("    1", text(game, "mScoreText"));
		tap(game, down);
		idle(1000);
		assertEquals("    2", text(game, "mScoreText"));
		// After one more second both cars are recycled: detached, hidden and without a physics
		// connector, and the sprites of their trails are detached too.
		idle(1000);
		assertFalse(game.mCars.contains(left));
		assertFalse(game.mCarUs.contains(down));
		for (final LinkedSprite car : new LinkedSprite[] { left, down }) {
			assertNull(car.getParent());
			assertFalse(car.isVisible());
			assertNull(game.mPhysicsWorld.getPhysicsConnectorManager()
					.findPhysicsConnectorByShape(car));
		}
		for (final ArrayList<Sprite> trail : List.of(leftTrail, downTrail)) {
			for (final Sprite sprite : trail) {
				assertNull(sprite.getParent());
			}
		}
		// The list of left-lane trails is emptied, and the score stays at 2, so a recycled car is
		// not scored again.
		assertEquals(0, ((ArrayList<?>) get(game, "AllTailObject")).size());
		assertEquals("    2", text(game, "mScoreText"));
	}

	/** A tap sends a car at 7 times its spawn speed with a gas sound and a trail. */
	@Test
	public void tapSendsACarOff() {
		final ParticlyActivity game = startGame(1).get();
		idle(2500);
		final LinkedSprite car = game.mCars.get(0);
		final int gas = plays(ParticlyActivity.sGasSounds);
		tap(game, car);
		assertTrue(car.getHit());
		// The sprite's user data holds its Box2D body; the velocity of 21 after the tap is 7 times
		// the spawn speed of 3.
		assertEquals(21, ((Body) car.getUserData()).getLinearVelocity().x, 0.001);
		assertEquals(gas + 1, plays(ParticlyActivity.sGasSounds));
		idle(300);
		final ArrayList<ArrayList<Sprite>> trails = get(game, "AllTailObject");
		// 300 ms after the tap, the first sprite of the left car's trail is visible, while the
		// other car stays untapped.
		assertTrue(trails.get(0).get(0).isVisible());
		assertFalse(game.mCarUs.get(0).getHit());
	}

	/** A crash explodes, the menu opens a second later and stays open. */
	@Test
	public void crashOpensTheMenuThatStaysOpen() {
		final ParticlyActivity game = startGame(1).get();
		final int crashes = plays(ParticlyActivity.sCrashSounds);
		int frames = 0;
		// Waits up to 1000 frames of 16 ms for the two spawned cars to meet; the bound keeps a
		// missed crash from hanging the test.
		while (!game.mCars.get(0).isDead() && frames++ < 1000) {
			idle(16);
		}
		assertTrue(game.mCarUs.get(0).isDead());
		assertEquals(crashes + 1, plays(ParticlyActivity.sCrashSounds));
		// At the crash, one bang sprite and one particle burst are on the scene; Emitters removes
		// the burst after 0.5 s, so by 900 ms only the sprite is left.
		assertEquals(2, explosionParts(game));
		idle(900);
		assertEquals("the particle burst has gone", 1, explosionParts(game));
		// At 900 ms the menu is not open yet, and by 1100 ms it is, which matches the one-second
		// wait after a crash.
		assertFalse(game.mScene.hasChildScene());
		idle(200);
		assertTrue(game.mScene.hasChildScene());
		final float x = game.mCars.get(0).getX();
		idle(5000);
		assertTrue(game.mScene.hasChildScene());
		// With the menu open, the car's x does not change over 5 s, so the world stays stopped.
		assertEquals(x, game.mCars.get(0).getX(), 0);
	}

	/** Reset restarts the level; Menu goes back to LoadingScreen. */
	@Test
	public void menuResetsOrLeaves() {
		final ParticlyActivity game = startGame(3).get();
		set(game, "mScore", 4);
		game.showMenu2(false);
		final Scene scene = game.mScene;
		// Menu items are looked up by the names they were given with CustomMenuScene.add.
		tap(game, (Shape) ((CustomMenuScene) scene.getChildScene()).mItems.get("menuReset"));
		// Reset puts a new scene on the engine and clears the score and the cars.
		assertNotSame(scene, game.mScene);
		assertSame(game.mScene, game.getEngine().getScene());
		assertFalse(game.mScene.hasChildScene());
		assertEquals(0, (int) get(game, "mScore"));
		assertTrue(game.mCars.isEmpty());

		game.showMenu2(false);
		tap(game, (Shape) ((CustomMenuScene) game.mScene.getChildScene()).mItems.get("menuSelect"));
		final Intent back = shadowOf(game).getNextStartedActivity();
		assertEquals(LoadingScreen.class.getName(), back.getComponent().getClassName());
		// Leaving through menuSelect carries the chapter back to LoadingScreen, with levels 1.
		assertEquals(3, back.getIntExtra("chapter", 0));
		assertEquals(1, back.getIntExtra("levels", 0));
		assertTrue(game.isFinishing());
	}

	/** A score at or above the best is saved on pause and shown as Best next game. */
	@Test
	public void bestScoreIsSavedAndShownNextGame() {
		final ActivityController<ParticlyActivity> controller = startGame(1);
		final ParticlyActivity game = controller.get();
		set(game, "mScore", 12);
		// The best score is stored in the "car" preferences under "score" plus the chapter number.
		controller.pause();
		assertEquals(12, prefs(game, "car").getInt("score1", 0));
		controller.resume();
		set(game, "mScore", 5);
		game.onBackPressed();
		// 5 is below the stored 12, so leaving with it does not overwrite the best.
		assertEquals("a lower score is not saved", 12, prefs(game, "car").getInt("score1", 0));

		final ParticlyActivity next = startGame(1).get();
		idle(50);
		// The next game of chapter 1 reads the best back and shows it padded to four characters.
		assertEquals("  12", text(next, "mBestText"));
	}

	/** The HUD's sound button flips music, icon and setting for the next game. */
	@Test
	public void soundButtonFlipsTheSetting() {
		final ParticlyActivity game = startGame(1).get();
		final Music music = get(game, "backgroundMusic");
		// One tap on mMenuSound turns sound off: the music stops, the icon shows tile 1 and false
		// is stored under "sound" in BoxPref.
		tap(game, game.mMenuSound);
		assertFalse(game.mSound);
		assertFalse(music.isPlaying());
		assertEquals(1, game.mMenuSound.getCurrentTileIndex());
		assertFalse(prefs(game, "BoxPref").getBoolean("sound", true));

		// A new game reads that setting back; tapping the button again turns the music on and
		// stores true.
		final ParticlyActivity next = startGame(1).get();
		assertFalse(next.mSound);
		assertFalse(((Music) get(next, "backgroundMusic")).isPlaying());
		assertEquals(1, next.mMenuSound.getCurrentTileIndex());
		tap(next, next.mMenuSound);
		assertTrue(((Music) get(next, "backgroundMusic")).isPlaying());
		assertTrue(prefs(next, "BoxPref").getBoolean("sound", false));
	}

	/** BACK opens and closes the menu; onBackPressed goes to LoadingScreen. */
	@Test
	public void backTogglesTheMenuAndLeaves() {
		final ParticlyActivity game = startGame(2).get();
		final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first BACK opens the menu as a child scene and reports the key as handled; the
		// second BACK closes it.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(game.mScene.hasChildScene());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(game.mScene.hasChildScene());

		set(game, "mScore", 3);
		// onBackPressed also saves the score 3 as chapter 2's best.
		game.onBackPressed();
		final Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(LoadingScreen.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("chapter", 0));
		assertTrue(game.isFinishing());
		assertEquals(3, prefs(game, "car").getInt("score2", 0));
	}

	/** Pause saves the best and pauses music; resume re-reads it and plays. */
	@Test
	public void pauseAndResume() {
		final ActivityController<ParticlyActivity> controller = startGame(3);
		final ParticlyActivity game = controller.get();
		final Music music = get(game, "backgroundMusic");
		set(game, "mScore", 2);
		controller.pause();
		assertFalse(music.isPlaying());
		assertEquals(2, prefs(game, "car").getInt("score3", 0));
		// Writing 9 while paused shows that resume reads the best again into mBestHard.
		prefs(game, "car").edit().putInt("score3", 9).commit();
		controller.resume();
		assertEquals(9, (int) get(game, "mBestHard"));
		assertTrue(music.isPlaying());
	}

	/** roundWon saves the level's stats and unlocks the next level for the menu. */
	@Test
	public void roundWonSavesAndUnlocks() throws Exception {
		final ParticlyActivity game = startGame(1).get();
		// Marking way point 3 and idling 3 s gives roundWon a record to save.
		game.mWayPoints.put(3, true);
		idle(3000);
		game.roundWon();
		assertEquals(ParticlyActivity.STATE_OVER, game.mState);
		// The level preference is already 2 when roundWon returns, but the Stats file is written
		// by StatsTask in the background, hence the polling below.
		assertEquals(2, prefs(game, "BoxPref").getInt("currentLevel_chapter1", 0));
		Stats saved = null;
		// Polls up to 100 times, idling and sleeping 20 ms each time, until the file
		// stats_data_chapter1 can be read.
		for (int i = 0; i < 100 && saved == null; i++) {
			idle(20);
			Thread.sleep(20);
			saved = new Stats(game, "stats_data", "_chapter1").readObject(game);
		}
		assertNotNull(saved);

		final LoadingScreen menu = startMenu();
		// Choosing chapter 1 on a fresh menu puts the saved Stats in ParticlyActivity.sStats,
		// whose max level is now 2.
		chooseDifficulty(menu, 1);
		assertEquals(2, ParticlyActivity.sStats.getMaxLevel());
		final HashMap<Integer, Boolean> wayPoints = new HashMap<>();
		ParticlyActivity.sStats.getLevel(1, wayPoints);
		assertTrue(wayPoints.get(3));
		final HashMap<Integer, ?> levels = get(ParticlyActivity.sStats, "mLevels");
		// The allowed range of 2950 to 3150 ms covers the 3000 ms idled before roundWon.
		assertEquals(3050, (long) get(levels.get(1), "mTime"), 100);
		assertEquals(2, menu.getSharedPreferences("BoxPref", 0).getInt("currentLevel_chapter1", 0));
	}

	/** The game started without the menu finishes and starts LoadingScreen. */
	@Test
	public void gameWithoutTheMenuGoesToIt() {
		// Nulling the static stats and textures makes the game start as if the menu had never run.
		ParticlyActivity.sStats = null;
		ParticlyActivity.sTextures = null;
		final ParticlyActivity game = Robolectric.buildActivity(ParticlyActivity.class).setup()
				.get();
		idle(100);
		assertTrue(game.isFinishing());
		assertEquals(LoadingScreen.class.getName(), shadowOf(game).getNextStartedActivity()
				.getComponent().getClassName());
		// The game finishes without setting a scene on the engine.
		assertNull(game.getEngine().getScene());
	}

	/** A new intent takes its chapter and level and rebuilds the scene. */
	@Test
	public void newIntentRebuildsTheScene() {
		final ActivityController<ParticlyActivity> controller = startGame(1);
		final ParticlyActivity game = controller.get();
		final Scene scene = game.mScene;
		// An intent for chapter 2 puts a new scene on the engine and sets mChapter to 2.
		controller.newIntent(new Intent().putExtra("chapter", 2).putExtra("level", 1));
		assertNotSame(scene, game.mScene);
		assertSame(game.mScene, game.getEngine().getScene());
		assertEquals(2, (int) get(game, "mChapter"));
		idle(50);
		assertTrue(((ChangeableText) get(game, "mBestNormalText")).isVisible());
		// After 50 ms, the first car of mCarsNormal sits at y 542, within 1 px.
		assertEquals(542, game.mCarsNormal.get(0).getY(), 1);
	}

	/** The spawner's tiers pick lanes, speeds and cool-downs by chapter and score. */
	@Test
	public void scoreTiersPickLanesSpeedsAndCoolDowns() {
		final ParticlyActivity easy = startGame(1).get();
		// At score 0, chapter 1 has no right-lane car; at score 3, right and down cars appear with
		// speeds -4 and -4.5.
		assertTrue(easy.mCarRs.isEmpty());
		set(easy, "mScore", 3);
		idle(50);
		assertEquals(-4f, easy.mCarRs.get(0).getSpeedx(), 0);
		assertEquals(-4.5f, easy.mCarDs.get(0).getSpeedy(), 0);
		set(easy, "mScore", 30);
		set(easy, "mCarLeftTime", 0L);
		idle(50);
		assertEquals(7f, easy.mCars.get(1).getSpeedx(), 0);
		assertEquals(6000L, (long) get(easy, "mCarLeftCoolDown"));
		set(easy, "mScore", 70);
		idle(50);
		assertEquals(5500L, (long) get(easy, "mCarLeftCoolDown"));

		final ParticlyActivity hard = startGame(3).get();
		// Chapter 3 has no car in mCarsHard at score 0; at score 8 one spawns at speed 2.7.
		assertTrue(hard.mCarsHard.isEmpty());
		set(hard, "mScore", 8);
		idle(50);
		assertEquals(2.7f, hard.mCarsHard.get(0).getSpeedx(), 0);
		set(hard, "mScore", 15);
		set(hard, "mCarDownCoolDownHard", 1L);
		idle(50);
		assertEquals(7000L, (long) get(hard, "mCarDownCoolDownHard"));
		assertEquals(-4.2f, hard.mCarDsHard.get(0).getSpeedy(), 0);
	}

	/** Each lane scores once for a car past its edge: x > 1000, x < -100, y > 1000, y < -100. */
	@Test
	public void carsScoreOnceAtTheirEdges() {
		final ParticlyActivity game = startGame(1).get();
		set(game, "mScore", 3);
		idle(50);
		final List<LinkedSprite> cars = new ArrayList<>();
		cars.add(game.mCars.get(0));
		cars.add(game.mCarUs.get(0));
		cars.add(game.mCarRs.get(0));
		cars.add(game.mCarDs.get(0));
		// Each row places one car just past its lane's edge: x 1010, y 1010, x -200 and y -200.
		final float[][] places = { { 1010, 441 }, { 245, 1010 }, { -200, 508 }, { 310, -200 } };
		for (int i = 0; i < 4; i++) {
			final Body body = (Body) cars.get(i).getUserData();
			// A body's position is its centre in metres, so the top-left target plus half the
			// car's size is divided by 32.
			body.setTransform((places[i][0] + cars.get(i).getWidth() / 2) / 32,
					(places[i][1] + cars.get(i).getHeight() / 2) / 32, body.getAngle());
		}
		idle(100);
		// Four cars past their edges raise the score from 3 to 7; the same 7 after another 100 ms
		// shows that each was scored once.
		assertEquals(7, (int) get(game, "mScore"));
		idle(100);
		assertEquals(7, (int) get(game, "mScore"));
	}

	/** The menu opens in any state but closes only while the game is running. */
	@Test
	public void menuClosesOnlyWhileRunning() {
		final ParticlyActivity game = startGame(1).get();
		game.showMenu2(false);
		// Opening the menu adds the STATE_MENU bit to STATE_RUNNING.
		assertEquals(ParticlyActivity.STATE_RUNNING | ParticlyActivity.STATE_MENU, game.mState);
		game.showMenu2(false);
		assertFalse(game.mScene.hasChildScene());
		assertEquals(ParticlyActivity.STATE_RUNNING, game.mState);
		// After roundWon the game is over, so the first call opens the menu and the second no
		// longer closes it.
		game.roundWon();
		game.showMenu2(false);
		game.showMenu2(false);
		assertTrue(game.mScene.hasChildScene());
	}
}
