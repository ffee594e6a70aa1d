package com.game.trafficgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game as a person would: touches on the render view at camera coordinates, and time
 * moved on with the main Looper. Private state is read where the game keeps it.
 */
final class Player {
	private Player() {
	}

	static void idle(final long pMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	static void touch(final BaseGameActivity pActivity, final int pAction, final float pX,
			final float pY) {
		final ViewGroup content = pActivity.findViewById(android.R.id.content);
		final View view = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		final Camera camera = pActivity.getEngine().getCamera();
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, pAction,
				pX * view.getWidth() / camera.getWidth(), pY * view.getHeight() / camera.getHeight(), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A touch down and up on the middle of the shape. */
	static void tap(final BaseGameActivity pActivity, final Shape pShape) {
		final float x = pShape.getX() + pShape.getWidth() / 2;
		final float y = pShape.getY() + pShape.getHeight() / 2;
		touch(pActivity, MotionEvent.ACTION_DOWN, x, y);
		touch(pActivity, MotionEvent.ACTION_UP, x, y);
	}

	static LoadingScreen startMenu() {
		// As on a device that has been on for an hour: the game's cool-downs count from
		// System.currentTimeMillis(), which follows the Looper's clock here.
		SystemClock.setCurrentTimeMillis(3600000);
		final LoadingScreen menu = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		idle(100);
		return menu;
	}

	/** Play, then the difficulty of the chapter (1 Easy, 2 Normal, 3 Hard) on a new menu. */
	static Intent chooseDifficulty(final LoadingScreen pMenu, final int pChapter) {
		tap(pMenu, (Shape) get(pMenu, "mPlay"));
		idle(1500);
		final String[] buttons = { "mEasy", "mNormal", "mHard" };
		final Shape button = get(pMenu, buttons[pChapter - 1]);
		touch(pMenu, MotionEvent.ACTION_DOWN, button.getX() + 100, button.getY() + 45);
		idle(100);
		return shadowOf(pMenu).getNextStartedActivity();
	}

	/** The game as the menu starts it, with cars of a fixed sequence of types. */
	static ActivityController<ParticlyActivity> startGame(final int pChapter) {
		final Intent intent = chooseDifficulty(startMenu(), pChapter);
		final ActivityController<ParticlyActivity> controller = Robolectric.buildActivity(
				ParticlyActivity.class, intent).create();
		controller.get().mRandom.setSeed(7);
		controller.start().postCreate(null).resume().visible();
		idle(50);
		return controller;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(final Object pObject, final String pName) {
		try {
			return (T) field(pObject, pName).get(pObject);
		} catch (final IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(final Object pObject, final String pName, final Object pValue) {
		try {
			field(pObject, pName).set(pObject, pValue);
		} catch (final IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(final Object pObject, final String pName) {
		for (Class<?> c = pObject.getClass(); c != null; c = c.getSuperclass()) {
			try {
				final Field field = c.getDeclaredField(pName);
				field.setAccessible(true);
				return field;
			} catch (final NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + pName);
	}
}
