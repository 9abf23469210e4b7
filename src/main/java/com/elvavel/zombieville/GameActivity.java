/*
 * Runs one level of the game and connects the touch controls, the game engine objects and saved
 * progress. onCreate writes the display size into the shared Constants. initGame then takes
 * GameData from the launching intent, or makes a fresh one, and builds the factories, the role and
 * the surface view around one Handler. Touches are hit-tested against cached button bounds and
 * turned into role actions. Game events come back through the Handler, which updates the labels
 * and moves on to WeaponActivity or HomeActivity. onPause writes progress to the "setting"
 * preferences while saveState holds, and submitting a score sends two Scoreloop results in
 * sequence, the score and then the level.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameSurfaceView;
import com.elvavel.zombieville.game.MultiPoint;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SinglePoint;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Weapon;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.io.Serializable;

/**
 * Registers itself as the Scoreloop submit observer in onResume and drops that registration in
 * onPause or when back is pressed during a submission, so onScoreSubmit only fires while the
 * activity is in front.
 */
public class GameActivity extends Activity implements OnScoreSubmitObserver {
	  
	/**
	 * Bound in initGame. Its pauseFlag gates touch, key and weapon-change handling. The pause and
	 * resume buttons both call pause(), so the code uses it as a toggle between paused and
	 * running.
	 */
	private GameSurfaceView gsv;
    /**
     * Comes from the intent extra or is created fresh in initGame. The Handler and the lifecycle
     * methods read and update it, and onDestroy sets it to null before freeMemory.
     */
    private GameData gameData = null;
	
	/**
	 * Stays GAME_STATE_START until the MSG_GAME_LASTING message sets it to LASTING and copies it
	 * into the surface view.
	 */
	public int gameState;
	
    /**
     * Created in initGame and set to null by freeMemory. onTouchEvent checks it for null before
     * doing anything else, so a touch that arrives after teardown returns false.
     */
    private MyFrameRole myRole;
	
	/**
	 * The screen-space bounds of the four controls, filled by loadCoordinate. While they are all
	 * 0, a test such as x > 0 && x < 0 can never pass, so every touch falls through to the
	 * stop-moving branch.
	 */
	private float leftBtnLeft;
    private float leftBtnRight;
    private float leftBtnTop;
    private float leftBtnBottom;
    
    private float rightBtnLeft;
    private float rightBtnRight;
    private float rightBtnTop;
    private float rightBtnBottom;
    
    private float stickBtnLeft;
    private float stickBtnRight;
    private float stickBtnTop;
    private float stickBtnBottom;
    
    private float fireBtnLeft;
    private float fireBtnRight;
    private float fireBtnTop;
    private float fireBtnBottom;
    
    /**
     * Found in loadCoordinate, so they are null until MSG_GAME_LASTING. The stand-up paths in the
     * direction handlers check for null for that reason.
     */
    private View leftBtnView;
    private View rightBtnView;
    private View stickBtnView;
    private View fireBtnView;
    private TextView bulletNumView;
    private TextView scoreView;
    private View gameResumeView;
    private ImageButton gameResume;
    
    /**
     * The platform API level. At 5 or above, touches go through MultiPoint with pointer indices
     * and masked actions; below 5, SinglePoint reads a single coordinate.
     */
    private int version;
    
    /**
     * Counts the Scoreloop callbacks since the last postScore. The first successful callback
     * triggers the level submission, and the second ends the flow.
     */
    private int submitCount = 0;
	
	/**
	 * These flags record which direction button is held. Press handling sets at most one of them,
	 * and MSG_STCIK_OVER reads them to resume walking after a stick action.
	 */
	private boolean moveLeftBtnClick = false;
	private boolean moveRightBtnClick = false;
    
    /**
     * MODE_SCORE and MODE_LEVEL tag the two Scoreloop submissions. DIALOG_POST_SCORE and
     * DIALOG_POST_ERROR are the ids handled by onCreateDialog.
     */
    private static final int SHOW_RESULT = 0;
    private static final int MODE_SCORE = 0;
    private static final int MODE_LEVEL = 1;
    private static final int DIALOG_POST_SCORE = 13;
    private static final int DIALOG_POST_ERROR = 14;
    /**
     * The progress dialog shown by postScore and dismissed in onScoreSubmit. Locals named dialog
     * in onKeyDown and onCreateDialog hide this field inside those methods.
     */
    private ProgressDialog dialog;
    /**
     * True from postScore until a result arrives, an error is shown or back is pressed.
     * onScoreSubmit opens the result overlay only while it is still true.
     */
    private boolean submitting = false;
    
    /**
     * Recreated by initAd on every onResume and destroyed in onPause, so at most one banner sits
     * in ad_layout at a time.
     */
    private AdView adView;
	
