/*
 * Tests the weapon shop between levels as the player uses it. Host.openShop clears a level with a
 * chosen score, so the game hands over to the shop. A surface then starts the shop's thread, and
 * taps on icon positions read from the shop's WeaponCounter buy guns, the grenade, the sword and
 * HP. Other tests cover the four-button bonus, walking out to the next level, and WeaponFactory
 * and WeaponCounter called directly. tearDown closes the shop's surface before the activity, as
 * the system does.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.WeaponCounter;
import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The weapon shop between levels, as the player uses it. */
@RunWith(RobolectricTestRunner.class)
public class WeaponActivityTest {
	/**
	 * The next four fields are set only by openShop; the last two tests leave them null, and
	 * Host.close skips nulls.
	 */
	private ActivityController<WeaponActivity> shop;
	private WeaponActivity activity;
	private GameData gameData;
	private Host.BitmapSurfaceHolder surface;

	@Before
	public void setUp() {
		Host.reset();
	}

	@After
	public void tearDown() {
		// Runs even after a failed assertion, so the shop's thread does not outlive the test.
		Host.close(shop, surface);
	}

	private void openShop(int score) throws InterruptedException {
		shop = Host.openShop(score);
		activity = shop.get();
		gameData = ReflectionHelpers.getField(activity, "gameData");
		surface = Host.surface(activity, R.id.weapon_view);
		// Lets the first frames run and the main looper's messages arrive before any tap.
		Host.run(200);
	}

	private int counter(String field) {
		// Reads a private int of the shop's WeaponCounter, such as an icon's left edge or the
		// highlight count.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "weaponCounter"), field);
	}

