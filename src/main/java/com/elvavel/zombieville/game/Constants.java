/*
 * Holds game-wide tuning values and mutable globals shared across the game: screen and level
 * geometry, weapon prices and bullet counts, game-state and handler message codes, and the frame
 * period. Not every field is final; screen_left_x is rewritten by GameThread on each drawn frame
 * and read back by its calcFrame when advancing the road. It also supplies one touch listener that
 * brightens a button's background while it is pressed.
 */
package com.elvavel.zombieville.game;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.elvavel.zombieville.R;

import java.util.Random;

public class Constants {
    public static int SCREEN_WIDTH = 480;
    public static int SCREEN_HEIGHT = 320;
    public static int CENTER_X = 200;
    public static int CENTER_Y = 200;
    public static int screen_left_x;
    public static int hpMax = 200;
    public static int GRAND_Y = 250;
    
    /**
     * Rows differ in length: the first four hold three drawable ids each and the last holds one,
     * so a column index above 0 is only valid for rows 0 to 3.
     */
    public static final int[][] BULLET_TYPE = { {R.drawable.handgun_bullet,R.drawable.handgun_bullet,R.drawable.handgun_bullet},
                                          {R.drawable.machinegun_bullet,R.drawable.machinegun_bullet,R.drawable.machinegun_bullet},
                                          {R.drawable.rifle_bullent,R.drawable.rifle_bullent,R.drawable.rifle_bullent},
                                          {R.drawable.gun4_bullent,R.drawable.gun4_bullent,R.drawable.gun4_bullent},
                                          {R.drawable.sl0}
    											};
    public static final int[] gun1Dc = {3,6,12};
    public static final int[] gun2Dc = {5,8,11};
    public static final int[] gun3Dc = {12,15,18};
    public static final int[] gun4Dc = {12,16,20};
    /**
     * Five entries, the same count as the rows of BULLET_TYPE.
     */
    public static final int[] BULLETS = {100,100,40,20,1};
    public static final int [][] GUN_PRICES = { {0,200,400,400},
                                                {400,600,800,800},
                                                {500,700,800,800},
                                                {600,800,1000,1000}
                                                 };
    public static int HP_PRICE = 200;
    public static int HP_LENGTH = 78;
    public static int BOMB_PRICE = 100;
    public static final int[] COLD_WEAPON_PRICES = {200,400,600};
    public static final int SHAKE_TYPE_STICK = 0;
    public static final int SHAKE_TYPE_HAMMER = 1;
    public static final int SHAKE_TYPE_SWORD = 2;
    public static Random random = new Random();
    public static int BOMN_EXPLOSIVE_TIME = 20;
    public static int LIFE_NUM = 3;
    
    /**
     * GAME_WIDTH is the level length in world pixels; GameThread clamps the camera to GAME_WIDTH -
     * SCREEN_WIDTH (3520 at width 480) and ends a level once the role passes GAME_WIDTH -
     * SCREEN_WIDTH/4 (3880).
     */
    public static final int END_X = 3750;
    public static final int GAME_WIDTH = 4000;
    
    /**
     * Values of GameThread's game_state, which calcFrame moves from START to LASTING to END, or to
     * OVER on death.
     */
    public static final int GAME_STATE_START = 0;
    public static final int GAME_STATE_LASTING = 1;
    public static final int GAME_STATE_END = 2;
    public static final int GAME_STATE_OVER = 3;
    public static final int GAME_NEXT_LEVEL = 4;
    
    /** 移动方向 */
    public static final int MOVE_LEFT = 0;
    public static final int MOVE_RIGHT = 1;
    public static final int MOVE_STATIC = 2;
    
    //====================== 定义message what===============================
    public static final int MSG_ADD_SCORE = 1;
    public static final int MSG_GAME_OVER = 2;
    public static final int MSG_ADD_BULLET = 3;
    public static final int MSG_NEXT_LEVEL = 4;
    public static final int MSG_GAME_CLEAR = 5;	
    public static final int MSG_GAME_LASTING = 6;
    public static final int MSG_STCIK_OVER = 8;
    public static final int MSG_LOSE_BULLET = 9;
    public static final int MSG_CHANGE_WEAPON = 10;
    //====================== 定义message what===============================
    public static final int FRAME_LAST_MS = 80;
    
    public final static class setting{
    	public static boolean musicSwitch;
    	public static boolean soundSwitch;
    	public static int maxLevel;
    	public static int maxRecords;
    }
    
    public static String APP_VERSION;
    
    /**
     * 4x5 color matrix that doubles red, green and blue and adds 2 to each, leaving alpha
     * unchanged, so the pressed button looks brighter.
     */
    public static final float[] BT_SELECTED = new float[] { 2, 0, 0, 0, 2, 
        																		0, 2, 0, 0, 2, 
        																	   0, 0, 2, 0, 2, 
        																	   0, 0, 0, 1, 0};  

	/**
	 * Identity color matrix, which returns the background to its own colors on release.
	 */
	public static final float[] BT_NOT_SELECTED = new float[] {1, 0, 0, 0, 0, 
	   																		   0, 1, 0, 0, 0, 
	   																		   0, 0, 1, 0, 0,
	   																		   0, 0, 0, 1, 0};
	/**
	 * 响应每一个button
	 */
	public final static View.OnTouchListener buttonOnTouchListener = new View.OnTouchListener() {

		// Returns false so the touch is not consumed and the view's own click handling still runs;
		// the same drawable is set back as background so the view redraws with the new filter.
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_NOT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			}
			return false;
		}
	};
}
