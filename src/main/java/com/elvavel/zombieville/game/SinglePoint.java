/*
 * Wrappers for single-touch events: they read the event's primary coordinates and test for plain
 * down, move and up actions.
 */
package com.elvavel.zombieville.game;

import android.view.MotionEvent;

public class SinglePoint {
	
	public static float getX(MotionEvent event) {
		return event.getX();
	}
	
	public static float getY(MotionEvent event) {
		return event.getY();
	}
	
	public static boolean juageActionMove(int action) {
		return action == MotionEvent.ACTION_MOVE;
	}
	
	public static boolean juageActionDown(int action) {
		return action == MotionEvent.ACTION_DOWN;
	}
	
	public static boolean juageActionUp(int action) {
		return action == MotionEvent.ACTION_UP;
	}

}
