package com.elvavel.zombieville;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric, shared by the start and the tests: a surface for the game's
 * views, the media service, the passing of time for the game's thread and the player's touches.
 */
public final class Host {

	/** Clears what a run leaves in the game's singletons, and registers the media. */
	public static void reset() {
		// Singletons that survive between tests; each test must start without an earlier run's
		// weapons, road or zombies.
		WeaponFactory.destroy();
		RoadFactory.destroy();
		ZombieFactory.destroy();
		SoundManager.INSTANCE = null;
		// Each hp purchase raises the price (200 to 220 in the shop test), so it is put back.
		Constants.HP_PRICE = 200;
		// Drops the last test's observer and scores; the stub keeps both in one static instance.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
		ScoreloopManagerSingleton.get().getSubmittedScores().clear();
		// Robolectric plays no sound; its MediaPlayer only needs to know each source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Starts the activity that the given one started last, as the system does. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so a second call gives the one after it, or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the expected type's name, instead of a NullPointerException or a wrong
		// screen.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("not started: " + type.getSimpleName());
		}
		// The same intent is used, so extras such as gameData reach the new activity.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The launcher opens and New game is pressed: the game that it starts. */
	public static ActivityController<GameActivity> newGame() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.h_b_ng).performClick();
		home.pause();
		ActivityController<GameActivity> game = next(home.get(), GameActivity.class);
		// Home is destroyed only after the game is set up, as the system does.
		home.stop().destroy();
		return game;
	}

	/** A new game whose level is cleared with the given score: the game hands over to the shop. */
	public static ActivityController<WeaponActivity> openShop(int score) throws InterruptedException {
		ActivityController<GameActivity> game = newGame();
		// The score is set before the level ends, so the shop receives it.
		ReflectionHelpers.<GameData>getField(game.get(), "gameData").score = score;
		game.get().handler.obtainMessage(Constants.MSG_NEXT_LEVEL).sendToTarget();
		// run(0) only idles the main looper once, which delivers MSG_NEXT_LEVEL to the handler.
		run(0);
		game.pause();
		ActivityController<WeaponActivity> shop = next(game.get(), WeaponActivity.class);
		game.stop().destroy();
		return shop;
	}

	/** Hands the view a surface of its size, which starts the game's thread. */
	public static BitmapSurfaceHolder surface(Activity activity, int viewId) {
		View view = activity.findViewById(viewId);
		// The view must be its own SurfaceHolder.Callback, or the cast fails. Its size comes from
		// the layout done by setup.
		return BitmapSurfaceHolder.create((SurfaceHolder.Callback) view, view.getWidth(), view.getHeight());
	}

	/**
	 * Starts the game's thread with the role placed at CENTER_X, so the intro ends on the first
	 * frame, and waits until the player has control.
	 */
	public static BitmapSurfaceHolder play(GameActivity activity) throws InterruptedException {
		role(activity).centerX = Constants.CENTER_X;
		BitmapSurfaceHolder surface = surface(activity, R.id.game_view);
		// At most 250 × 20 ms = 5 s. The method returns even if gameState never reaches 1.
		for (int i = 0; i < 250 && activity.gameState != 1; i++) {
			run(20);
		}
		return surface;
	}

	/**
	 * Ends a screen as the system does: its surface goes first, so the game's thread stops before
	 * the activity frees what the thread draws.
	 */
	public static void close(ActivityController<? extends Activity> screen, BitmapSurfaceHolder surface) {
		// Either may be null when a test failed early. An already destroyed screen is not driven
		// again.
		if (surface != null) {
			surface.destroy();
		}
		if (screen != null && !screen.get().isDestroyed()) {
			screen.pause().stop().destroy();
		}
	}

	public static MyFrameRole role(Activity activity) {
		return ReflectionHelpers.getField(activity, "myRole");
	}

	/** Lets the game's thread run while its messages reach the activity's handler. */
	public static void run(long millis) throws InterruptedException {
		// Wall clock, because the game's thread runs in real time, not on Robolectric's clock.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Delivers what the thread posted; the sleep gives the thread time to run.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Catches messages posted during the last sleep. With millis 0 this is the only idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch on the middle of a view, dispatched to the activity as the window does. */
	public static void touch(Activity activity, View target, int action) {
		int[] location = new int[2];
		target.getLocationOnScreen(location);
		touch(activity, location[0] + target.getWidth() / 2f, location[1] + target.getHeight() / 2f, action);
	}

	public static void touch(Activity activity, float x, float y, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same; meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and a release. */
	public static void tap(Activity activity, View target) {
		touch(activity, target, MotionEvent.ACTION_DOWN);
		touch(activity, target, MotionEvent.ACTION_UP);
	}

	/** The device's SoundPool unloads a loaded sample, where Robolectric's answers false. */
	@Implements(SoundPool.class)
	public static class UnloadingSoundPool extends ShadowSoundPool {
		@Implementation
		protected boolean unload(int soundId) {
			// Reports every sample as unloaded, whatever soundId is.
			return true;
		}
	}

	/**
	 * Robolectric gives a SurfaceView no surface: this one is backed by a Bitmap and handed to
	 * the game's view through surfaceCreated.
	 */
	public static class BitmapSurfaceHolder implements SurfaceHolder {
		/**
		 * Public so a screenshot can copy what the game drew.
		 */
		public final Bitmap bitmap;
		private final SurfaceHolder.Callback view;

		private BitmapSurfaceHolder(SurfaceHolder.Callback view, int width, int height) {
			this.view = view;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		/** Creates the surface of the view, which starts the game's draw thread. */
		public static BitmapSurfaceHolder create(SurfaceHolder.Callback view, int width, int height) {
			BitmapSurfaceHolder holder = new BitmapSurfaceHolder(view, width, height);
			view.surfaceCreated(holder);
			return holder;
		}

		/** Destroys the surface: the view stops its draw thread and waits for it. */
		public void destroy() {
			view.surfaceDestroyed(this);
		}

		@Override
		public Canvas lockCanvas() {
			// Every lock gives a new canvas on the same bitmap. The dirty rect is ignored, so the
			// whole bitmap can be drawn.
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(bitmap);
		}

		/**
		 * Nothing to post: drawing already went into the bitmap.
		 */
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Surface getSurface() {
			// There is no real Surface; a caller of getSurface gets null.
			return null;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}
}
