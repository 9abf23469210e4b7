/*
 * Home screen that loads the saved records and switches from the "setting" preferences into the
 * shared Constants.setting, shows the best level and kill count, and offers three buttons: a new
 * game, resuming a stored run, and an options dialog. Resuming rebuilds a GameData and the
 * WeaponFactory from the keys the game and shop screens store, then hands the GameData to
 * GameActivity as an Intent extra. The options dialog writes each switch to Constants.setting and
 * to the preferences at the same moment. SoundManager is created in onResume and destroyed in
 * onPause, so the home music lives only while this screen is in front.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.SoundManager;

/**
 * 主页：最高关卡和杀敌记录，新游戏，继续游戏，设置
 */
public class HomeActivity extends Activity {

	/**
	 * Preferences file "setting", opened in onCreate before any listener is attached, so the
	 * resume and options code can rely on it being set.
	 */
	private SharedPreferences setting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// GameActivity and WeaponActivity send the player back here while no version is known.
		try {
			Constants.APP_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setting = getSharedPreferences("setting", MODE_PRIVATE);
		// Records default to 0 and both switches to on when nothing is stored yet; they are copied
		// into Constants.setting so other screens read them without reopening the preferences.
		Constants.setting.maxLevel = setting.getInt("maxLevel", 0);
		Constants.setting.maxRecords = setting.getInt("maxRecords", 0);
		Constants.setting.soundSwitch = setting.getBoolean("soundSwitch", true);
		Constants.setting.musicSwitch = setting.getBoolean("musicSwitch", true);
		((TextView) findViewById(R.id.home_level_text)).setText(String.valueOf(Constants.setting.maxLevel));
		((TextView) findViewById(R.id.home_records_text)).setText(String.valueOf(Constants.setting.maxRecords));

		findViewById(R.id.h_b_ng).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, GameActivity.class));
				// finish drops the home screen from the back stack; the game screens start
				// HomeActivity again when a run ends.
				finish();
			}
		});
		View resume = findViewById(R.id.h_b_r);
		// The resume button shows only when resumeFlag is stored as true; with no stored flag it
		// is hidden.
		resume.setVisibility(setting.getBoolean("resumeFlag", false) ? View.VISIBLE : View.GONE);
		resume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resumeGame();
			}
		});
		findViewById(R.id.h_b_o).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptions();
			}
		});
	}

	/**
	 * 恢复GameActivity.onPause和WeaponActivity.onPause保存的游戏
	 */
	private void resumeGame() {
		GameData gameData = new GameData();
		// Each field falls back to the value a fresh GameData already holds when its key is
		// absent, except hp, which falls back to Constants.hpMax.
		gameData.level = setting.getInt("level", gameData.level);
		gameData.hp = setting.getInt("hp", Constants.hpMax);
		gameData.score = setting.getInt("score", gameData.score);
		gameData.shakeType = setting.getInt("shakeType", gameData.shakeType);
		gameData.gun1Level = setting.getInt("gun1Level", gameData.gun1Level);
		gameData.gun2Level = setting.getInt("gun2Level", gameData.gun2Level);
		gameData.gun3Level = setting.getInt("gun3Level", gameData.gun3Level);
		gameData.gun4Level = setting.getInt("gun4Level", gameData.gun4Level);
		gameData.currentLifeNum = setting.getInt("currentLifeNum", gameData.currentLifeNum);
		// Without a stored list the fresh factory's own weapons stay.
		WeaponFactory.destroy();
		WeaponFactory.getInstance().jsonToWeapon(
				setting.getString("weaponJson", WeaponFactory.getInstance().getWeaponJson()));
		Intent intent = new Intent(this, GameActivity.class);
		// The run travels as a serializable extra under "gameData", the same key the game and shop
		// pass between themselves.
		intent.putExtra("gameData", gameData);
		startActivity(intent);
		finish();
	}

	private void showOptions() {
		final Dialog dialog = new Dialog(this);
		// The title is removed before setContentView, since Android accepts a window feature
		// request only before the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.options);
		CompoundButton sound = (CompoundButton) dialog.findViewById(R.id.sound_switch);
		sound.setChecked(Constants.setting.soundSwitch);
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Constants.setting.soundSwitch = isChecked;
				// commit writes synchronously, so the choice is stored before the next toggle or
				// screen change.
				setting.edit().putBoolean("soundSwitch", isChecked).commit();
			}
		});
		CompoundButton music = (CompoundButton) dialog.findViewById(R.id.backmusic_switch);
		music.setChecked(Constants.setting.musicSwitch);
		music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// endHomeBackground stops only while music is on, playHomeBackground plays only
				// while it is on: so the music stops when switched off and starts when switched on.
				SoundManager.INSTANCE.endHomeBackground();
				Constants.setting.musicSwitch = isChecked;
				setting.edit().putBoolean("musicSwitch", isChecked).commit();
				SoundManager.INSTANCE.playHomeBackground();
			}
		});
		dialog.findViewById(R.id.options_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new manager is built on every resume under this screen's name, because onPause
		// destroyed the last one; playHomeBackground needs INSTANCE to exist.
		SoundManager.createInstance(this, "HomeActivity");
		SoundManager.INSTANCE.playHomeBackground();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A SoundManager left alive keeps the home sounds for the next screen.
		SoundManager.INSTANCE.endHomeBackground();
		// The music is stopped while INSTANCE still exists; after destroy, only the next onResume
		// builds it again.
		SoundManager.destroy();
	}
}
