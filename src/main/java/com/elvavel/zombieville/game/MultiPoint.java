/*
 * Static helpers for multi-touch events. They read each pointer's coordinates and classify action
 * codes, so a second finger's down or up counts the same as the first.
 */
package com.elvavel.zombieville.game;

import android.view.MotionEvent;

public class MultiPoint {
	
	public static int getTouchNum(MotionEvent event) {
		return event.getPointerCount();
	}
	
	public static float getX(MotionEvent event, int point_index) {
		return event.getX(point_index);
	}
	
	public static float getY(MotionEvent event, int point_index) {
		return event.getY(point_index);
	}
	
	public static boolean juageActionMove(int action) {
		return action == MotionEvent.ACTION_MOVE;
	}
	
	public static boolean juageActionDown(int action) {
		// A second finger going down or up counts as a press or a release.
		return (action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_POINTER_DOWN);
	}
	
	public static boolean juageActionUp(int action) {
		return (action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP);
	}
	
	/**
	 * Removes the pointer-index bits, leaving a code that the juage* checks can compare.
	 */
	public static int getActionMask(int action) {
		return action & MotionEvent.ACTION_MASK;
	}
	
	/**
	 * For a move, the test passes when the pointer's id equals its index. For other actions, the
	 * id is compared with the action value shifted right by ACTION_POINTER_ID_SHIFT.
	 */
	public static boolean juagePointIndex(MotionEvent event, int point_index) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return event.getPointerId(point_index) == point_index;
		} else {
			return event.getPointerId(point_index) == event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		}
	}

}
