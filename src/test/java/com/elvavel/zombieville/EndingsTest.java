/*
 * Robolectric tests that drive GameActivity and WeaponActivity to the end of a run and check where
 * the player is sent next. Each test gets a fresh game from Host.newGame after Host.reset, reads
 * the activity's private gameData by reflection, and leaves Host.close to tear down the game and
 * any drawing surface. die() takes the survivor's last hp and waits for the game thread to stop,
 * and click() presses a dialog button and runs the main looper until the dialog closes; together
 * they lead a test through the death, submit, error and Back dialogs. The stored run and records
 * are checked in the "setting" preferences.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameSurfaceView;
import com.elvavel.zombieville.game.GameThread;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

/** The ends of a run: death, the score submit, Back, and the saved run. */
@RunWith(RobolectricTestRunner.class)
public class EndingsTest {
	/**
	 * One Back key-down event, shared by every test that calls onKeyDown.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	private ActivityController<GameActivity> game;
	private GameActivity activity;
	private GameData gameData;
	/**
	 * Set only by tests that play on a surface; otherwise Host.close receives null.
	 */
	private Host.BitmapSurfaceHolder surface;

	@Before
	public void setUp() {
		Host.reset();
		game = Host.newGame();
		activity = game.get();
		// The very object the activity plays with, so fields set on it before die() or pause() are
		// the ones the endings read.
		gameData = ReflectionHelpers.getField(activity, "gameData");
	}

	@After
	public void tearDown() {
		Host.close(game, surface);
	}

	private static SharedPreferences setting() {
		// The same preferences file that HomeActivity reads; mode 0 is private mode.
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
	}

	/** A bite takes the last of the survivor's hp; the game thread reports the death and ends. */
	private void die() throws InterruptedException {
		surface = Host.play(activity);
		MyFrameRole role = Host.role(activity);
		// hp is put at 0 first, so a single bite of 1 is enough to end the survivor.
		role.hp = 0;
		role.beBite(1);
		GameThread thread = ReflectionHelpers.getField(activity.findViewById(R.id.game_view), "gt");
		// the thread reports the death as its last step
		for (int i = 0; i < 500 && thread.isAlive(); i++) {
			// At most 500 steps of 20 ms, about ten seconds, before the check below fails.
			Host.run(20);
		}
		assertEquals("你挂了", ReflectionHelpers.getField(ReflectionHelpers.getField(thread, "fontAni"), "text"));
		// Runs what the thread's last report posted to the main looper, such as the ending's
		// dialog or next screen.
		Host.run(0);
	}

	private String startedNext() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Null once nothing more was started; each call removes one intent, most recent first, as
		// the submit test relies on.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * A dialog button's listener runs from the main looper, as on a device, and the dialog is
	 * dismissed after it; what the listener posts is left queued.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The looper runs task by task only until the dismiss has happened, so later queued work
		// stays for the caller to run.
		while (dialog.isShowing()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	private void submitScore() {
		// All LIFE_NUM lives spent leaves none, and a score of 120 makes the ending offer the
		// submit.
		gameData.currentLifeNum = Constants.LIFE_NUM;
		gameData.score = 120;
	}

	@Test
	public void deathWithLivesLeftSpendsOneAndReopensTheShopAtTheLevelBefore() throws Exception {
		// Lives count up: LIFE_NUM - 1 are used, and this death brings the count to LIFE_NUM, as
		// asserted below.
		gameData.currentLifeNum = Constants.LIFE_NUM - 1;
		die();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeaponActivity.class.getName(), intent.getComponent().getClassName());
		GameData next = (GameData) intent.getSerializableExtra("gameData");
		// the shop raises the level again: the same level is played
		assertEquals(0, next.level);
		assertEquals(Constants.LIFE_NUM, next.currentLifeNum);
		assertEquals(Constants.hpMax, next.hp);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deathWithNoLivesSubmitsTheScoreThenTheLevelAndShowsTheResult() throws Exception {
		submitScore();
		die();
		// The first dialog asks to submit; its positive button starts the submission.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Host.run(0);
		// the latest first: the overlay over the home screen
		Intent overlay = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowResultOverlayActivity.class.getName(), overlay.getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), startedNext());
		assertTrue(activity.isFinishing());

