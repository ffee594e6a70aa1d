/*
 * Robolectric tests of the menu activity LoadingScreen, driven through Player's helpers. startMenu
 * builds the menu, tap and touch send touches to a shape, idle(ms) waits out timed moves between
 * steps, and get reads a named field. Each test checks what the menu shows and which activity and
 * extras it leads to. Because ParticlyActivity's static stats outlive one activity, a test clears
 * them when it needs a fresh start.
 */
package com.game.trafficgame;

import static com.game.trafficgame.Player.chooseDifficulty;
import static com.game.trafficgame.Player.get;
import static com.game.trafficgame.Player.idle;
import static com.game.trafficgame.Player.startMenu;
import static com.game.trafficgame.Player.tap;
import static com.game.trafficgame.Player.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {
	/** The README's start command: the launcher entry starts the menu. */
	@Test
	public void startsFromTheLauncherEntry() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		assertEquals(LoadingScreen.class.getName(), launch.getComponent().getClassName());

		final LoadingScreen menu = Robolectric.buildActivity(LoadingScreen.class, launch).setup()
				.get();
		// A 100 ms idle comes before the checks on the scene, the logo, the board, the textures
		// and the sounds.
		idle(100);
		assertNotNull(menu.getEngine().getScene());
		assertEquals(400, ((Shape) get(menu, "mLogo")).getWidth(), 0);
		assertTrue(menu.mCamera.hasHUD());
		// The board waits at y 1000, below the view, until Quit or Back shows it.
		assertEquals(1000, ((Shape) get(menu, "mADboard")).getY(), 0);
		assertEquals(27, ParticlyActivity.sTextures.size());
		assertEquals(80, ParticlyActivity.sTiledTextures.get("menuSound").getWidth(), 0);
		assertEquals(10, ParticlyActivity.sTiledTextures.get("bombbang").getTileCount());
		// Each of the brake, crash and gas sound arrays must have at least its first two sounds
		// loaded.
		for (final Sound[] sounds : new Sound[][] { ParticlyActivity.sBrakeSounds,
				ParticlyActivity.sCrashSounds, ParticlyActivity.sGasSounds }) {
			assertNotNull(sounds[0]);
			assertNotNull(sounds[1]);
		}
		assertNotNull(ParticlyActivity.sTextureHolders);
		assertNotNull(LoadingScreen.adView);
		System.out.println("LoadingScreen started: menu with Play and Quit shown.");
	}

	/** Play slides Play and Quit away and raises the difficulty buttons. */
	@Test
	public void playRaisesTheDifficultyButtons() {
		final LoadingScreen menu = startMenu();
		final Shape play = get(menu, "mPlay");
		// A touch down inside Play must leave it at y 440 even after 500 ms; only a full tap moves
		// it.
		touch(menu, MotionEvent.ACTION_DOWN, play.getX() + 100, play.getY() + 45);
		idle(500);
		assertEquals("a touch down does nothing", 440, play.getY(), 0);

		tap(menu, play);
		// After 1500 ms the slide has ended: Play and Quit sit at 1000, and the three difficulty
		// buttons sit 110 px apart.
		idle(1500);
		assertEquals(1000, play.getY(), 0);
		assertEquals(1000, ((Shape) get(menu, "mQuit")).getY(), 0);
		assertEquals(380, ((Shape) get(menu, "mEasy")).getY(), 0);
		assertEquals(490, ((Shape) get(menu, "mNormal")).getY(), 0);
		assertEquals(600, ((Shape) get(menu, "mHard")).getY(), 0);
	}

	/** A difficulty makes the stats, keeps the max level and starts its chapter. */
	@Test
	public void difficultyStartsItsChapter() {
		final int[] chapters = { 1, 2, 3 };
		for (final int chapter : chapters) {
			// Clearing the static stats each round makes every chapter create its own stats rather
			// than reuse those of the previous round.
			ParticlyActivity.sStats = null;
			final LoadingScreen menu = startMenu();
			final Intent intent = chooseDifficulty(menu, chapter);
			assertEquals(ParticlyActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(chapter, intent.getIntExtra("chapter", 0));
			assertEquals(1, intent.getIntExtra("level", 0));
			assertEquals(1, intent.getIntExtra("levels", 0));
			assertTrue(menu.isFinishing());
			assertNotNull(ParticlyActivity.sStats);
			assertEquals(1, menu.getSharedPreferences("BoxPref", 0).getInt(
					"currentLevel_chapter1", 0));
			// The button of the chosen chapter is left scaled to 1.2: chapter 1 picks mEasy, 2
			// picks mNormal and 3 picks mHard.
			assertEquals(1.2f, ((Shape) get(menu, new String[] { "mEasy", "mNormal", "mHard" }[
					chapter - 1])).getScaleX(), 0);
		}
	}

	/** Quit and Back show the ad board; a touch on the shown board ends the menu. */
	@Test
	public void quitAndBackShowTheBoardThatEndsTheMenu() {
		final LoadingScreen menu = startMenu();
		final Shape board = get(menu, "mADboard");
		tap(menu, (Shape) get(menu, "mQuit"));
		// show() sets y to the camera height minus the board height, so y plus height equals the
		// camera height of 800.
		assertEquals(800, board.getY() + board.getHeight(), 0);
		assertFalse(menu.isFinishing());
		tap(menu, board);
		assertTrue(menu.isFinishing());

		final LoadingScreen other = startMenu();
		final Shape otherBoard = get(other, "mADboard");
		other.onBackPressed();
		assertEquals(800, otherBoard.getY() + otherBoard.getHeight(), 0);
		assertFalse(other.isFinishing());
		tap(other, otherBoard);
		assertTrue(other.isFinishing());
		// Ending the menu from the board starts no other activity.
		assertTrue(shadowOf(other).getNextStartedActivity() == null);
	}
}
