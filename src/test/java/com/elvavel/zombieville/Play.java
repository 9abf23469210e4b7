/*
 * Drives a whole start as a device would and writes pictures of it. The launcher is drawn to a
 * PNG, and New game opens a GameActivity. The game view gets a Bitmap-backed surface, which starts
 * the game's thread. After a few seconds of play and three held fire presses, the surface frame is
 * copied, the buttons and texts are drawn over it, and the copy is written as a second PNG. The
 * score, bullets and level are printed, and the surface is destroyed before the activity.
 */
package com.elvavel.zombieville;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavel.zombieville.game.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the game. The launcher opens, New game is pressed, the level is
 * played for a few seconds, and both screens are written to target/home.png and target/game.png.
 * Run with: mvn -q test -Dtest=Play -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		Host.reset();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		View homeView = home.get().getWindow().getDecorView();
		// Uses the decor view's size after setup has laid out the window; a zero width or height
		// would make createBitmap throw.
		Bitmap homeShot = Bitmap.createBitmap(homeView.getWidth(), homeView.getHeight(), Bitmap.Config.ARGB_8888);
		homeView.draw(new Canvas(homeShot));
		write(homeShot, "target/home.png");

		home.get().findViewById(R.id.h_b_ng).performClick();
		home.pause();
		ActivityController<GameActivity> game = Host.next(home.get(), GameActivity.class);
		home.stop().destroy();
		GameActivity activity = game.get();
		// The game's thread draws each frame into surface.bitmap from here on.
		Host.BitmapSurfaceHolder surface = Host.surface(activity, R.id.game_view);

		// Real time passes while the main looper is idled every 20 ms, so the thread's messages
		// reach the activity.
		Host.run(4000);
		View fire = activity.findViewById(R.id.fire_btn);
		for (int i = 0; i < 3; i++) {
			// Each press is held for 500 ms before it is released.
			Host.touch(activity, fire, MotionEvent.ACTION_DOWN);
			Host.run(500);
			Host.touch(activity, fire, MotionEvent.ACTION_UP);
		}
		Host.run(1500);

		Bitmap gameShot;
		// The copy is taken under the holder's lock, so it can't run at the same time as code that
		// also synchronizes on the holder.
		synchronized (surface) {
			// A mutable copy lets the buttons be drawn over it without changing the bitmap the
			// thread keeps drawing into.
			gameShot = surface.bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		Canvas canvas = new Canvas(gameShot);
		View view = activity.findViewById(R.id.game_view);
		ViewGroup root = (ViewGroup) view.getParent();
		// The surface holds only the game frame; the buttons and texts are sibling views, so each
		// visible one is drawn at its own left and top offset.
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child != view && child.getVisibility() == View.VISIBLE) {
				canvas.save();
				canvas.translate(child.getLeft(), child.getTop());
				child.draw(canvas);
				canvas.restore();
			}
		}
		write(gameShot, "target/game.png");
		GameData gameData = ReflectionHelpers.getField(activity, "gameData");
		System.out.println("score: " + ((TextView) activity.findViewById(R.id.game_score)).getText()
				+ ", bullets: " + ((TextView) activity.findViewById(R.id.bulletNum)).getText()
				+ ", level: " + gameData.level);
		// The surface goes first, so the game's thread stops before the activity frees what it
		// draws.
		surface.destroy();
		game.pause().stop().destroy();
	}

	private static void write(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG ignores the quality value; the target directory must exist, or FileOutputStream
			// throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
