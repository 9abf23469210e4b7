/*
 * Robolectric unit tests of the game rules without an activity: the camera clamp, the road's tile
 * recycling and teardown, zombie hits, kill scoring, house rewards and the way each weapon hits.
 * setUp points ResourceManager at the app's resources, creates a SoundManager under the
 * GameActivity name, puts the camera at 0 and builds a role at x 1000 wired to a handler. The
 * handler copies each message it gets into a list, so the tests read what factories and sprites
 * report once the main looper is idled. Zombies are placed by hand in the factory's list, read by
 * reflection.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameThread;
import com.elvavel.zombieville.game.GameView;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.FrameZombie;
import com.elvavel.zombieville.sprite.House;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Road;
import com.elvavel.zombieville.sprite.Weapon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The rules a level rests on: camera, road, zombies, houses and the weapons' hits. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain takes a copy, since the looper recycles the original once
			// handleMessage returns.
			messages.add(Message.obtain(msg));
		}
	};
	private MyFrameRole role;

	@Before
	public void setUp() {
		Host.reset();
		Application app = RuntimeEnvironment.getApplication();
		ResourceManager.resources = app.getResources();
		SoundManager.createInstance(app, "GameActivity");
		Constants.screen_left_x = 0;
		// A role with the stick shake type, fixed at x 1000 so the tests place zombies relative to
		// it.
		role = new MyFrameRole(handler, Constants.SHAKE_TYPE_STICK);
		role.centerX = 1000;
	}

	private List<FrameZombie> zombies() {
		// Each call makes a new factory for level 1 with the test handler and returns its live
		// list, so zombies added to it are the ones the factory works on.
		ZombieFactory.createInstance(1, handler);
		return ReflectionHelpers.getField(ZombieFactory.getInstance(), "zombieList");
	}

	private FrameZombie walkingZombie(int x) {
		// The 20 here is the hp the hit tests below start from.
		FrameZombie zombie = new FrameZombie(x, 20, 1, FrameZombie.N_TYPE, 0);
		zombie.changeState(FrameZombie.STATE_MOVE);
		return zombie;
	}

	@Test
	public void theCameraIsClampedToTheStreetAndTheShop() {
		// The thread is built with no holder, as only clacScreenLeftX is used: -30 clamps to 0,
		// 1000 stays, 3700 clamps to GAME_WIDTH minus SCREEN_WIDTH, and the shop view caps 600 at
		// 960 minus SCREEN_WIDTH.
		GameThread thread = new GameThread(null, role, false, Constants.GAME_STATE_LASTING, handler, 1);
		assertEquals(0, thread.clacScreenLeftX(-30));
		assertEquals(1000, thread.clacScreenLeftX(1000));
		assertEquals(Constants.GAME_WIDTH - Constants.SCREEN_WIDTH, thread.clacScreenLeftX(3700));
		GameView shop = new GameView(RuntimeEnvironment.getApplication(), null);
		assertEquals(960 - Constants.SCREEN_WIDTH, shop.clacScreenLeftX(600));
	}

	@Test
	public void roadTilesAreRecycledAheadOfTheWalk() {
		RoadFactory.createInstance(handler, false);
		Road[] roads = ReflectionHelpers.getField(RoadFactory.getInstance(), "roads");
		Road first = roads[0];
		int width = first.width;
		// Three tiles cover at least one screen plus one tile, so one tile can move while the
		// screen stays covered.
		assertTrue(3 * width >= Constants.SCREEN_WIDTH + width);
		// walking right, the tile left behind goes ahead
		RoadFactory.getInstance().clacFrame(width + 1, Constants.MOVE_RIGHT);
		roads = ReflectionHelpers.getField(RoadFactory.getInstance(), "roads");
		assertEquals(first, roads[2]);
		assertEquals(3 * width, first.left);
		// walking left, the tile far ahead comes back behind
		RoadFactory.getInstance().clacFrame(0, Constants.MOVE_LEFT);
		roads = ReflectionHelpers.getField(RoadFactory.getInstance(), "roads");
		assertEquals(first, roads[0]);
		assertEquals(0, first.left);
		assertEquals(2 * width, roads[2].left);
	}

	@Test
	public void theRoadIsTornDownOnlyBetweenFrames() throws Exception {
		RoadFactory.createInstance(handler, false);
		final CountDownLatch drawing = new CountDownLatch(1);
		final CountDownLatch destroyed = new CountDownLatch(1);
		final Canvas canvas = new Canvas(Bitmap.createBitmap(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,
				Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				// the first tile holds the frame while the teardown is called
				if (drawing.getCount() == 1) {
					drawing.countDown();
					try {
						destroyed.await(1, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
				super.drawBitmap(bitmap, src, dst, paint);
			}
		};
		final Throwable[] failure = new Throwable[1];
		Thread frame = new Thread() {
			@Override
			public void run() {
				try {
					RoadFactory.getInstance().draw(canvas, 0);
				} catch (Throwable t) {
					failure[0] = t;
				}
			}
		};
		frame.start();
		// The teardown starts only once a frame is under way.
		assertTrue(drawing.await(5, TimeUnit.SECONDS));
		Thread teardown = new Thread() {
			@Override
			public void run() {
				RoadFactory.destroy();
				destroyed.countDown();
			}
		};
		teardown.start();
		frame.join(5000);
		teardown.join(5000);
		// The draw must end without an exception and the factory must be gone afterwards.
		assertNull(failure[0]);
		assertFalse(RoadFactory.isInMemory());
	}

	@Test
	public void aShotHitsTheNearestZombieInFrontOnly() {
		List<FrameZombie> list = zombies();
		FrameZombie behind = walkingZombie(role.centerX - 40);
		FrameZombie near = walkingZombie(role.centerX + 80);
		FrameZombie far = walkingZombie(role.centerX + 200);
		list.add(far);
		list.add(behind);
		list.add(near);
		// One frame tells the factory where the role is; the handgun shot of 3 then takes only the
		// nearest zombie in front from 20 to 17.
		ZombieFactory.getInstance().calcFrame(role, Constants.GAME_STATE_START);
		ZombieFactory.getInstance().hitZombieByBullet(Weapon.HAND_GUN_TYPE, 3, 1);
		assertEquals(17, near.hp);
		assertEquals(20, far.hp);
		assertEquals(20, behind.hp);
	}

	@Test
	public void onlyAKillSendsItsValueAndCountsForTheRecord() {
		List<FrameZombie> list = zombies();
		FrameZombie killed = walkingZombie(role.centerX + 100);
		// One zombie dies by its hp; the other is only flagged dead, 2000 px away, with its hp
		// untouched.
		killed.hp = -1;
		killed.alive = false;
		FrameZombie wandered = walkingZombie(role.centerX + 2000);
		wandered.alive = false;
		list.add(killed);
		list.add(wandered);
		ZombieFactory.getInstance().calcFrame(role, Constants.GAME_STATE_LASTING);
		shadowOf(Looper.getMainLooper()).idle();
		// Only one MSG_ADD_SCORE arrives, for the killed zombie, with its value in arg1 and 1 kill
		// in arg2, and both zombies leave the list.
		assertEquals(1, messages.size());
		assertEquals(Constants.MSG_ADD_SCORE, messages.get(0).what);
		assertEquals(killed.value, messages.get(0).arg1);
		assertEquals(1, messages.get(0).arg2);
		assertTrue(list.isEmpty());
	}

	@Test
	public void theHouseRewardIsGrantedOnceAfterTwoSecondsInside() {
		RoadFactory.createInstance(handler, true);
		RoadFactory road = RoadFactory.getInstance();
		House[] houses = ReflectionHelpers.getField(road, "houses");
		// The first frame lays out the houses; the reward is fixed afterwards so the result is
		// known.
		road.clacFrame(0, Constants.MOVE_RIGHT);
		House house = houses[0];
		house.rewardType = R.drawable.score;
		house.rewardNum = 20;
		Rect door = ReflectionHelpers.getField(house, "doorRect");
		// a tap on the door counts only while the role stands at it
		assertFalse(road.konckDoor(house.centerX + 100, door.centerX(), door.centerY()));
		assertTrue(road.konckDoor(house.centerX, door.centerX(), door.centerY()));
		road.clacFrame(0, Constants.MOVE_RIGHT);
		shadowOf(Looper.getMainLooper()).idle();
		// Right after entering, no reward is sent.
		assertTrue(messages.isEmpty());

		// inHouseTime is moved 2001 ms back so the two seconds have passed; two frames still send
		// a single message.
		ReflectionHelpers.setField(road, "inHouseTime", System.currentTimeMillis() - 2001);
		road.clacFrame(0, Constants.MOVE_RIGHT);
		road.clacFrame(0, Constants.MOVE_RIGHT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, messages.size());
		assertEquals(Constants.MSG_ADD_SCORE, messages.get(0).what);
		assertEquals(20, messages.get(0).arg1);
		assertFalse(house.existRewward);

		// a bullet reward names its weapon
		House second = houses[1];
		second.rewardType = 0;
		second.rewardNum = 10;
		// The second house is reached by moving the camera to its left edge, so its door tap is
		// given in screen coordinates.
		road.clacFrame(second.left, Constants.MOVE_RIGHT);
		Rect secondDoor = ReflectionHelpers.getField(second, "doorRect");
		Constants.screen_left_x = second.left;
		assertTrue(road.konckDoor(second.centerX, secondDoor.centerX() - second.left, secondDoor.centerY()));
		ReflectionHelpers.setField(road, "inHouseTime", System.currentTimeMillis() - 2001);
		road.clacFrame(second.left, Constants.MOVE_RIGHT);
		shadowOf(Looper.getMainLooper()).idle();
		// A bullet reward arrives as MSG_ADD_BULLET with the count in arg1 and weapon type 0 in
		// arg2.
		assertEquals(Constants.MSG_ADD_BULLET, messages.get(1).what);
		assertEquals(10, messages.get(1).arg1);
		assertEquals(0, messages.get(1).arg2);
	}

	@Test
	public void eachWeaponHitsItsOwnWay() {
		FrameZombie zombie = walkingZombie(role.centerX + 30);
		// handgun: a flinch
		zombie.hitByBullet(0, 3, 1);
		assertEquals(17, zombie.hp);
		assertEquals(FrameZombie.ZOMBILE_STATE_BEFIRE, zombie.getCurrentState());
		// rifle: knocked back, and no hit lands while it flies
		zombie.changeState(FrameZombie.STATE_MOVE);
		zombie.hitByBullet(2, 12, 1);
		assertEquals(FrameZombie.ZOMBILE_STATE_JUMP, zombie.getCurrentState());
		// The rifle's 12 takes 17 down to 5, and the handgun's 3 during the jump leaves it at 5.
		zombie.hitByBullet(0, 3, 1);
		assertEquals(5, zombie.hp);

		// a swing hits between the role and the weapon's tip
		FrameZombie struck = walkingZombie(role.centerX + 30);
		// A tip at +20 falls short of the zombie at +30; at +45 it lands, and 6 off 20 leaves 14.
		assertFalse(struck.hitByStick(role.centerX, role.centerX + 20, 6, 1));
		assertTrue(struck.hitByStick(role.centerX, role.centerX + 45, 6, 1));
		assertEquals(14, struck.hp);

		// the saw cuts every zombie on its length
		FrameZombie sawn = walkingZombie(role.centerX + 30);
		// 20 damage brings hp to 0 yet the zombie only flinches; a further cut of 1 kills it.
		sawn.hitByGun4Level3(role.centerX, role.centerX + 45, 20);
		assertEquals(0, sawn.hp);
		assertEquals(FrameZombie.ZOMBILE_STATE_BEFIRE, sawn.getCurrentState());
		sawn.changeState(FrameZombie.STATE_MOVE);
		sawn.hitByGun4Level3(role.centerX, role.centerX + 45, 1);
		assertEquals(FrameZombie.ZOMBILE_STATE_DEAD, sawn.getCurrentState());

		// the grenade kills around it and halves the role's hp when near
		List<FrameZombie> list = zombies();
		FrameZombie nearBomb = walkingZombie(role.centerX + 60);
		FrameZombie farFromBomb = walkingZombie(role.centerX + 600);
		list.add(nearBomb);
		list.add(farFromBomb);
		// the factory learns of the role on its first frame, before any zombie is born
		ZombieFactory.getInstance().calcFrame(role, Constants.GAME_STATE_LASTING);
		role.calcFrame();
		role.hp = 100;
		// The grenade 40 px in front kills the zombie 20 px from it, spares the one 560 px away
		// and halves the role's 100 hp to 50.
		ZombieFactory.getInstance().bombExplosion(role.centerX + 40);
		assertEquals(FrameZombie.ZOMBILE_STATE_DEAD, nearBomb.getCurrentState());
		assertEquals(20, farFromBomb.hp);
		assertEquals(50, role.hp);
	}
}