		// The overlay is built from the very intent that was started, to read the score and level
		// it displays.
		ActivityController<ShowResultOverlayActivity> result = Robolectric.buildActivity(ShowResultOverlayActivity.class, overlay).setup();
		assertTrue(textOf(result.get()).contains("Score: 120"));
		// gameData.level is 0 here, yet the overlay shows Level: 1.
		assertTrue(textOf(result.get()).contains("Level: 1"));
		result.destroy();
	}

	private static String textOf(ShowResultOverlayActivity overlay) {
		android.view.ViewGroup content = overlay.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void aFailedSubmitShowsTheErrorAndItsOkSubmitsBothAgain() throws Exception {
		submitScore();
		die();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// the service's answer is lost, and it reports the error
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
		Host.run(0);
		// The observer is called by hand with status 4 and an IOException, as the service does on
		// failure; no screen opens after it.
		activity.onScoreSubmit(4, new IOException("network"));
		Host.run(0);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Score submit error!", shadowOf(error).getTitle().toString());
		assertNull(startedNext());

		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(activity);
		// The error dialog's neutral button resends, giving three submissions in all: the first
		// score, then score and level again, the last with mode 1 and result 1.0.
		click(error, AlertDialog.BUTTON_NEUTRAL);
		Host.run(0);
		List<Score> sent = ScoreloopManagerSingleton.get().getSubmittedScores();
		assertEquals(3, sent.size());
		assertEquals(1, (int) sent.get(2).getMode());
		assertEquals(1.0, sent.get(2).getResult(), 0);
		assertEquals(ShowResultOverlayActivity.class.getName(), startedNext());
		assertEquals(HomeActivity.class.getName(), startedNext());
	}

	@Test
	public void backDuringTheSubmissionAbandonsIt() throws Exception {
		submitScore();
		die();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// Back while the first submit is pending ends the chain: only that one score is sent and
		// no screen opens.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		Host.run(0);
		assertEquals(1, ScoreloopManagerSingleton.get().getSubmittedScores().size());
		assertNull(startedNext());
	}

	@Test
	public void withNoLivesAndNoScoreTheGameGoesHome() throws Exception {
		gameData.currentLifeNum = Constants.LIFE_NUM;
		die();
		assertEquals(HomeActivity.class.getName(), startedNext());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backInALevelPausesAsksAndCancelResumesOnlyItsOwnPause() throws Exception {
		surface = Host.play(activity);
		GameSurfaceView view = (GameSurfaceView) activity.findViewById(R.id.game_view);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		// Back pauses the view at once and asks with a dialog; Cancel lifts only a pause that Back
		// itself made.
		assertTrue(view.pauseFlag);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏?", shadowOf(ask).getMessage().toString());
		click(ask, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(view.pauseFlag);

		// The pause button sets a pause of its own, which a later Back and Cancel must leave in
		// place.
		activity.findViewById(R.id.pause).performClick();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(view.pauseFlag);

		// with a score, OK offers the submit, whose 否 goes home
		gameData.score = 30;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(HomeActivity.class.getName(), startedNext());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backInTheShopAsksAndOkGoesHome() throws Exception {
		// The game is torn down first, so only the shop is alive when Back is pressed.
		game.pause().stop().destroy();
		// The argument is the run's score, which the shop stores when it pauses, as 40 below
		// shows.
		ActivityController<WeaponActivity> shop = Host.openShop(0);
		shop.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		click(ask, AlertDialog.BUTTON_NEGATIVE);
		// The negative button keeps the shop open; only the positive one finishes it and starts
		// HomeActivity.
		assertFalse(shop.get().isFinishing());
		shop.get().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(shop.get().isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(shop.get()).getNextStartedActivity().getComponent().getClassName());
		shop.pause().stop().destroy();
	}

	@Test
	public void leavingStoresTheRunAndADeadRunIsNotOffered() throws Exception {
		gameData.level = 2;
		gameData.score = 75;
		game.pause();
		// Pausing stores the run with resumeFlag set, the flag that makes HomeActivity show its
		// resume button; the weapon list holds only the starting gun, as JSON.
		assertTrue(setting().getBoolean("resumeFlag", false));
		assertEquals(2, setting().getInt("level", 0));
		assertEquals(75, setting().getInt("score", 0));
		assertEquals("[{\"weaponType\":0,\"bulletNum\":100,\"weaponLevel\":1}]", setting().getString("weaponJson", null));
		game.resume();

		// A role with hp below zero counts as dead, so the next pause clears resumeFlag.
		Host.role(activity).hp = -3;
		game.pause();
		assertFalse(setting().getBoolean("resumeFlag", true));
		game.stop().destroy();

		// leaving the shop with hp stores the run too
		ActivityController<WeaponActivity> shop = Host.openShop(40);
		shop.pause();
		assertTrue(setting().getBoolean("resumeFlag", false));
		assertEquals(40, setting().getInt("score", 0));
		shop.stop().destroy();
	}

	@Test
	public void theRecordsAreStoredOnlyWhenHigher() {
		// Records are compared with Constants.setting, not the stored value: 5 kills against 10
		// stores nothing, while level 4 against 3 is stored.
		Constants.setting.maxRecords = 10;
		Constants.setting.maxLevel = 3;
		gameData.currentRecords = 5;
		gameData.level = 4;
		game.pause().stop().destroy();
		assertEquals(0, setting().getInt("maxRecords", 0));
		assertEquals(4, setting().getInt("maxLevel", 0));
		assertEquals(10, Constants.setting.maxRecords);

		// A second game with 12 kills against the 10 in Constants.setting writes the new record.
		ActivityController<GameActivity> second = Host.newGame();
		Constants.setting.maxRecords = 10;
		ReflectionHelpers.<GameData>getField(second.get(), "gameData").currentRecords = 12;
		second.pause().stop().destroy();
		assertEquals(12, setting().getInt("maxRecords", 0));
	}
}