    /**
     * Starts a submission by resetting the callback count and showing a cancelable progress
     * dialog. The int score goes through its string form to a Double, so 1520 becomes 1520.0, and
     * a parse failure leaves 0.0. Only the score is sent here; onScoreSubmit sends the level after
     * the first callback.
     */
    private void postScore() {
    	submitting = true;    	
    	submitCount = 0;
    	dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.setMessage("进行中");
		dialog.show();
		
        Double scoreValue = 0.0;        
        try {
            scoreValue = Double.parseDouble(String.valueOf(gameData.score));
        } catch (NumberFormatException e) {}
        
        final Score score = new Score(scoreValue, null);
        score.setMode(MODE_SCORE);
        ScoreloopManagerSingleton.get().onGamePlayEnded(score, false);
    }
	
	/**
	 * The display size must reach Constants before initGame builds the factories and the role.
	 * With a 800x480 display, GRAND_Y = 480 - 45 - 25 = 410, CENTER_Y = 360 and CENTER_X = int(200
	 * * 800 / 480) = 333. calcLevelNum runs last because gsv is only assigned inside initGame.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        SoundManager.createInstance(this, "GameActivity");
        gameState = Constants.GAME_STATE_START;
        Display display = this.getWindowManager().getDefaultDisplay(); 
		int actualWidth = display.getWidth();
		int actualHeight = display.getHeight();

		Constants.SCREEN_WIDTH = actualWidth;
		Constants.SCREEN_HEIGHT = actualHeight;
		
		Constants.GRAND_Y = Constants.SCREEN_HEIGHT - 45 - 25;
		Constants.CENTER_Y = Constants.GRAND_Y - 50;
		Constants.CENTER_X = Float.valueOf(200.0F * actualWidth / 480.0F).intValue();
        initGame();        
        calcLevelNum();
    }
	
	/**
	 * init ad
	 */
	protected void initAd() {			
        // The banner starts with a fixed 90-pixel left padding. MSG_GAME_CLEAR later re-centres it
        // using its measured width.
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        LinearLayout ad = (LinearLayout)findViewById(R.id.ad_layout);  
        AdRequest adRequest = new AdRequest();
        ad.addView(adView);
        adView.loadAd(adRequest);
        adView.setPadding(90, 0, 0, 0);
	}
	
	/**
	 * Hands the current level to the surface view, so it needs both gsv and gameData from
	 * initGame.
	 */
	private void calcLevelNum() {
		gsv.setLevel(gameData.level);
	}
	
	/**
	 * Re-arms saveState, because checkMemory may have cleared it. A launch without a "gameData"
	 * extra is a new game: the weapon state is wiped and HP starts full. Otherwise the passed
	 * object, such as one sent back after the weapon screen, is continued. initCtlBtn must run
	 * before scoreView is used, because it is the method that looks that view up.
	 */
	private void initGame() {
		saveState = true;
		
		Serializable sData =  this.getIntent().getSerializableExtra("gameData");
		
		// Assigned before any factory or role is built in this method.
		ResourceManager.resources = this.getResources();
		if (sData == null) {
			// clear all weapon info
			WeaponFactory.destroy();
			gameData = new GameData();
			gameData.hp = Constants.hpMax;
		} else {
			gameData = (GameData) sData;
		}
		
		initCtlBtn();
		// ZombieFactory and RoadFactory get the same Handler as the role and the surface view, so
		// all their messages reach handleMessage below.
		ZombieFactory.createInstance(gameData.level, handler);
		// The old road is destroyed before a new one is created. The boolean passed is true only
		// on level 1.
		RoadFactory.destroy();
		if (gameData.level == 1) {
			RoadFactory.createInstance(handler, true);
		} else {
			RoadFactory.createInstance(handler, false);
		}
		// Shake type comes from the saved data, and HP is copied from gameData. MSG_NEXT_LEVEL and
		// onPause copy it back from the role.
		myRole = new MyFrameRole(handler, gameData.shakeType);
		myRole.hp = gameData.hp;
		// The scroll position is reset so the level starts at its left edge.
		Constants.screen_left_x = 0;
		scoreView.setText(String.valueOf(gameData.score));
		Typeface tf = Typeface.createFromAsset(GameActivity.this.getAssets(),  
                "fonts/antelope.ttf");
		scoreView.setTypeface(tf);
		bulletNumView.setTypeface(tf);
		gsv = (GameSurfaceView) this.findViewById(R.id.game_view);
		gsv.bindGame(myRole, gameState, handler);
		// Build.VERSION.SDK is a string, so it is parsed here for the numeric version checks in
		// the touch code. Multi-touch pointer APIs exist from API level 5.
		version = Integer.parseInt(Build.VERSION.SDK);
	}
	
