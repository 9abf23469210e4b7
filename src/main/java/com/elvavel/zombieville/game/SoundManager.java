/*
 * A single shared sound player. The tag passed on first creation picks which set of short effects
 * is loaded into its SoundPool: home screen, game or weapon screen. Every short effect plays at
 * the current music-stream volume, and only when the sound setting is on. Background music uses
 * separate MediaPlayers, gated by the music setting. destroy releases the pool and clears the
 * instance, so the next createInstance can load a different set.
 */
package com.elvavel.zombieville.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.sprite.Weapon;

public class SoundManager {

	/**
	 * Null until createInstance and again after destroy.
	 */
	public static SoundManager INSTANCE;

	private Context _context;

	private SoundPool soundPool;
	private MediaPlayer _mediaPlayer;
	private MediaPlayer homeBackMusicPlayer;
	/**
	 * 主页
	 */
	private int womanShout;

	// Game界面
	private int changeweapon;
	private int stick;
	private int openDoor;
	private int zombieBorn;
	private int shot;
	private int bombExplosion;
	private int zombieBite;
	private int dead;
	private int stickEmpty;
	private int sword;
	private int nextLevel;
	// Weapon 界面
	private int hpadd;
	private int buy;
	private int buyFail;

	/**
	 * The first matching substring wins. A tag with none of the three words leaves soundPool null.
	 * The first argument is how many effects can play at once: 1, 10 or 6.
	 */
	private SoundManager(Context context, String tag) {
		if (tag.indexOf("Home") != -1) {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			_context = context.getApplicationContext();
			womanShout = soundPool.load(_context, R.raw.woman_shout, 1);
		} else if (tag.indexOf("Game") != -1) {
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			_context = context.getApplicationContext();
			changeweapon = soundPool.load(_context, R.raw.changeweapon, 1);
			stick = soundPool.load(_context, R.raw.stick, 2);
			openDoor = soundPool.load(_context, R.raw.opendoor, 3);
			zombieBorn = soundPool.load(_context, R.raw.zombieborn, 4);
			shot = soundPool.load(_context, R.raw.shot, 5);
			zombieBite = soundPool.load(_context, R.raw.zombie_bite, 6);
			dead = soundPool.load(_context, R.raw.dead, 7);
			stickEmpty = soundPool.load(_context, R.raw.stick_empty, 8);
			sword = soundPool.load(_context, R.raw.sword, 9);
			nextLevel = soundPool.load(_context, R.raw.next_level, 10);
		} else if (tag.indexOf("Weapon") != -1) {
			soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
			_context = context.getApplicationContext();
			hpadd = soundPool.load(_context, R.raw.addhp, 1);
			buy = soundPool.load(_context, R.raw.buy, 2);
			buyFail = soundPool.load(_context, R.raw.buy_fail, 3);
			stick = soundPool.load(_context, R.raw.stick, 4);
			stickEmpty = soundPool.load(_context, R.raw.stick_empty, 5);
			sword = soundPool.load(_context, R.raw.sword, 6);
		}
	}