	/** A tap on the shop icon that starts at the counter's field, in world coordinates. */
	private void tapIcon(String leftField) throws InterruptedException {
		// Taps 10 pixels inside the icon's left and top edges, and subtracting screen_left_x turns
		// the world x into a screen x; with a left of 300 and screen_left_x of 100, the touch
		// lands at 210.
		float x = counter(leftField) + 10 - Constants.screen_left_x;
		float y = counter("gun1Top") + 10;
		Host.touch(activity, x, y, MotionEvent.ACTION_DOWN);
		Host.touch(activity, x, y, MotionEvent.ACTION_UP);
		// the highlight lasts five frames, and takes no tap
		for (int i = 0; i < 150 && counter("changePicCount") != 0; i++) {
			// The 150-round bound keeps a counter that never returns to zero from hanging the
			// test.
			Host.run(20);
		}
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ShadowSoundPool sounds() {
		// ShadowSoundPool records each resource played on the pool held by SoundManager.
		return shadowOf((SoundPool) ReflectionHelpers.getField(SoundManager.INSTANCE, "soundPool"));
	}

	@Test
	public void theShopShowsTheRunAndATapBuysTheGunWithTheScore() throws Exception {
		openShop(1000);
		assertEquals("1000", text(R.id.game_score));
		assertEquals(" X " + (Constants.LIFE_NUM - 1), text(R.id.life_num));
		assertTrue(((LinearLayout) activity.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView);
		tapIcon("gun2Left");
		// With 1000 to spend, this purchase costs 400 and leaves 600.
		assertEquals(600, gameData.score);
		assertEquals("600", text(R.id.game_score));
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		// The bought machine gun becomes the current weapon, type 1 with 100 bullets.
		assertEquals("100", text(R.id.bulletNum));
		ImageButton choose = (ImageButton) activity.findViewById(R.id.w_c);
		assertEquals(R.drawable.machinegun_bullet, shadowOf(choose.getDrawable()).getCreatedFromResId());
		// The role's frames switch to the machine gun sprites too.
		int[][] frames = ReflectionHelpers.getField(Host.role(activity), "actions");
		assertEquals(R.drawable.r_s_r_1_mg, frames[MyFrameRole.ROLE_STATE_STAND][0]);
		// the next level's icon and price
		assertEquals(1, counter("gun2Index"));
		assertTrue(sounds().wasResourcePlayed(R.raw.buy));
	}

	@Test
	public void withTooLittleScoreNothingIsBoughtAndTheFailSoundPlays() throws Exception {
		openShop(50);
		tapIcon("gun1Left");
		// With 50 the purchase fails: score and both gun levels stay as they were.
		assertEquals(50, gameData.score);
		assertEquals(2, gameData.gun1Level);
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
		assertTrue(sounds().wasResourcePlayed(R.raw.buy_fail));
	}

	@Test
	public void grenadeColdWeaponsAndHpFollowTheirOwnRules() throws Exception {
		openShop(2000);
		tapIcon("slLeft");
		// The grenade costs 100 of the 2000 and becomes the current weapon, type 4.
		assertEquals(1900, gameData.score);
		assertEquals(4, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		tapIcon("swordLeft");
		assertEquals(1, gameData.shakeType);
		tapIcon("swordLeft");
		// Two sword taps raise shakeType from 1 to 2 and set dc to 12, spending 1000 together
		// (1900 to 900).
		assertEquals(2, gameData.shakeType);
		assertEquals(12, Host.role(activity).dc);
		assertEquals(900, gameData.score);
		// after the sword the slot is gone
		tapIcon("swordLeft");
		assertEquals(900, gameData.score);

		// The role is moved to x 700 and given low HP; the 200 ms wait lets the shop's thread pick
		// this up before the tap.
		Host.role(activity).centerX = 700;
		Host.role(activity).hp = 20;
		Host.run(200);
		tapIcon("hpLeft");
		assertEquals(Constants.hpMax, Host.role(activity).hp);
		assertEquals(700, gameData.score);
		// HP costs 200 (900 to 700) and refills to hpMax, and the next HP price rises by 20;
		// Host.reset sets it back to 200 for the next test.
		assertEquals(220, Constants.HP_PRICE);
	}

	@Test
	public void leftRightStickFireThreeTimesGiveTheBonusOnce() throws Exception {
		openShop(0);
		int[] sequence = {R.id.left_btn, R.id.right_btn, R.id.stick_btn, R.id.fire_btn};
		// a wrong press starts the sequence again
		Host.tap(activity, activity.findViewById(R.id.left_btn));
		// Left then stick breaks the sequence, so the three rounds below are counted from a clean
		// start.
		Host.tap(activity, activity.findViewById(R.id.stick_btn));
		for (int round = 0; round < 3; round++) {
			for (int id : sequence) {
				Host.tap(activity, activity.findViewById(id));
			}
			// Only the third full left, right, stick, fire round gives the 3000 bonus.
			assertEquals(round < 2 ? 0 : 3000, gameData.score);
		}
		for (int round = 0; round < 3; round++) {
			for (int id : sequence) {
				Host.tap(activity, activity.findViewById(id));
			}
		}
		// Three more rounds add nothing, so the bonus is paid once.
		assertEquals("3000", text(R.id.game_score));
	}

	@Test
	public void walkingPastTheShopsEndStartsTheNextLevelWithTheWeaponsBought() throws Exception {
		openShop(1000);
		tapIcon("gun2Left");
		// x 961 puts the role past the shop's end; the loop waits up to 250 rounds for the shop to
		// start the next screen.
		Host.role(activity).centerX = 961;
		for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Host.run(20);
		}
		surface.destroy();
		// Nulled so tearDown does not destroy the surface a second time.
		surface = null;
		shop.pause();
		ActivityController<GameActivity> game = Host.next(activity, GameActivity.class);
		shop.stop().destroy();
		GameData next = ReflectionHelpers.getField(game.get(), "gameData");
		assertEquals(2, next.level);
		// The score left after the purchase, and the bought weapons, carry into level 2.
		assertEquals(600, next.score);
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		assertEquals(2, WeaponFactory.getInstance().weaponList.size());
		assertFalse(game.get().isFinishing());
		game.pause().stop().destroy();
	}

	@Test
	public void weaponFactoryReplacesUpgradesKeepingBulletsAndStacksGrenades() {
		// After Host.reset the factory starts with one weapon, type 0, at gun level 1.
		WeaponFactory weapons = WeaponFactory.getInstance();
		weapons.getCurrentWeapon().setBulletNum(30);
		weapons.addWeapon(0, 2);
		assertEquals(1, weapons.weaponList.size());
		assertEquals(2, weapons.getCurrentWeapon().getGunLevel());
		// Upgrading a gun of the same type replaces its level and adds a clip, keeping the 30
		// bullets already loaded.
		assertEquals(30 + Constants.BULLETS[0], weapons.getCurrentWeapon().getBulletNum());
		// past level 3 only bullets are added
		weapons.addWeapon(0, 4);
		assertEquals(30 + 2 * Constants.BULLETS[0], weapons.getCurrentWeapon().getBulletNum());

		weapons.addWeapon(4, 1);
		weapons.addWeapon(4, 1);
		assertEquals(2, weapons.weaponList.size());
		// Grenades stack: two buys make a single type 4 entry holding two clips, and it becomes
		// the current weapon.
		assertEquals(2 * Constants.BULLETS[4], weapons.getCurrentWeapon().getBulletNum());
		// changeWeapon wraps to the first
		assertEquals(0, weapons.changeWeapon().getWeaponType());
		assertEquals(4, weapons.changeWeapon().getWeaponType());
		assertEquals(0, weapons.changeWeapon().getWeaponType());
	}

	@Test
	public void aGunLevelPastItsTableShowsTheLastIconAndPrice() {
		// The counter is built without a shop activity, so the static resources it reads are set
		// by hand.
		ResourceManager.resources = RuntimeEnvironment.getApplication().getResources();
		GameData data = new GameData();
		data.gun1Level = 6;
		data.gun4Level = 4;
		WeaponCounter counter = new WeaponCounter(Constants.GRAND_Y, 160, data, new MyFrameRole(null, 0));
		// Gun levels past their tables (6 and 4) both stop at index 3, the last icon and price;
		// gun 2, never bought, stays at index 0.
		assertEquals(3, (int) ReflectionHelpers.getField(counter, "gun1Index"));
		assertEquals(3, (int) ReflectionHelpers.getField(counter, "gun4Index"));
		assertEquals(0, (int) ReflectionHelpers.getField(counter, "gun2Index"));
	}
}
