/*
 * Robolectric tests that play a level of GameActivity through its real buttons, touches and game
 * thread. Host.newGame builds the activity, Host.play or Host.surface gives its game view a
 * surface so the thread draws, and Host.run lets game time pass; sprites, factories and thread
 * state are read or nudged by reflection to reach a case without waiting for it. The tests follow
 * a level from the intro run through moving, firing, weapon switching, pause, zombie bites and
 * kills, house rewards and the level's clear, plus the ad layout and the sound pool.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameSurfaceView;
import com.elvavel.zombieville.game.GameThread;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.FrameZombie;
import com.elvavel.zombieville.sprite.House;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Playing a level, as the player does. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private ActivityController<GameActivity> game;
	private GameActivity activity;
	/**
	 * Left null by tests that never draw; tearDown passes it to Host.close either way.
	 */
	private Host.BitmapSurfaceHolder surface;

	@Before
	public void setUp() {
		Host.reset();
		game = Host.newGame();
		activity = game.get();
	}

	@After
	public void tearDown() {
		Host.close(game, surface);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Holds a button down for millis of game time, then releases it and lets 100 ms pass so the
	 * release has taken effect before the caller checks.
	 */
	private void press(int id, long millis) throws InterruptedException {
		View button = activity.findViewById(id);
		Host.touch(activity, button, MotionEvent.ACTION_DOWN);
		Host.run(millis);
		Host.touch(activity, button, MotionEvent.ACTION_UP);
		Host.run(100);
	}

	@Test
	public void theLevelStartsWithTheIntroRunAndThenObeysTheControls() throws Exception {
		MyFrameRole role = Host.role(activity);
		GameSurfaceView view = (GameSurfaceView) activity.findViewById(R.id.game_view);
		// Only a surface is given, so the test sees the intro run from its start.
		surface = Host.surface(activity, R.id.game_view);
		Host.run(300);
		// during the run-in the controls are not the player's yet
		assertEquals(MyFrameRole.ROLE_LIFE_STATUS_AUTORUN, role.life_status);
		assertEquals(0, activity.gameState);
		// Up to 400 steps of 20 ms for the intro to hand over, which gameState 1 marks.
		for (int i = 0; i < 400 && activity.gameState != 1; i++) {
			Host.run(20);
		}
		assertEquals(1, activity.gameState);
		assertTrue(role.centerX >= Constants.CENTER_X);
		assertEquals(MyFrameRole.ROLE_LIFE_STATUS_LIVE, role.life_status);

		int x = role.centerX;
		press(R.id.right_btn, 400);
		assertTrue(role.centerX > x);
		x = role.centerX;
		press(R.id.left_btn, 400);
		assertTrue(role.centerX < x);
		// Direction 0 follows the last move, which was to the left.
		assertEquals(0, role.getDirection());

		press(R.id.fire_btn, 200);
		// A 200 ms press of fire spends a single bullet of the starting 100.
		assertEquals("99", text(R.id.bulletNum));

		Host.touch(activity, activity.findViewById(R.id.stick_btn), MotionEvent.ACTION_DOWN);
		// The stick state is entered on the touch down itself, before any time passes.
		assertEquals(MyFrameRole.ROLE_STATE_STICK, role.getCurrentState());
		Host.touch(activity, activity.findViewById(R.id.stick_btn), MotionEvent.ACTION_UP);
		// 800 ms lets the swing end before the weapons are changed.
		Host.run(800);

		// w_c switches to the next weapon owned, and wraps
		WeaponFactory.getInstance().addWeapon(1, 1);
		ImageButton choose = (ImageButton) activity.findViewById(R.id.w_c);
		// After the first click the current weapon is type 0 with its 99 bullets; after the second
		// it is type 1 with 100 and the machinegun bullet drawable on the button.
		choose.performClick();
		assertEquals(0, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		assertEquals("99", text(R.id.bulletNum));
		choose.performClick();
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		assertEquals("100", text(R.id.bulletNum));
		assertEquals(R.drawable.machinegun_bullet, shadowOf(choose.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.pause).performClick();
		GameThread thread = ReflectionHelpers.getField(view, "gt");
		// Pause sets the thread's flag and shows the resume view; fire is ignored while paused, so
		// the count stays at 100.
		assertTrue(thread.pauseFlag);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.game_resume_view).getVisibility());
		press(R.id.fire_btn, 200);
		assertEquals("100", text(R.id.bulletNum));
		activity.findViewById(R.id.game_resume).performClick();
		assertFalse(thread.pauseFlag);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pause).getVisibility());
	}

	@Test
	public void zombiesAreBornWalkUpAndBiteAndAKillScores() throws Exception {
		surface = Host.play(activity);
		MyFrameRole role = Host.role(activity);
		List<FrameZombie> zombies = ReflectionHelpers.getField(ZombieFactory.getInstance(), "zombieList");
		// The factory's lasting field is zeroed so the first zombie appears within the loop below.
		ReflectionHelpers.setField(ZombieFactory.getInstance(), "lasting", 0L);
		for (int i = 0; i < 250 && zombies.isEmpty(); i++) {
			Host.run(20);
		}
		FrameZombie zombie = zombies.get(0);
		// the first is born on the left, and walks to the survivor
		assertTrue(zombie.centerX < role.centerX - 100);
		// Placed 70 px left of the survivor so it reaches him within the loop; its bite lowers hp
		// below hpMax.
		zombie.centerX = role.centerX - 70;
		int bornX = zombie.centerX;
		for (int i = 0; i < 250 && role.hp == Constants.hpMax; i++) {
			Host.run(20);
		}
		assertTrue(zombie.centerX > bornX);
		assertTrue(role.hp < Constants.hpMax);

		// A short press left turns the survivor toward the zombie, which is on his left.
		press(R.id.left_btn, 50);
		// Fires in 400 ms bursts, at most 12, until the score shows the kill.
		for (int i = 0; i < 12 && "0".equals(text(R.id.game_score)); i++) {
			press(R.id.fire_btn, 400);
		}
		assertEquals(String.valueOf(zombie.value), text(R.id.game_score));
		GameData gameData = ReflectionHelpers.getField(activity, "gameData");
		assertEquals(1, gameData.currentRecords);
	}

	@Test
	public void aTapOnTheDoorTakesTheRoleInAndTheRewardComesAfterTwoSeconds() throws Exception {
		surface = Host.play(activity);
		MyFrameRole role = Host.role(activity);
		// The first house; putting the survivor at its centre puts him at the door.
		House house = ((House[]) ReflectionHelpers.getField(RoadFactory.getInstance(), "houses"))[0];
		role.centerX = house.centerX;
		Host.run(300);
		Rect door = ReflectionHelpers.getField(house, "doorRect");
		// The door rectangle is in street coordinates and the touch in screen coordinates, so the
		// camera's left edge is subtracted.
		float x = door.centerX() - Constants.screen_left_x;
		Host.touch(activity, x, door.centerY(), MotionEvent.ACTION_DOWN);
		Host.touch(activity, x, door.centerY(), MotionEvent.ACTION_UP);
		// A tap on the door makes the survivor jump in at once.
		assertEquals(MyFrameRole.ROLE_STATE_JUMPIN, role.getCurrentState());
		Host.run(600);
		assertTrue(role.inHouse);
		assertTrue(house.existRewward);

		// After the two seconds the reward is taken: 20 points for a score reward, otherwise
		// rewardNum bullets added to the starting 100.
		Host.run(2000);
		assertFalse(house.existRewward);
		if (house.rewardType == R.drawable.score) {
			assertEquals("20", text(R.id.game_score));
		} else {
			assertEquals(String.valueOf(100 + house.rewardNum), text(R.id.bulletNum));
		}
		// a touch leaves the house
		Host.touch(activity, 240, 100, MotionEvent.ACTION_DOWN);
		Host.run(500);
		assertFalse(role.inHouse);
		assertEquals(MyFrameRole.ROLE_LIFE_STATUS_LIVE, role.life_status);
	}

	@Test
	public void pastTheLastQuarterScreenTheLevelIsClearAndTheShopOpens() throws Exception {
		surface = Host.play(activity);
		MyFrameRole role = Host.role(activity);
		GameThread thread = ReflectionHelpers.getField(activity.findViewById(R.id.game_view), "gt");
		// One pixel past the start of the street's last quarter screen triggers the clear.
		role.centerX = Constants.GAME_WIDTH - Constants.SCREEN_WIDTH / 4 + 1;
		Host.run(300);
		// The clear takes the controls away and shows LEVEL CLEAR.
		assertEquals(MyFrameRole.ROLE_LIFE_STATUS_AUTORUN, role.life_status);
		assertEquals("LEVEL   CLEAR", ReflectionHelpers.getField(ReflectionHelpers.getField(thread, "fontAni"), "text"));
		// the survivor walks off the right end by himself
		int x = role.centerX;
		Host.run(300);
		assertTrue(role.centerX > x);
		// Moved 95 px past the street's end so the walk-off ends quickly; the loop waits up to 5 s
		// for the next screen to start.
		role.centerX = Constants.GAME_WIDTH + 95;
		for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Host.run(20);
		}
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		GameData gameData = (GameData) intent.getSerializableExtra("gameData");
		// The level rises from 0 to 1 and the survivor's hp carries over to the shop.
		assertEquals(1, gameData.level);
		assertEquals(role.hp, gameData.hp);
		assertTrue(activity.isFinishing());
		// The surface goes before pause so the thread stops drawing; the shop is then built from
		// the started intent.
		surface.destroy();
		surface = null;
		game.pause();
		ActivityController<WeaponActivity> shop = Host.next(activity, WeaponActivity.class);
		game.stop().destroy();
		assertFalse(shop.get().isFinishing());
		shop.pause().stop().destroy();
	}

	@Test
	public void theBannerStandInSitsInAdLayout() throws Exception {
		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.ad_layout);
		assertEquals(1, ad.getChildCount());
		AdView banner = (AdView) ad.getChildAt(0);
		// at the level's end, message 5 centres it below the banner
		activity.handler.obtainMessage(Constants.MSG_GAME_LASTING).sendToTarget();
		// MSG_GAME_LASTING and then MSG_GAME_CLEAR with 120 in arg1 give the banner a top padding
		// of 120 and centre it across the screen width.
		activity.handler.obtainMessage(Constants.MSG_GAME_CLEAR, 120, 0).sendToTarget();
		Host.run(0);
		assertEquals(120, banner.getPaddingTop());
		assertEquals((Constants.SCREEN_WIDTH - banner.getWidth()) / 2, banner.getPaddingLeft());
		game.pause().stop().destroy();
		// Destroying the game empties ad_layout.
		assertEquals(0, ad.getChildCount());
	}

	@Test
	@Config(shadows = Host.UnloadingSoundPool.class)
	public void soundsGoThroughTheGamePoolAndObeyTheSwitches() throws Exception {
		surface = Host.play(activity);
		SoundPool pool = ReflectionHelpers.getField(SoundManager.INSTANCE, "soundPool");
		ShadowSoundPool sounds = shadowOf(pool);
		MediaPlayer music = ReflectionHelpers.getField(SoundManager.INSTANCE, "_mediaPlayer");
		// Background music is playing once the level runs.
		assertTrue(music.isPlaying());

		press(R.id.fire_btn, 200);
		assertTrue(sounds.wasResourcePlayed(R.raw.shot));
		WeaponFactory.getInstance().addWeapon(1, 1);
		// The change through w_c plays the change sound, and firing afterwards plays the
		// machinegun sound.
		WeaponFactory.getInstance().changeWeapon();
		activity.findViewById(R.id.w_c).performClick();
		assertTrue(sounds.wasResourcePlayed(R.raw.changeweapon));
		press(R.id.fire_btn, 200);
		assertTrue(sounds.wasResourcePlayed(R.raw.machinegun));

		// With soundSwitch off nothing plays; it is turned back on because Constants.setting is
		// static and shared by every test in the process.
		Constants.setting.soundSwitch = false;
		sounds.clearPlayed();
		press(R.id.fire_btn, 200);
		assertFalse(sounds.wasResourcePlayed(R.raw.machinegun));
		Constants.setting.soundSwitch = true;
	}
}