	/**
	 * Swaps the shot sound for the weapon type and level, reloading only when the old sample
	 * unloads. Any other type gets the plain shot sound in place of the current one.
	 */
	public void changeWeapon(int weaponType, int level) {
		// These branches only reload when the unload succeeds. If the old sample was not loaded,
		// shot keeps its old id.
		if (weaponType == Weapon.HEAVY_WEAPONS_TYPE && level == 1) {
			if (soundPool.unload(shot))
				shot = soundPool.load(_context, R.raw.flamethrower, 5);
		} else if (weaponType == Weapon.HEAVY_WEAPONS_TYPE && level == 2) {
			if (soundPool.unload(shot))
				shot = soundPool.load(_context, R.raw.laserbeam, 5);
		} else if (weaponType == Weapon.MACHINE_GUN_TYPE) {
			if (soundPool.unload(shot))
				shot = soundPool.load(_context, R.raw.machinegun, 5);
		} else if (weaponType == Weapon.RIFLE_TYPE) {
			if (soundPool.unload(shot))
				shot = soundPool.load(_context, R.raw.rfgun, 5);
		} else if (weaponType == Weapon.HEAVY_WEAPONS_TYPE && level == 3) {
			if (soundPool.unload(shot))
				shot = soundPool.load(_context, R.raw.saw, 5);
		} else if (weaponType == Weapon.SL) {
			// Unlike the other branches, this one also reloads bombExplosion, the sound
			// playBombExplosion uses.
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.bomb_down, 5);
				soundPool.unload(bombExplosion);
				bombExplosion = soundPool.load(_context, R.raw.bomb_explosion, 5);
			}
		} else {
			soundPool.unload(shot);
			shot = soundPool.load(_context, R.raw.shot, 5);
		}
	}

	/**
	 * Double-checked creation: once an instance exists, the context and tag of later calls are
	 * ignored until destroy.
	 */
	public static SoundManager createInstance(Context context, String tag) {
		if (INSTANCE == null) {
			synchronized (SoundManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new SoundManager(context, tag);
				}
			}
		}

		return INSTANCE;
	}

	public void playChangeWeapon() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			// Play arguments: left and right volume, priority 1, no loop, normal rate.
			soundPool.play(changeweapon, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playBombExplosion() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(bombExplosion, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playBuyFail() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(buyFail, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playAddHp() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(hpadd, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playStick() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(stick, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playBuy() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(buy, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playOpenDoor() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(openDoor, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playShot() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(shot, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playZombieBorn() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(zombieBorn, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playZombieBite() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(zombieBite, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playDead() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(dead, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playStickEmpty() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(stickEmpty, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playSword() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(sword, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playNextLevel() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(nextLevel, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playWomenShout() {
		if (Constants.setting.soundSwitch) {
			float volumn = getVolume();
			soundPool.play(womanShout, volumn, volumn, 1, 0, 1f);
		}
	}

	public void playBackground() {
		if (Constants.setting.musicSwitch) {
			try {
				if (_context != null) {
					// Each call creates a new looping player and replaces the one stored in
					// _mediaPlayer.
					_mediaPlayer = MediaPlayer.create(_context, R.raw.backmusic);
					_mediaPlayer.setLooping(true);
					_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					_mediaPlayer.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void playHomeBackground() {
		if (Constants.setting.musicSwitch) {
			try {
				homeBackMusicPlayer = MediaPlayer.create(_context,
						R.raw.home_backmusic);
				homeBackMusicPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								playWomenShout();
								homeBackMusicPlayer.release();
								homeBackMusicPlayer = null;
							}
						});
				homeBackMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				homeBackMusicPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void endHomeBackground() {
		// Stops only when the music setting is on and the player is still playing.
		if (Constants.setting.musicSwitch) {
			if (homeBackMusicPlayer != null && homeBackMusicPlayer.isPlaying()) {
				homeBackMusicPlayer.stop();
				homeBackMusicPlayer.release();
				homeBackMusicPlayer = null;
			}
		}
	}

	public void endBackground() {
		if (Constants.setting.musicSwitch) {
			if (_mediaPlayer != null && _mediaPlayer.isPlaying()) {
				_mediaPlayer.stop();
				_mediaPlayer.release();
				_mediaPlayer = null;
			}
		}
	}

	/**
	 * Current music volume as a fraction of the music stream's maximum.
	 */
	private float getVolume() {
		AudioManager audioManager = (AudioManager) _context
				.getSystemService(Context.AUDIO_SERVICE);
		float index = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// For example, a stream volume of 9 out of a maximum of 15 gives 0.6.
		return index / maxVolume;
	}

	public static void destroy() {
		// Expects an instance to exist. After this, _context is null, so a later getVolume needs a
		// new instance.
		INSTANCE.soundPool.release();
		INSTANCE._context = null;
		INSTANCE = null;
	}

}
