/*
 * Runs the weapon screen as a playable stage: the player's role walks, swings and fires in a
 * GameView, while a button and a weapon counter let the current weapon be changed. onCreate reads
 * GameData from the intent, builds MyFrameRole and WeaponCounter and binds them with the shared
 * Handler to the view. Touches are matched against cached screen bounds and routed to the left,
 * right, stick and fire handlers, which change the role's state. The Handler brings messages back
 * to advance the level, repeat held movement and refresh the bullet count. onPause saves progress
 * to the "setting" preferences unless checkMemory has sent the player home.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameView;
import com.elvavel.zombieville.game.MultiPoint;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SinglePoint;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Weapon;
import com.elvavel.zombieville.sprite.WeaponCounter;

import java.io.Serializable;

public class WeaponActivity extends Activity{
	/** 武器选择控件 **/
	private ImageButton wChoose;
	/** 游戏视图控件 **/
	private GameView gv;
	
	/**
	 * Role driven by every button handler; it is created in onCreate with the shared handler and
	 * released in onDestroy.
	 */
	private MyFrameRole myRole;
	
	private  WeaponCounter weaponCounter;
	
	/**
	 * Set by a down or move event on a move button and cleared on release or by a touch outside
	 * the buttons; each touch branch leaves at most one of the two true, and MSG_STCIK_OVER reads
	 * them to keep walking.
	 */
	private boolean moveLeftBtnClick = false;
	private boolean moveRightBtnClick = false;
	
	private GameData gameData;
	
	private TextView scoreView;
	private TextView bulletNumView;
	
	private AdView adView;
	
	/**
	 * SDK API level parsed from Build.VERSION.SDK; level 5 and above take the MultiPoint paths,
	 * lower levels the SinglePoint ones.
	 */
	private int version;
	
	/**
	 * Lets loadCoordinate read the button positions only once, on the first touch, after layout
	 * has placed the views.
	 */
	private boolean loadCoordinateFlag = false;
	
	/**
	 * Absolute screen bounds of the four buttons; a touch matches only strictly inside them, so a
	 * point exactly on an edge matches no button.
	 */
	private float leftBtnLeft;
	private float leftBtnTop;
	private float leftBtnRight;
	private float leftBtnBottom;
	
	private float rightBtnLeft;
	private float rightBtnTop;
	private float rightBtnRight;
	private float rightBtnBottom;
	
	private float stickBtnLeft;
	private float stickBtnTop;
	private float stickBtnRight;
	private float stickBtnBottom;
	
	private float fireBtnLeft;
	private float fireBtnTop;
	private float fireBtnRight;
	private float fireBtnBottom;
	
	/**
	 * Progress through a hidden press sequence of left, right, stick and fire: each matching press
	 * raises it by one and a wrong button resets it to 0.
	 */
	private int index;
	/**
	 * Handler shared with MyFrameRole and GameView; it is bound to the thread that builds the
	 * activity, so views can be updated directly in its cases.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{		
			switch(msg.what)
			{
			
			// MSG_NEXT_LEVEL advances to the next level: the level is raised before gameData is handed
			// to the new GameActivity, so the next screen starts from the higher level.
			case Constants.MSG_NEXT_LEVEL://到下一个关卡
				gameData.level++;
				finish();
				Intent i = new Intent(WeaponActivity.this, GameActivity.class);
				i.putExtra("gameData", gameData);
				startActivity(i);
				break;
			// MSG_STCIK_OVER repeats a move step while a move button stays held, so movement keeps
			// going without new touch events.
			case Constants.MSG_STCIK_OVER://自动移动
				if(moveLeftBtnClick)
				{
					leftBtnHandle(MotionEvent.ACTION_MOVE);
				}
				else if(moveRightBtnClick)
				{
					rightBtnHandle(MotionEvent.ACTION_MOVE);
				}
				break;
			// MSG_LOSE_BULLET follows a shot, so the bullet count is refreshed and the shot sound played
			// together.
			case Constants.MSG_LOSE_BULLET://改变子弹数量
				bulletNumView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
				SoundManager.INSTANCE.playShot();
				break;		
			}		
			
		}
	};
	
	/**
	 * Cleared by checkMemory when it sends the player home, so onPause then skips saving progress
	 * and clearing the ad.
	 */
	private boolean saveState = true;
	
	/**
	 * initGame must run first, because MyFrameRole reads gameData.shakeType and WeaponCounter
	 * takes gameData; the role starts standing with the saved hp.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState); 
        // The sound instance made here is destroyed in onPause and recreated in onResume.
        SoundManager.createInstance(this, "WeaponChooseActivity");
        setContentView(R.layout.weapon);
        
        ResourceManager.resources = getResources();
        
        initGame();
        gv = (GameView) findViewById(R.id.weapon_view);

        myRole = new MyFrameRole(handler,gameData.shakeType);

        myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
        
        myRole.hp = gameData.hp;
        
        weaponCounter = new WeaponCounter(Constants.GRAND_Y, Constants.SCREEN_WIDTH/3,gameData,myRole);
        
        gv.bindGame(myRole,weaponCounter,handler);
        
        
                
	}
	
	/**
	 * Runs on every onResume, after onPause has removed the previous banner. The top padding is
	 * weaponCounter.beginTop minus 50, so a beginTop of 300 pushes the banner down 250 pixels. It
	 * needs weaponCounter, which is built in onCreate.
	 */
	protected void initAd()
	{   
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");		
		
		LinearLayout ad = (LinearLayout)findViewById(R.id.ad_layout);		
		
		AdRequest adRequest = new AdRequest();
		
		ad.addView(adView);	
		
		adView.loadAd(adRequest);
		
		int t = weaponCounter.beginTop - 50; 
		
		System.out.println("adView.getHeight():"+adView.getHeight());
		
		adView.setPadding(0, t, 0, 0);

	}
	
	private void initGame()
	{
		// initCtlBtn must come first because it finds scoreView, which is written just below; a
		// missing extra starts a new GameData.
		initCtlBtn();
		Serializable s = getIntent().getSerializableExtra("gameData");
		if(s == null)
		{
		  gameData = new GameData();
		}
		else
		{
		  gameData = (GameData) s;
		}
		
		scoreView.setText(String.valueOf(gameData.score));
		
		bulletNumView = (TextView)this.findViewById(R.id.bulletNum);
		bulletNumView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
		// Build.VERSION.SDK holds the API level as a string.
		version = Integer.parseInt(Build.VERSION.SDK);
		
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/antelope.ttf");
		scoreView.setTypeface(tf);
		bulletNumView.setTypeface(tf);
		
		TextView lifeNum = (TextView)this.findViewById(R.id.life_num);
		lifeNum.setTypeface(tf);
		// Shows the lives left: with LIFE_NUM 3 and currentLifeNum 1 the text is " X 2".
		lifeNum.setText(" X "+(Constants.LIFE_NUM - gameData.currentLifeNum));

	}
	
	/**
	 * 初始化武器控制按钮
	 * 
	 */
	private void initCtlBtn(){
		// Finds the score view here as well, since initGame writes to it straight after this call.
		scoreView = (TextView)this.findViewById(R.id.game_score);
		wChoose = (ImageButton)this.findViewById(R.id.w_c);
		// A tap asks WeaponFactory for the next weapon, then updates the icon, plays the switch
		// sound, swaps the role's animations for the new type and level, and shows its bullets; a
		// type outside the five cases keeps the old icon.
		wChoose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Weapon weapon = WeaponFactory.getInstance().changeWeapon();
				switch(weapon.getWeaponType())
				{
				
				case Weapon.HAND_GUN_TYPE:
					wChoose.setImageResource(R.drawable.handgun_bullet);
					break;
				case Weapon.MACHINE_GUN_TYPE:
					wChoose.setImageResource(R.drawable.machinegun_bullet);
					break;
				case Weapon.RIFLE_TYPE:
					wChoose.setImageResource(R.drawable.rifle_bullent);
					break;
				case Weapon.HEAVY_WEAPONS_TYPE:
					wChoose.setImageResource(R.drawable.gun4_bullent);
				    break;
				case Weapon.SL:
					wChoose.setImageResource(R.drawable.sl0);
					break;
				}
				
                SoundManager.INSTANCE.playChangeWeapon();
				myRole.changeActions(weapon.getWeaponType(),weapon.getGunLevel());
				bulletNumView.setText(String.valueOf(weapon.getBulletNum()));
			}
		});
		
		// Shows the icon of the weapon that is already current on entry.
		Weapon weapon = WeaponFactory.getInstance().getCurrentWeapon();
		switch(weapon.getWeaponType())
		{
		
		case Weapon.HAND_GUN_TYPE:
			wChoose.setImageResource(R.drawable.handgun_bullet);
			break;
		case Weapon.MACHINE_GUN_TYPE:
			wChoose.setImageResource(R.drawable.machinegun_bullet);
			break;
		case Weapon.RIFLE_TYPE:
			wChoose.setImageResource(R.drawable.rifle_bullent);
			break;
		case Weapon.HEAVY_WEAPONS_TYPE:
			wChoose.setImageResource(R.drawable.gun4_bullent);
		    break;
		case Weapon.SL:
			wChoose.setImageResource(R.drawable.sl0);
			break;
		}
	}
	
	/**
	 * 触屏事件监听
	 * 1、多点触控
	 * 2、单点触控
	 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	//获得空间位置
    	loadCoordinate();
     	// Button bounds are loaded on the first touch. Each pointer of the event is handled in
     	// turn; below API level 5 only one point is read.
     	int touchNum = 1;
	    if(version >= 5)
			touchNum = MultiPoint.getTouchNum(event);
		
		int action = event.getAction();
		if(version >= 5)
			action = MultiPoint.getActionMask(action);
		for(int j=0; j<touchNum; j++)
		{
			// With several pointers down, those that MultiPoint.juagePointIndex rejects are
			// skipped.
			if(touchNum>1 && version>=5 && !MultiPoint.juagePointIndex(event, j))
			{
				continue;
			}
		    float x;
		    float y;
		    
			if(version>=5)
			{
				x = MultiPoint.getX(event, j);
				y = MultiPoint.getY(event, j);
			}
			else
			{
				x = SinglePoint.getX(event);
				y = SinglePoint.getY(event);
			}
			
		    // A press above the move buttons goes to the weapon counter first. If the counter
		    // takes it, the shown icon, bullet count and score are refreshed and the event ends
		    // without handling the remaining pointers.
		    if(y<rightBtnTop)
		    {
			    if(version>=5 && MultiPoint.juageActionDown(action)
					    || version<5 && SinglePoint.juageActionDown(action))
				{
					if(weaponCounter.touchIcon(x,y))
				    {
						wChoose.setImageResource(WeaponFactory.getInstance().getCurrentWeapon().getBulletResource());
				    	bulletNumView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
				    	scoreView.setText(String.valueOf(gameData.score));
				    	return true;
				    }
				}
		    }
			//判断是发什么动作
			if(version>=5 && MultiPoint.juageActionUp(action)
					|| version<5 && SinglePoint.juageActionUp(action))
			{
				// On release the held flag is cleared first, so the handler stands the role
				// instead of moving it; a release outside the four buttons changes nothing.
				if(x>leftBtnLeft&&x<leftBtnRight&&y>leftBtnTop&&y<leftBtnBottom)
				{
					moveLeftBtnClick = false;
					leftBtnHandle(action);
				}
				else if(x>rightBtnLeft&&x<rightBtnRight&&y>rightBtnTop&&y<rightBtnBottom)
				{
					moveRightBtnClick = false;
					rightBtnHandle(action);
				}
				else if(x>fireBtnLeft&&x<fireBtnRight&&y>fireBtnTop&&y<fireBtnBottom)
				{
					// With a single finger, releasing fire also stops walking; with two fingers,
					// the other finger keeps walking.
					if(version<5 || touchNum==1 )
					{
						moveLeftBtnClick = false;
	                    moveRightBtnClick = false;
	                    leftBtnHandle(action);
	                    rightBtnHandle(action);
					}
					fireBtnHandle(action);
				}
				else if(x>stickBtnLeft&&x<stickBtnRight&&y>stickBtnTop&&y<stickBtnBottom)
				{
					// Only touchNum decides here; below API level 5 touchNum stays 1, so the
					// result matches the other branches.
					if(touchNum==1 )
					{
						moveLeftBtnClick = false;
	                    moveRightBtnClick = false;
	                    leftBtnHandle(action);
	                    rightBtnHandle(action);

					}
				}
			}
			else if(x>leftBtnLeft&&x<leftBtnRight&&y>leftBtnTop&&y<leftBtnBottom)
			{
				// A down or move event on the left button starts walking left and ends walking
				// right; ACTION_MOVE while the button is held keeps running this branch.
				moveLeftBtnClick = true;
				moveRightBtnClick = false;
				leftBtnHandle(action);
				// Sequence step 1: a count of 0, 4 or 8 advances, and 1, 5 or 9 is kept, so
				// repeated move events on the same button don't reset it; any other count goes
				// back to 0.
				if(index%4==0)
				{
					index++;
				}
				else if(index%4!=1)
				{
					index = 0;
				}
			}
			else if(x>rightBtnLeft&&x<rightBtnRight&&y>rightBtnTop&&y<rightBtnBottom)
			{
				moveRightBtnClick = true;
				moveLeftBtnClick = false;
				rightBtnHandle(action);
				// Step 2 follows the same rule: 1, 5 or 9 advance, and 2, 6 or 10 hold.
				if(index%4==1)
				{
					index++;
				}
				else if(index%4!=2)
				{
					index = 0;
				}
			}
			else if(x>stickBtnLeft&&x<stickBtnRight&&y>stickBtnTop&&y<stickBtnBottom)
			{
				if(version<5 || touchNum==1 )
				{
					moveLeftBtnClick = false;
                    moveRightBtnClick = false;
                    leftBtnHandle(action);
                    rightBtnHandle(action);

				}
				sticBtnHandle(action);
				// Step 3: 2, 6 or 10 advance, and 3, 7 or 11 hold.
				if(index%4==2)
				{
					index++;
				}
				else if(index%4!=3)
				{
					index = 0;
				}
			}
			else if(x>fireBtnLeft&&x<fireBtnRight&&y>fireBtnTop&&y<fireBtnBottom)
			{
				if(version<5 ||  touchNum==1)
				{
					moveLeftBtnClick = false;
                    moveRightBtnClick = false;
                    leftBtnHandle(action);
                    rightBtnHandle(action);
				}
			    fireBtnHandle(action);
				// Step 4: 3, 7 or 11 advance. Pressing left, right, stick and fire three times
				// gives 4, 8 and then 12, which pays 3000 points and sets the count to -1. Since
				// -1 % 4 is -1 in Java, the next left press only resets it to 0, and a further
				// left event starts the count again.
				if(index%4==3)
				{
					index++;
				}
				else if(index%4!=0)
				{
					index = 0;
				}
				if(index==12)
				{
					gameData.score+=3000;
					scoreView.setText(String.valueOf(gameData.score));
					index = -1;
				}
			}
			else
			{
				// Any other down or move event clears both move flags and lets the handlers stand
				// the role, so sliding off a move button stops walking.
				moveLeftBtnClick = false;
				moveRightBtnClick = false;
				
				leftBtnHandle(action);
				rightBtnHandle(action);
			}
		}
		// Always consumes the event.
		return true;
	}

	/**
	 * 发射事件监听
	 * 分别处理：点下，弹起
	 * @param action
	 * @return
	 */
	private boolean fireBtnHandle(int action)
	{
		// Only down and up act here; ACTION_MOVE on the button matches neither, so holding fire
		// doesn't retrigger it. A down with an SL weapon calls fireInTheHole; other weapons enter
		// the fire state unless they are already in it. The result is always false.
		if(version>=5 && MultiPoint.juageActionDown(action)
				|| version<5 && SinglePoint.juageActionDown(action))//发射子弹
		{
			if(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType()==Weapon.SL)
			{
				
				myRole.fireInTheHole();
			}
			else
			{
				if(myRole.getCurrentState()!=MyFrameRole.ROLE_STATE_FIRE)
				{
				    myRole.fireState();
				}
			}
			
		}
		else if(version>=5 && MultiPoint.juageActionUp(action)
				|| version<5 && SinglePoint.juageActionUp(action))
		{
			// Releasing fire returns to standing only for weapon types 1 and 3; types 0, 2 and 4
			// are left in their current state. Moving fire returns to moving instead of standing.
			if(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType()!=Weapon.HAND_GUN_TYPE
					&& WeaponFactory.getInstance().getCurrentWeapon().getWeaponType()!=Weapon.RIFLE_TYPE
					&& WeaponFactory.getInstance().getCurrentWeapon().getWeaponType()!=Weapon.SL)
			{
				if(myRole.getCurrentState() == MyFrameRole.ROLE_STATE_FIRE_MOVE)
			    {
			    	myRole.changeState(MyFrameRole.STATE_MOVE);
			    }
			    else
			    {
				    myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
				}
			}
			
		}
	
		return false;
	}
    
	/**
	 * 左移按钮分别处理：
	 * 起立，匍匐，移动等三种状态
	 * @param action
	 * @return
	 */
	private boolean leftBtnHandle(int action)
	{
		// The move flag, not the action, picks the path, which lets the Handler repeat a step with
		// ACTION_MOVE while the button stays held.
		if(moveLeftBtnClick)
		{
			 // A stick swing or moving fire blocks movement; when the button is released, a swing or
			 // standing fire is not forced back to standing.
			 if(myRole.getCurrentState()!=MyFrameRole.ROLE_STATE_STICK&& myRole.getCurrentState()!=MyFrameRole.ROLE_STATE_FIRE_MOVE)
			 {
			    myRole.move(Constants.MOVE_LEFT);//发送（向左）移动消息
			 }
		}
		else
		{
			if(myRole.getCurrentState()!=MyFrameRole.ROLE_STATE_STICK&& myRole.getCurrentState()!=MyFrameRole.ROLE_STATE_FIRE)
			{
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}
		}
		return true;
	}	
	
	/**
	 * 右移事件处理：
	 * 起立，匍匐，移动等三种状态
	 * @param action
	 * @return
	 */
	private boolean rightBtnHandle(int action)
	{
		// Mirror of leftBtnHandle, using moveRightBtnClick and MOVE_RIGHT.
		if(moveRightBtnClick)
		{
			if(myRole.getCurrentState()!=MyFrameRole.ROLE_STATE_STICK&& myRole.getCurrentState()!=MyFrameRole.ROLE_STATE_FIRE_MOVE)
			{
			    myRole.move(Constants.MOVE_RIGHT);
			}
		}
		else
		{
			if(myRole.getCurrentState()!=MyFrameRole.ROLE_STATE_STICK&& myRole.getCurrentState()!=MyFrameRole.ROLE_STATE_FIRE)
			{
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}
		}
		return true;
	}
	
	/***
	 * 匍匐事件处理
	 * @param action
	 * @return
	 */
	private boolean sticBtnHandle(int action)
	{
		// Only the first press starts a stick; held ACTION_MOVE events on the button do not repeat
		// it.
		if(version>=5 && MultiPoint.juageActionDown(action)
				|| version<5 && SinglePoint.juageActionDown(action))//匍匐第一次按下
		{
			myRole.stick();
		}	
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean return_value = false;
		// Back asks for confirmation instead of leaving. The dialog can't be cancelled by another
		// Back, and confirming finishes this screen and opens HomeActivity.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog dialog = new AlertDialog.Builder(WeaponActivity.this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int i) {
	            	 WeaponActivity.this.finish();
	                 dialog.dismiss();
	            	 startActivity(new Intent(WeaponActivity.this, HomeActivity.class));
	             }
	          }).setCancelable(false)
			    .setMessage("退出游戏?")
	            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int i) {
	               dialog.dismiss();
	            }
	         })	           
	         .create();
			   dialog.show();
			   
			   // The size is set after show so it overrides the dialog's default layout; 300 by
			   // 200 is in pixels.
			   WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
			   params.width=300;
			   params.height=200;
			   dialog.getWindow().setAttributes(params);
			return_value = true;
			
		}
		else
		 return_value = super.onKeyDown(keyCode, event);
		return return_value;
	}
	
	/**
	 * 游戏暂停处理
	 * 将当前关角色状态保存
	 */
	@Override
	protected void onPause() {
	    
		// Sound is stopped and released on every pause, and onResume rebuilds it.
		super.onPause();

		SoundManager.INSTANCE.endBackground();
		
		SoundManager.destroy();
		
		// Skipped when checkMemory is sending the player home.
		if(saveState)
		{
			// A living role saves the whole run and marks it resumable; with hp 0 or less, only
			// the version is written and resumeFlag is cleared.
			if(gameData.hp>0)
			{
			    SharedPreferences.Editor sharedata =   this.getSharedPreferences("setting", MODE_PRIVATE).edit();  
			    // The level is stored as at least 1, so a level of 0 is saved as 1.
			    sharedata.putInt("level",gameData.level<1?1:gameData.level);
			    sharedata.putInt("hp",gameData.hp);
			    sharedata.putInt("score",gameData.score);
			    
			    sharedata.putInt("shakeType",gameData.shakeType);
			    sharedata.putInt("gun1Level",gameData.gun1Level);
			    sharedata.putInt("gun2Level",gameData.gun2Level);
			    sharedata.putInt("gun3Level",gameData.gun3Level);
			    sharedata.putInt("gun4Level",gameData.gun4Level);
			    
			    sharedata.putInt("currentLifeNum",gameData.currentLifeNum);

			    sharedata.putString("version", Constants.APP_VERSION);	    
			    // The constant is written first. If it is null or empty, the package's versionName
			    // replaces it, both in the preferences and in Constants, where checkMemory tests
			    // it later.
			    if(Constants.APP_VERSION == null || "".equals(Constants.APP_VERSION))
			    {
			    	try{
		        		PackageManager pm = getPackageManager();  
		        		PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
		        		Constants.APP_VERSION = pi.versionName;
		        		sharedata.putString("version", Constants.APP_VERSION);
	        		}
	        		catch(PackageManager.NameNotFoundException nnfe)
	        		{
	        			nnfe.printStackTrace();
	        		}
			    }  			    
			    
			    sharedata.putBoolean("resumeFlag", true);

			    
			    // A failure while building the weapon JSON is caught, so the other values are
			    // still committed.
			    try
			    {
			        sharedata.putString("weaponJson", WeaponFactory.getInstance().getWeaponJson());
			    }
			    catch(RuntimeException e)
			    {
			    	e.printStackTrace();
			    }

			    // commit writes synchronously, so the values are stored before onPause returns.
			    sharedata.commit();	
		
			}
			else
			{
				SharedPreferences.Editor sharedata =   this.getSharedPreferences("setting", MODE_PRIVATE).edit();  
				  sharedata.putString("version", Constants.APP_VERSION);
				  sharedata.putBoolean("resumeFlag", false);  
				  sharedata.commit();	  
			}		
			
			//清除广告视图
			LinearLayout ad = (LinearLayout)findViewById(R.id.ad_layout);
			// The banner is destroyed and removed here and rebuilt by initAd in onResume.
			adView.destroy();
			ad.removeAllViews();
		}
		
		
	}
	
	/**
	 * Checks that the run's state is still present: roads in memory, gameData with nonzero hp, and
	 * an app version that is not null, empty or the text "null". Otherwise it finishes, turns off
	 * saving and opens HomeActivity.
	 */
	private void checkMemory()
	{
		if(RoadFactory.isInMemory() && gameData!=null && gameData.hp != 0 && Constants.APP_VERSION !=null
			    && !"".equals(Constants.APP_VERSION) && !"null".equals(Constants.APP_VERSION))
		    {
				
		    }
		    else
		    {
		    	finish();
		    	// saveState is cleared right after finish is requested, and the coming onPause
		    	// reads it to skip saving and ad cleanup.
		    	saveState = false;
		    	startActivity(new Intent(this, HomeActivity.class));
		    }
	}
	
	/**
	 * 游戏重启处理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume carries on after checkMemory even when it has finished the activity, so sound
		// and the ad are still set up before the pause.
		checkMemory();
		SoundManager.createInstance(this, "WeaponChooseActivity");
	    SoundManager.INSTANCE.playBackground();
	    SoundManager.INSTANCE.changeWeapon(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType(),WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
        initAd();
	}
	
	/**
	 * Releases the ad, the role and the weapon counter and drops the view and game data references
	 * before requesting garbage collection.
	 */
	@Override
	protected void onDestroy() {
		
	
		super.onDestroy();
		
		adView.destroy();
		
		myRole.destroy();
		myRole = null;
		
		gv = null;
	    gameData = null;
	    weaponCounter.destroy();
	    System.gc();
	
	}	
	
	/**
	 * 获取 空间位置
	 */
	protected void loadCoordinate()
	{
	    // Reads each button's location and size once; because the flag stays set, later layout
	    // changes are not picked up.
	    if(!loadCoordinateFlag)
	    {
	    	int lt[] = new int[2];
	    	
	    	//左移按钮
	    	findViewById(R.id.left_btn).getLocationOnScreen(lt);
	    	leftBtnLeft = lt[0];
	    	// Right and bottom are left or top plus the view's width or height, so a
	    	// 120-pixel-wide button at x 40 spans 40 to 160.
	    	leftBtnRight = lt[0] + findViewById(R.id.left_btn).getWidth();
	    	leftBtnTop = lt[1];
	    	leftBtnBottom = lt[1] + findViewById(R.id.left_btn).getHeight();
	    	
	    	//右移按钮
	    	findViewById(R.id.right_btn).getLocationOnScreen(lt);
	    	rightBtnLeft = lt[0];
	    	rightBtnRight = lt[0] + findViewById(R.id.right_btn).getWidth();
	    	rightBtnTop = lt[1];
	    	rightBtnBottom = lt[1] + findViewById(R.id.right_btn).getHeight();
	    	
	    	//匍匐按钮
	    	findViewById(R.id.stick_btn).getLocationOnScreen(lt);
	    	stickBtnLeft = lt[0];
	    	stickBtnRight = lt[0] + findViewById(R.id.stick_btn).getWidth();
	    	stickBtnTop = lt[1];
	    	stickBtnBottom = lt[1] + findViewById(R.id.stick_btn).getHeight();
	    	
	    	//发射按钮
	    	findViewById(R.id.fire_btn).getLocationOnScreen(lt);
	    	fireBtnLeft = lt[0];
	    	fireBtnRight = lt[0] + findViewById(R.id.fire_btn).getWidth();
	    	fireBtnTop = lt[1];
	    	fireBtnBottom = lt[1] + findViewById(R.id.fire_btn).getHeight();
	    	
	    	loadCoordinateFlag = true;
	    }	
	}
	
}