	/**
	 * Looks up the bullet and score labels and wires the weapon-switch, pause and resume buttons.
	 * Pause and resume both toggle gsv and swap which of the two controls is visible.
	 */
	private void initCtlBtn() {
		bulletNumView = (TextView) findViewById(R.id.bulletNum);
		bulletNumView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
		scoreView = (TextView) findViewById(R.id.game_score);
		
		final ImageButton wChoose = (ImageButton) findViewById(R.id.w_c);
		wChoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Weapon switching is ignored while paused. changeWeapon returns the newly current
				// weapon, and the icon, role animations, bullet count and sound are all updated
				// from it.
				if (!gsv.pauseFlag) {
					Weapon w = WeaponFactory.getInstance().changeWeapon();
					wChoose.setImageResource(w.getBulletResource());
					myRole.changeActions(w.getWeaponType(), w.getGunLevel());
					bulletNumView.setText(String.valueOf(w.getBulletNum()));
					SoundManager.INSTANCE.playChangeWeapon();
				}				
			}
		});
		
		gameResumeView = findViewById(R.id.game_resume_view);
        final ImageButton pause = (ImageButton) findViewById(R.id.pause);
        gameResume = (ImageButton) findViewById(R.id.game_resume);
        gameResume.setOnTouchListener(Constants.buttonOnTouchListener);
        gameResume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                gsv.pause();
                gameResumeView.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
			}
		});
        pause.setOnTouchListener(Constants.buttonOnTouchListener);
		pause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gsv.pause();
				pause.setVisibility(View.GONE);
				gameResumeView.setVisibility(View.VISIBLE);
			}
		});
		
		
		// Shows the icon of whichever weapon is current when the screen is built, which may be one
		// carried over from earlier play.
		wChoose.setImageResource(WeaponFactory.getInstance().getCurrentWeapon().getBulletResource());
	}
	
	/**
	 * Walks the pointers of the event. A release goes to the release branch; any other action,
	 * including a move, goes through the press logic again, so sliding a finger onto a button acts
	 * like pressing it. It returns true only when a house entry or exit consumed the touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch input is ignored while there is no role, while the role runs on its own, or while paused.
		synchronized (event) {
		if (myRole == null || myRole.life_status == MyFrameRole.ROLE_LIFE_STATUS_AUTORUN || gsv.pauseFlag) {
			return false;
		}
		
		// any touch while inside a house leaves it
		if (myRole.inHouse) {
			RoadFactory.getInstance().outHouse();
			myRole.juamp(MyFrameRole.ROLE_STATE_JUMPOUT);
			return true;
		}

		// Defaults to one point so that devices below API 5 take the single-point path.
		int touchNum = 1;
		if (version >= 5){
			touchNum = MultiPoint.getTouchNum(event);
		}
		int action = event.getAction();
		if (version >= 5){
			action = MultiPoint.getActionMask(action);
		}
		
		for (int i = 0; i < touchNum; i++){
			// With several pointers down, only the indices that MultiPoint accepts for this event
			// are processed.
			if (touchNum > 1 && version >= 5){// handle again if multipoint touch
				if(!MultiPoint.juagePointIndex(event, i)){
					continue;
				}
			}
			float x = -1;
			float y = -1;
			if (version >= 5){
				x = MultiPoint.getX(event, i);
				y = MultiPoint.getY(event, i);
			}else{
				x = SinglePoint.getX(event);
				y = SinglePoint.getY(event);
			}			
			
			// Door knocking is only tried for touches above the top of the left button, in the
			// play area, while the role is neither jumping nor already jumping in. Because
			// leftBtnTop is 0 before loadCoordinate runs, no door can be knocked until then.
			if ((version >= 5 && MultiPoint.juageActionUp(action))
			|| (version < 5 && SinglePoint.juageActionUp(action))) {// if touch up
				
				// konck door
				if (y < leftBtnTop && myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && 
						myRole.getCurrentState() != MyFrameRole.ROLE_STATE_JUMPIN) {
					if (RoadFactory.getInstance().konckDoor(myRole.centerX, x, y)) {						
						myRole.juamp(MyFrameRole.ROLE_STATE_JUMPIN);
						return true;
					}
				}
				
				// Hit tests use strict bounds, so a touch exactly on a button edge misses it. All
				// bounds stay 0 until loadCoordinate runs on MSG_GAME_LASTING.
				if (x > leftBtnLeft && x < leftBtnRight &&
					y > leftBtnTop && y < leftBtnBottom
				) { // left button handle release
					// Clearing the flag before the call makes leftBtnHandle take its stand-up
					// branch.
					moveLeftBtnClick = false;
					leftBtnHandle(action);
				} else if (x > rightBtnLeft && x < rightBtnRight &&
					y > rightBtnTop && y < rightBtnBottom
				) { // right button handle release
					moveRightBtnClick = false;
					rightBtnHandle(action);
				} else if (x > fireBtnLeft && x < fireBtnRight &&
					y > fireBtnTop && y < fireBtnBottom
				) { // fire button handle release
					/**
					 * 多点触摸:一个点为move,一个点为fire时
					 */
					if (version < 5 || touchNum == 1) {
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					fireBtnHandle(action);
				} else if (x > stickBtnLeft && x < stickBtnRight &&
					y > stickBtnTop && y < stickBtnBottom
				) { // stick button handle release
					// This check looks only at the pointer count, so on API levels below 5, where
					// touchNum stays 1, releasing stick always stops walking.
					if (touchNum == 1) {
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					stickBtnView.setBackgroundDrawable(
						stickBtnView.getBackground());
				}
			} else { // if touch down, left,right,stick,fire button handles 
				if (x > leftBtnLeft && x < leftBtnRight &&
					y > leftBtnTop && y < leftBtnBottom
				) { // left button handle press
					// Pressing one direction clears the other, so at most one direction is ever
					// flagged.
					moveLeftBtnClick = true;
					moveRightBtnClick = false;
					leftBtnHandle(action);
				} else if (x > rightBtnLeft && x < rightBtnRight &&
					y > rightBtnTop && y < rightBtnBottom
				) { // right button handle press
					moveRightBtnClick = true;
					moveLeftBtnClick = false;
					rightBtnHandle(action);
				} else if (x > stickBtnLeft && x < stickBtnRight &&
					y > stickBtnTop && y < stickBtnBottom 
				) { // stick button handle press
					// Pressing stick with a single touch stops walking first. With multi-touch, a
					// held direction keeps going.
					if (version < 5 || touchNum == 1) {		
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}					
					sticBtnHandle(action);
				} else if (x > fireBtnLeft && x < fireBtnRight &&
					y > fireBtnTop && y < fireBtnBottom 
				) { // fire button handle press
					if (version < 5 || touchNum == 1) {
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					fireBtnHandle(action);					
				}
				
				else { // stop moving
					// A touch outside all four controls stops walking. Both flags are cleared, so
					// both handlers take their stand-up branch.
					moveLeftBtnClick = false;
					moveRightBtnClick = false;
					leftBtnHandle(action);
					rightBtnHandle(action);
				}
			}
		}
		
		// Handled button touches still return false; only the house paths return true.
		return false;
		}
	}
	
	/**
     * handle fire button
     * @param action MotionEvent.getAction()
     * @return true
     */
    private synchronized boolean fireBtnHandle(int action) {
    	if ((version >= 5 && MultiPoint.juageActionDown(action)) 
    			|| (version < 5 && SinglePoint.juageActionDown(action))
    	) { // press fire button
    		if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP &&
    				myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE &&
    								myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
    		) {
    			// publish bomb sprite or fire bullets
    			if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == Weapon.SL) 
    			{
    				myRole.fireInTheHole();    				
    				
    			} else if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {
    				myRole.fireState();
    			}
    		}
    		fireBtnView.setBackgroundDrawable( fireBtnView.getBackground());
    	} else if ((version >= 5 && MultiPoint.juageActionUp(action)) 
    			|| (version < 5 && SinglePoint.juageActionUp(action))
    	) { // release fire button
    		if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != Weapon.HAND_GUN_TYPE &&
    			WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != Weapon.RIFLE_TYPE &&
    			WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != Weapon.SL &&
    			myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP &&
    			myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD &&
    			myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK) {
    			
    			if (myRole.getCurrentState() == MyFrameRole.ROLE_STATE_FIRE_MOVE ||
    				myRole.getCurrentState() == MyFrameRole.STATE_MOVE) {
    				myRole.changeState(MyFrameRole.STATE_MOVE);
    			} else {
    				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
    			}
    		}
    		fireBtnView.setBackgroundDrawable( fireBtnView.getBackground());
    	}
    	return true;
    }
	
	/**
     * handle left screen
     * @param action MotionEvent.getAction()
     * @return true
     */
    private synchronized boolean leftBtnHandle(int action) {
    	if (moveLeftBtnClick) {
	    	if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP &&
	    			myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD &&
	    			myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK &&
	    			myRole.getCurrentState() != MyFrameRole.ROLE_STATE_BEFRIE_MOVE &&
	    			myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE
	    		) { // move left
	    		myRole.move(Constants.MOVE_LEFT);
	    		leftBtnView.setBackgroundDrawable(
	 	    			leftBtnView.getBackground());
	    	}
    	} else if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP &&
    			myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD &&
    			myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK &&
	    		myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE
	    ) { // stand up
    		myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
    		// Before loadCoordinate runs, every touch reaches this stand-up path, while
    		// leftBtnView is still null.
    		if (leftBtnView != null) {
	    		leftBtnView.setBackgroundDrawable(
	    			leftBtnView.getBackground());
    		}
    	}
    	return true;
    }
    
    /**
     * handle right screen
     * @param action MotionEvent.getAction()
     * @return true
     */
    private synchronized boolean rightBtnHandle(int action) {
    	if (moveRightBtnClick) {
	    	if ( myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && 
	    		myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD &&
	    		myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK &&
		    	myRole.getCurrentState() != MyFrameRole.ROLE_STATE_BEFRIE_MOVE &&
		    	myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE
			) { // move right
	    		myRole.move(Constants.MOVE_RIGHT);
	    		rightBtnView.setBackgroundDrawable(
    			rightBtnView.getBackground());
    		}
    	} else if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && 
	    	myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD &&
    		myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK &&
    		myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE 
		) { // stand up
    		myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
    		// As with the left button, the view may still be null before MSG_GAME_LASTING.
    		if (rightBtnView != null) {
    			rightBtnView.setBackgroundDrawable(
        			rightBtnView.getBackground());
    		}
    	}
    	return true;
    }
    
    /**
     * handle stick button
     * @param action MotionEvent.getAction()
     * @return true
     */
    private synchronized boolean sticBtnHandle(int action) {
    	if ((version >= 5 && MultiPoint.juageActionDown(action)) 
    			|| (version < 5 && SinglePoint.juageActionDown(action))
    	) { // press stick button
            if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP &&
            		myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD) { // jump or into window
        		myRole.stick();
        		stickBtnView.setBackgroundDrawable(
            		stickBtnView.getBackground());
        	}
        }
    	return true;
    }
    
    /**
     * Releases the role, the zombie and resource singletons and the surface view reference.
     * WeaponFactory and RoadFactory are left in place. Called from onDestroy after gameData has
     * been cleared.
     */
    private void freeMemory() {
    	gsv = null;
    	myRole.destroy();
    	myRole = null;
		
		ZombieFactory.destroy();
		ResourceManager.destroy();
		
		
		gameResume = null;
		gameResumeView = null;
		System.gc();
    }
    
    /**
     * During a submission, back removes the observer and falls through to the default handling.
     * Otherwise it pauses a running game and asks for confirmation. Confirming goes home directly
     * when there is no data or the score is 0, and offers to post the score in any other case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (submitting) {
    	    	ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
    			submitting = false;
    			return super.onKeyDown(keyCode, event);
    		}
    		
    		if (!gsv.pauseFlag) {
    			gsv.pause();
    		}
    		
    		final AlertDialog dialog = new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (gameData == null) {
                        arg0.dismiss();
                        finish();
                        startActivity(new Intent(GameActivity.this, HomeActivity.class));
                    } else if (gameData != null && gameData.score == 0) {
                        arg0.dismiss();
                        finish();
                        startActivity(new Intent(GameActivity.this, HomeActivity.class));
                    } else {
                        showDialog(DIALOG_POST_SCORE);//when submits score ok,jump to HomeActivity
                        arg0.dismiss();
                    }
				}
			}).setCancelable(false).setMessage("退出游戏?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Resumes only if this dialog did the pausing. If the player had paused with
					// the pause button, the resume overlay is visible and the game stays paused.
					if (gameResumeView.getVisibility() != View.VISIBLE && gsv.pauseFlag) {
						gsv.pause();
					}					
					arg0.dismiss();
				}
			}).create();    		
    		dialog.show();
			// The dialog window is resized to 300x200 pixels once it is showing.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        params.width = 300;
	        params.height = 200;
	        dialog.getWindow().setAttributes(params);
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Set to true by initGame and to false by checkMemory. When false, onPause writes nothing and
     * skips the ad and observer cleanup.
     */
    private boolean saveState = true;
    
    /**
     * Stops the music, pauses a running game and destroys the SoundManager, which onResume
     * recreates. With saveState set, the role's HP decides what is written: a living role saves
     * full progress with resumeFlag true, and a dead one saves only the version with resumeFlag
     * false. The level is clamped to at least 1, so a level lowered to 0 by MSG_GAME_OVER is
     * stored as 1.
     */
    @Override
	protected void onPause() {  
    	super.onPause();
    	SoundManager.INSTANCE.endBackground();
    	if (!gsv.pauseFlag) {
			gsv.pause();
		}    	
    	SoundManager.destroy();
    	if (saveState) {
    		// 将数据保存到键值对
            gameData.hp = myRole.hp;
            if (gameData.hp > 0) {
	            //Create an object for SharedPreferences
	            SharedPreferences.Editor sharedata = getSharedPreferences("setting",MODE_PRIVATE).edit();   
	            sharedata.putInt("level", gameData.level < 1 ? 1 : gameData.level);      
	            sharedata.putInt("hp", gameData.hp);
	            sharedata.putInt("score", gameData.score);         
	            sharedata.putInt("shakeType", gameData.shakeType);
	            sharedata.putInt("gun1Level", gameData.gun1Level);
	            sharedata.putInt("gun2Level", gameData.gun2Level);
	            sharedata.putInt("gun3Level", gameData.gun3Level);
	            sharedata.putInt("gun4Level", gameData.gun4Level);
	            sharedata.putInt("currentLifeNum", gameData.currentLifeNum);
	            sharedata.putString("version", Constants.APP_VERSION);
	            // make sure Constants.APP_VERSION is not null
	            if (Constants.APP_VERSION == null || "".equals(Constants.APP_VERSION)) {
	            	PackageManager pm = this.getPackageManager();
	    			PackageInfo pi;
	    			try {
	    				pi = pm.getPackageInfo(this.getPackageName(), 0);
	    				Constants.APP_VERSION = pi.versionName;
	    				sharedata.putString("version", Constants.APP_VERSION);
	    			} catch (PackageManager.NameNotFoundException e) {
	    				e.printStackTrace();
	    			}
	            }
	            
	            sharedata.putBoolean("resumeFlag", true);
	            // If the weapon JSON throws, default gun levels 2, 1, 1 and 1 replace the values
	            // put earlier. The commit below still runs.
	            try {
	                sharedata.putString("weaponJson", WeaponFactory.getInstance().getWeaponJson());
	            }catch(RuntimeException re){
	            	re.printStackTrace();
	            	// fall back to default gun levels
	            	sharedata.putInt("gun1Level", 2);
	    	        sharedata.putInt("gun2Level", 1);
	    	        sharedata.putInt("gun3Level", 1);
	    	        sharedata.putInt("gun4Level", 1);
	            }
	            sharedata.commit();
        	} else {
        		SharedPreferences.Editor sharedata = getSharedPreferences("setting",MODE_PRIVATE).edit();
	            sharedata.putString("version", Constants.APP_VERSION);
	            sharedata.putBoolean("resumeFlag", false);
        		sharedata.commit();
        	}
            // release ad view
    		adView.destroy();
    		((LinearLayout)findViewById(R.id.ad_layout)).removeAllViews();
    		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
    	}
	}
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
	protected void onResume() {
		// checkMemory runs first, so that stale state sends the player home with saveState
		// cleared. The sound setup is redone because onPause destroyed it.
		super.onResume();
		checkMemory();
		SoundManager.createInstance(this, "GameActivity");
		SoundManager.INSTANCE.changeWeapon(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType(),
				WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
    	SoundManager.INSTANCE.playBackground();
    	// A game paused by onPause comes back still paused. The resume overlay is shown so the
    	// player restarts it by hand.
    	if (gsv.pauseFlag) {
			gameResumeView.setVisibility(View.VISIBLE);
			this.findViewById(R.id.pause).setVisibility(View.GONE);
		}
    	
    	ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		
    	initAd();
	}
    
    /**
     * make sure the game state is still in memory, otherwise
     * go back to home activity without saving
     */
    private void checkMemory() {
    	if (!RoadFactory.isInMemory() || gameData == null || gameData.hp == 0 
    			|| Constants.APP_VERSION == null
    			|| "".equals(Constants.APP_VERSION)
    			|| "null".equals(Constants.APP_VERSION)
				)
    	{
    		finish();
    		saveState = false;
    		startActivity(new Intent(this, HomeActivity.class));
    	}
    }
    
    /**
     * Caches the screen bounds of the four control views. It is called on MSG_GAME_LASTING because
     * getLocationOnScreen and the sizes are only valid after layout.
     */
    protected void loadCoordinate() {    	        
        int[] location = new int[2];
        // Get left_btn location
        leftBtnView = this.findViewById(R.id.left_btn);
        leftBtnView.getLocationOnScreen(location);
        leftBtnLeft = location[0];
        leftBtnRight = location[0] + leftBtnView.getWidth();
        leftBtnTop = location[1];
        leftBtnBottom = location[1] + leftBtnView.getHeight();
        
        // Get right_btn location
        rightBtnView = this.findViewById(R.id.right_btn);
        rightBtnView.getLocationOnScreen(location);
        rightBtnLeft = location[0];
        rightBtnRight = location[0] + rightBtnView.getWidth();
        rightBtnTop = location[1];
        rightBtnBottom =  location[1] + rightBtnView.getHeight();
        
        // Get stick_btn location
        stickBtnView =  this.findViewById(R.id.stick_btn);
        stickBtnView.getLocationOnScreen(location);
        stickBtnLeft = location[0];
        stickBtnRight = location[0] + stickBtnView.getWidth();
        stickBtnTop = location[1];
        stickBtnBottom =  location[1] + stickBtnView.getHeight();
        
        // Get fire_btn location
        fireBtnView = this.findViewById(R.id.fire_btn);
        fireBtnView.getLocationOnScreen(location);
        fireBtnLeft = location[0];
        fireBtnRight = location[0] + fireBtnView.getWidth();
        fireBtnTop = location[1];
        fireBtnBottom =  location[1] + fireBtnView.getHeight();
        
        // inside a house, weapon type 4 fires on press of the fire button
        findViewById(R.id.fire_btn).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside a house this listener returns false and does not consume the event.
				// Inside, it consumes every event while SL is the current weapon, so the separate
				// press logic in fireBtnHandle does not apply there.
				if (!myRole.inHouse) {
					return false;
				}
				if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == Weapon.SL) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						myRole.fireInTheHole();
					}
					return true;
				}
				return false;
			}
		});
    }
    
    @Override
    protected void onDestroy() {
    	// The best kill count and the best level are each written only when they beat the stored
    	// setting, each with its own commit. gameData is then cleared, and freeMemory releases the
    	// game objects.
    	super.onDestroy();
		adView.destroy();
		
		// store best records and level
		if (gameData.currentRecords > Constants.setting.maxRecords) {
			Constants.setting.maxRecords = gameData.currentRecords;
			SharedPreferences.Editor sharedata = getSharedPreferences("setting",MODE_PRIVATE).edit();
			sharedata.putInt("maxRecords", Constants.setting.maxRecords);
			sharedata.commit();
		}
		if (gameData.level > Constants.setting.maxLevel) {
			Constants.setting.maxLevel = gameData.level;
			SharedPreferences.Editor sharedata = getSharedPreferences("setting",MODE_PRIVATE).edit();
			sharedata.putInt("maxLevel", Constants.setting.maxLevel);
			sharedata.commit();
		}
		gameData = null;
		freeMemory();	
    }

	/**
	 * A run of callbacks for one postScore goes like this. The first successful callback (count 1)
	 * sends the level in MODE_LEVEL, parsed through its string form with a fallback of 1.0. The
	 * second (count 2) resets the count, clears the session status, closes the progress dialog and
	 * goes home, opening the result overlay if still submitting. Status 4 during a submission
	 * shows the error dialog, whose button calls postScore again, which resets the count.
	 */
	@Override
	public void onScoreSubmit(int status, Exception error) {	
		submitCount++;
		// status 4 shows the error dialog
		if(status != 4 && submitCount >= 2){
			submitCount = 0;
			MyProjectApplication.setGamePlaySessionStatus(MyProjectApplication.GamePlaySessionStatus.NONE);
			
			dialog.dismiss();
			finish();
			startActivity(new Intent(this, HomeActivity.class));
			if (submitting) {
				startActivityForResult(new Intent(this, ShowResultOverlayActivity.class), SHOW_RESULT);
			}
			submitting = false;
		}else if(submitCount == 1 && status != 4){
			// after the score, submit the level
			Double scoreValue = Double.valueOf(1.0);        
	        try {
	            scoreValue = Double.parseDouble(String.valueOf(gameData.level));
	        } catch (NumberFormatException e) {}
	        Log.i("scoreResult1", "" + scoreValue);
	        final Score score = new Score(scoreValue, null);
	        score.setMode(MODE_LEVEL);
	        ScoreloopManagerSingleton.get().onGamePlayEnded(score, false);
		}
		else if (status == 4 && submitting) {
			submitting = false;
			dialog.dismiss();
			showDialog(DIALOG_POST_ERROR);
		}
	}
	
	/**
	 * Created on the main thread with the activity, so its cases run there and can update views
	 * directly. It is the single channel through which the factories, the role and the surface
	 * view report events.
	 */
	Handler handler = new Handler() {
	      
        @Override  
        public void handleMessage(Message msg) {  
            switch(msg.what) {  
            // add points
            case Constants.MSG_ADD_SCORE: {
            		// arg1 is the points added, and arg2 equal to 1 marks a kill. For example,
            		// arg1 = 10 with arg2 = 1 adds 10 to the score and 1 to currentRecords.
            		int pt = msg.arg1;
            		gameData.score += pt;
            		scoreView.setText(String.valueOf(gameData.score)); 
            		if (msg.arg2 == 1) { // kill zombie
            			gameData.currentRecords++;
            		}
            	}	
            	break;
            case Constants.MSG_GAME_OVER:
                // While lives remain, the level is lowered by one, a life is used and HP is
                // refilled before the data goes to WeaponActivity. Once lives run out, HP is set
                // to 0, which makes onPause store resumeFlag false and makes checkMemory reject
                // the state. The player then goes home with a zero score, or is offered score
                // submission otherwise.
                if (gameData.currentLifeNum < Constants.LIFE_NUM) {
                	--gameData.level;
                	++gameData.currentLifeNum;
                	gameData.hp = Constants.hpMax;
                	myRole.hp = gameData.hp;
	                Intent intent = new Intent(GameActivity.this, WeaponActivity.class); 
	                intent.putExtra("gameData", gameData);  
	                startActivity(intent);
	                finish();
                } else {
                	if (gameData == null) {
                        finish();
                        startActivity(new Intent(GameActivity.this, HomeActivity.class));
                    } else if (gameData != null) {
                    	gameData.hp = 0;
                        if (gameData.score == 0) {
                            finish();
                            startActivity(new Intent(GameActivity.this, HomeActivity.class));
                        } else {
                        	showDialog(DIALOG_POST_SCORE);//when submits score ok,jump to HomeActivity
                        }
                    }
                }
            break;
            case Constants.MSG_NEXT_LEVEL:
            	// go to weapon activity
            	try {
					// This sleep holds the main thread for one second before the switch to the
					// weapon screen.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
                gameData.hp = myRole.hp;
                Intent intent = new Intent(GameActivity.this, WeaponActivity.class); 
                intent.putExtra("gameData", gameData);
                // INSTANCE may be null here, for example after onPause destroyed it, so it is
                // recreated before playing the next-level sound.
                if (SoundManager.INSTANCE == null) {
                	SoundManager.createInstance(GameActivity.this, "GameActivity");
                }
                SoundManager.INSTANCE.playNextLevel();
                startActivity(intent);
                finish();
                
            break;
            case Constants.MSG_ADD_BULLET:
            	// arg1 is the bullet count and arg2 the weapon type. The label always shows the
            	// current weapon, which may not be the one that received the bullets.
            	int num = msg.arg1;
            	int type = msg.arg2;
            	WeaponFactory.getInstance().addWeponBulletNum(type, num);
            	bulletNumView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
            	break;
            case Constants.MSG_GAME_LASTING:
            	 // This message marks the game as started and measures the buttons.
            	 gameState = Constants.GAME_STATE_LASTING;
                 gsv.gameState = gameState;
                 loadCoordinate();
            	break;
            case Constants.MSG_STCIK_OVER:
            	// After a stick action ends, walking resumes in whichever direction is still
            	// flagged.
            	if (moveLeftBtnClick) {
            		leftBtnHandle(MotionEvent.ACTION_MOVE);
            	} else if (moveRightBtnClick) {
            		rightBtnHandle(MotionEvent.ACTION_MOVE);
            	}
            	break;
            case Constants.MSG_LOSE_BULLET:
            	// The label is refreshed for every weapon, while the shot sound and the zombie hit
            	// are skipped for the excluded types.
            	bulletNumView.setText(String.valueOf(
        				WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
            	// weapon types 3 and 4 do not hit zombies here
            	if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != Weapon.HEAVY_WEAPONS_TYPE &&
            			WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != Weapon.SL) {	
            		if (SoundManager.INSTANCE == null) {
            			SoundManager.createInstance(GameActivity.this, "GameActivity");
            		}
                	SoundManager.INSTANCE.playShot();
                	ZombieFactory.getInstance().hitZombieByBullet(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType(),
	            			WeaponFactory.getInstance().getCurrentWeapon().dc, WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
            	}
            	break;
        	// Performs the same steps as the weapon-switch button, but without its pause check,
        	// because the request comes from the game side.
        	case Constants.MSG_CHANGE_WEAPON: {
        		Weapon w = WeaponFactory.getInstance().changeWeapon();
				((ImageButton) findViewById(R.id.w_c)).setImageResource(w.getBulletResource());
				myRole.changeActions(w.getWeaponType(), w.getGunLevel());
				bulletNumView.setText(String.valueOf(w.getBulletNum()));
				SoundManager.INSTANCE.playChangeWeapon();
        		}
        		break;
            case Constants.MSG_GAME_CLEAR:
            	// arg1 becomes the ad's top padding, and the left padding centres the banner. With
            	// a screen 480 wide and an ad 320 wide, paddingLeft = (480 - 320) / 2 = 80.
            	int padding_top = msg.arg1;
            	int windowWidth = Constants.SCREEN_WIDTH;
            	int paddingLeft = (windowWidth - adView.getWidth()) / 2;
            	adView.setPadding(paddingLeft, padding_top, 0, 0);
            	rightBtnView.setBackgroundDrawable(rightBtnView.getBackground());
            	break;
            }     
        }  
	};
	
	/**
	 * Activity keeps one managed dialog per id, so each builder here runs on the first showDialog
	 * for that id, and later calls reuse the result. "Yes" starts postScore, "No" goes home, and
	 * the error dialog's button retries postScore.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) 
		{
		case DIALOG_POST_SCORE:
        {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("你想要提交你的分数到scoreloop吗?");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface arg0, int arg1) {                    
                	postScore();
                }
            });
			builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                	dismissDialog(DIALOG_POST_SCORE);
			        startActivity(new Intent(GameActivity.this, HomeActivity.class));
			        finish();
                }
            });
			dialog = builder.create();
            break;
        }
		case DIALOG_POST_ERROR:
        {
			final AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
			
            errorBuilder.setTitle("Score submit error!"); 
            errorBuilder.setNeutralButton("OK", new AlertDialog.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                	postScore();
                }
            });
            dialog = errorBuilder.create();
            break;
        }
	}
	    return dialog;
	}
}
