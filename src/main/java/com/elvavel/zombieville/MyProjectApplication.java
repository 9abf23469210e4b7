package com.elvavel.zombieville;

import android.app.Application;

/**
 * The application; keeps the state of the play session that the score submission ends.
 */
public class MyProjectApplication extends Application {

	public enum GamePlaySessionStatus {
		NONE
	}

	/**
	 * Starts at NONE, the enum's only value; the setter just overwrites it.
	 */
	private static GamePlaySessionStatus gamePlaySessionStatus = GamePlaySessionStatus.NONE;

	public static void setGamePlaySessionStatus(GamePlaySessionStatus status) {
		gamePlaySessionStatus = status;
	}
}
