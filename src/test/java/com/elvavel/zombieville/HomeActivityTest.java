/*
 * Checks the launcher screen under Robolectric, one test per button. New game must finish the
 * launcher and start a GameActivity with full HP. Resume must bring back a run that an earlier
 * GameActivity stored when it closed, even after WeaponFactory is dropped. Options must change
 * Constants.setting and the home music at once, and a new launcher must read the switches back
 * from storage. Each test starts from Host.reset, so singletons left by an earlier test can't
 * change the counts asserted here.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	/**
	 * The same preferences file the launcher reads its records and switches from; mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	private static SharedPreferences setting() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
	}

	@Test
	public void startShowsTheRecordsAndNewGameOpensAFreshGame() {
		// commit writes at once, so both values are stored before setup runs the launcher's
		// onCreate.
		setting().edit().putInt("maxLevel", 4).putInt("maxRecords", 37).commit();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals("4", ((TextView) home.get().findViewById(R.id.home_level_text)).getText().toString());
		assertEquals("37", ((TextView) home.get().findViewById(R.id.home_records_text)).getText().toString());
		// No run has been stored in this test, so the Resume button stays hidden.
		assertEquals(View.GONE, home.get().findViewById(R.id.h_b_r).getVisibility());

		home.get().findViewById(R.id.h_b_ng).performClick();
		assertTrue(home.get().isFinishing());
		// peek leaves the intent in place, so Host.next below can still take it with
		// getNextStartedActivity.
		Intent intent = shadowOf(home.get()).peekNextStartedActivity();
		// No gameData extra is handed over, and the game then begins from full HP, as asserted
		// below.
		assertNull(intent.getSerializableExtra("gameData"));
		// The launcher is paused before the next screen starts, in the order the system uses.
		home.pause();
		ActivityController<GameActivity> game = Host.next(home.get(), GameActivity.class);
		// the launcher's version lets the game's checkMemory keep it
		assertFalse(game.get().isFinishing());
		assertEquals(Constants.hpMax, Host.role(game.get()).hp);
		game.pause().stop().destroy();
	}

	@Test
	public void resumeBringsBackTheRunThatGameActivityStored() {
		// A real game is opened and closed so the run is stored by the game's own lifecycle, not
		// written by the test.
		ActivityController<GameActivity> game = Host.newGame();
		GameData stored = ReflectionHelpers.getField(game.get(), "gameData");
		stored.level = 3;
		stored.score = 450;
		stored.shakeType = 1;
		Host.role(game.get()).hp = 120;
		// Adds weapon type 1 at gun level 2 beside the starting gun, so two weapons are stored and
		// type 1 becomes the current one.
		WeaponFactory.getInstance().addWeapon(1, 2);
		WeaponFactory.getInstance().getCurrentWeapon().setBulletNum(33);
		// Closing the game is what stores the run; the values set above must be in place before
		// this.
		game.pause().stop().destroy();
		// a new process: nothing is left in memory
		WeaponFactory.destroy();

		// With the factory dropped, the two weapons asserted below can only come from what the
		// game stored.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		View resume = home.get().findViewById(R.id.h_b_r);
		assertEquals(View.VISIBLE, resume.getVisibility());
		resume.performClick();
		home.pause();
		ActivityController<GameActivity> resumed = Host.next(home.get(), GameActivity.class);
		assertFalse(resumed.get().isFinishing());
		GameData gameData = ReflectionHelpers.getField(resumed.get(), "gameData");
		assertEquals(3, gameData.level);
		assertEquals(450, gameData.score);
		assertEquals(1, gameData.shakeType);
		assertEquals(120, Host.role(resumed.get()).hp);
		// The restored score also reaches the screen's text, not only the gameData field.
		assertEquals("450", ((TextView) resumed.get().findViewById(R.id.game_score)).getText().toString());
		assertEquals(2, WeaponFactory.getInstance().weaponList.size());
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		assertEquals(2, WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
		assertEquals("33", ((TextView) resumed.get().findViewById(R.id.bulletNum)).getText().toString());
		resumed.pause().stop().destroy();
	}

	@Test
	public void optionsSwitchesSetTheSettingsAndSurviveARestart() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// After Host.reset both switches are on, and the launcher starts the home music.
		assertTrue(Constants.setting.soundSwitch);
		assertTrue(Constants.setting.musicSwitch);
		MediaPlayer music = ReflectionHelpers.getField(SoundManager.INSTANCE, "homeBackMusicPlayer");
		assertTrue(music.isPlaying());

		home.get().findViewById(R.id.h_b_o).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		CompoundButton sound = (CompoundButton) dialog.findViewById(R.id.sound_switch);
		CompoundButton backMusic = (CompoundButton) dialog.findViewById(R.id.backmusic_switch);
		assertTrue(sound.isChecked());
		// Each click toggles its switch, and the listener writes Constants.setting at once,
		// without waiting for the dialog to close.
		sound.performClick();
		backMusic.performClick();
		assertFalse(Constants.setting.soundSwitch);
		assertFalse(Constants.setting.musicSwitch);
		// Turning the music off leaves no home player at all, not just a paused one.
		assertNull(ReflectionHelpers.getField(SoundManager.INSTANCE, "homeBackMusicPlayer"));
		dialog.findViewById(R.id.options_back).performClick();
		assertFalse(dialog.isShowing());
		home.pause().stop().destroy();

		// Setting the switches back on in memory means that only values read from storage at start
		// can make them false again below.
		Constants.setting.soundSwitch = true;
		Constants.setting.musicSwitch = true;
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		assertFalse(Constants.setting.soundSwitch);
		assertFalse(Constants.setting.musicSwitch);
		home.get().findViewById(R.id.h_b_o).performClick();
		backMusic = (CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.backmusic_switch);
		// The dialog's switch shows the stored off state.
		assertFalse(backMusic.isChecked());
		// switched on again, the home music starts
		backMusic.performClick();
		// A new player is made when the music is switched on, so the field is read again.
		music = ReflectionHelpers.getField(SoundManager.INSTANCE, "homeBackMusicPlayer");
		assertTrue(music.isPlaying());
		home.pause().stop().destroy();
	}
}
