/*
 * Drives the player character: a frame-animated sprite whose state picks a row of drawable ids
 * from the inherited actions table, rewritten whenever the weapon or melee type changes. Input
 * methods (fireState, stick, juamp, fireInTheHole, beBite) switch states through changeState. The
 * per-tick calcFrame then advances frames, moves the role, and runs state-specific steps: hiding
 * in a house, melee hits, auto-fire, and returning to stand or move. Finished actions and empty
 * magazines post messages to the Handler given at construction. draw paints a health bar and the
 * current frame, mirrored when facing left.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;

/** 玩家控制的角色
 *
 * 角色自运行
 * 角色动作如下：
 * 站立；移动；起跳；下跳；发射;锤子攻击;死亡;别攻击静止;别攻击移动;静止发射;移动发射;电钻
 *
 */
public class MyFrameRole extends AbstractFrameSprite {

	/**
	 * The moving state is STATE_MOVE, from AbstractFrameSprite; its frames live in
	 * actions[STATE_MOVE].
	 */
	public static final int ROLE_STATE_STAND = 1; /*站立*/
	/**
	 * State ids index the actions array; constructed with 11 rows, so the highest id,
	 * ROLE_STATE_SL = 10, is the last valid row.
	 */
	public static final int ROLE_STATE_JUMPIN = 2; /*起跳*/
	public static final int ROLE_STATE_JUMPOUT = 3;/*下跳*/
	public static final int ROLE_STATE_FIRE = 4;   /*静态发射*/
	public static final int ROLE_STATE_STICK = 5;   /*锤子攻击*/
	public static final int ROLE_STATE_DEAD = 6;   /*死亡*/
	public static final int ROLE_STATE_BEFRIE_STAND = 7; /*被攻击静止*/
	public static final int ROLE_STATE_BEFRIE_MOVE = 8;  /*被攻击移动*/
	public static final int ROLE_STATE_FIRE_MOVE = 9;  /*移动发射*/
	public static final int ROLE_STATE_SL = 10; /*电钻炮发射*/

	/**
	 * Values of life_status, which calcFrame reads to decide whether to animate at all (DEAD stops
	 * it) and whether jump transitions apply (JUAMP).
	 */
	public final static int ROLE_LIFE_STATUS_LIVE = 0;   /*生命状态，活着*/
	public final static int ROLE_LIFE_STATUS_JUAMP = 1;  /*生命状态，跳跃*/
	public final static int ROLE_LIFE_STATUS_DEAD = 2;   /*生命状态，死亡*/
	public final static int ROLE_LIFE_STATUS_BITE = 3;   /*生命状态，被咬*/
	public final static int ROLE_LIFE_STATUS_AUTORUN = 4;/*生命状态，自运行*/

    /**
     * Starts as AUTORUN; juamp, beBite and calcFrame overwrite it. A bite during a jump replaces
     * JUAMP with BITE, so the jump-in and jump-out checks in calcFrame stop matching for that
     * jump.
     */
    public int life_status;

	/**
	 * While true, calcFrame skips all animation and draw paints nothing. It is set when the
	 * jump-in reaches frame group 2 and cleared by juamp(ROLE_STATE_JUMPOUT).
	 */
	public boolean inHouse;

	/**
	 * Chooses the stick frames and dc in coldWeaponAction, and is passed to stickZombie; the sword
	 * also picks the sword sound.
	 */
	private int shakeType;   /*最近一次摇晃的类型*/
	public int act_width = 20;
	/**
	 * Counts calcFrame ticks since the last gated shot, and keeps counting while hidden or dead.
	 * Compared against weaponTimerReal in fireState (hand gun, rifle) and fire (heavy weapons).
	 */
	private int weaponTimerAct;
	/**
	 * Minimum tick gap between gated shots for the current weapon, set in changeActions: 5 hand
	 * gun, 0 machine gun, 10 rifle, 10 heavy, 20 heavy level 3.
	 */
	private int weaponTimerReal;
	/**
	 * Weapon type cached by fireState. calcFrame uses it to decide whether a fire state ends after
	 * one frame group or keeps re-firing, so it reflects the weapon at the last fireState call.
	 */
	private int currentWeapon; /*当前的武器*/

	/**
	 * Receives MSG_LOSE_BULLET, MSG_CHANGE_WEAPON and MSG_STCIK_OVER; cleared by destroy.
	 */
	private Handler handler;



	/**
	 * Fixed once from the starting centerY, so the bar does not follow later vertical changes of
	 * centerY.
	 */
	private int hpTop; /*血条的y坐标*/

	/*画血条的矩形的画笔*/
	private Paint hpBgRectPaint;
	private Paint hpRectPaint;

	/**
	 * Sets up position, speed and paints, and allocates every frame row except
	 * ROLE_STATE_FIRE_MOVE, which the weapon frame setters create. Only the stick and SL rows get
	 * real ids here. The other rows hold Java's default zeros until initActions or changeActions
	 * fills them, so one of those must run before this role is animated.
	 */
	public MyFrameRole(Handler handler){
		this.handler = handler;
		centerX = 0;
		centerY = Constants.CENTER_Y;
		hpTop = centerY - 80;

		speed = 6;

		inHouse = false;
		life_status = ROLE_LIFE_STATUS_AUTORUN;

		// Eleven rows so ids 1 to 10 fit. Row lengths set the frame count of each action, e.g. 8
		// for stand and move, 6 for dying.
		actions = new int[11][];

		actions[ROLE_STATE_STAND] = new int[8];
		actions[STATE_MOVE] = new int[8];
		actions[ROLE_STATE_JUMPIN] = new int[2];
		actions[ROLE_STATE_JUMPOUT] = new int[2];
		actions[ROLE_STATE_FIRE] = new int[1];

		// Seven melee frames; calcFrame relies on this length, hitting on groups 4 and 5 and
		// finishing on group 7.
		actions[ROLE_STATE_STICK] = new int[7];
		actions[ROLE_STATE_DEAD] = new int[6];
		actions[ROLE_STATE_BEFRIE_STAND] = new int[2];
		actions[ROLE_STATE_BEFRIE_MOVE] = new int[2];
		actions[ROLE_STATE_SL] = new int[2];

		// Default melee frames and dc = 2, kept unless coldWeaponAction later gets the sword or
		// hammer type.
		actions[ROLE_STATE_STICK][0] = R.drawable.r_stick_r_1;
		actions[ROLE_STATE_STICK][1] = R.drawable.r_stick_r_2;
		actions[ROLE_STATE_STICK][2] = R.drawable.r_stick_r_3;
		actions[ROLE_STATE_STICK][3] = R.drawable.r_stick_r_4;
		actions[ROLE_STATE_STICK][4] = R.drawable.r_stick_r_5;
		actions[ROLE_STATE_STICK][5] = R.drawable.r_stick_r_6;
		actions[ROLE_STATE_STICK][6] = R.drawable.r_stick_r_7;

		actions[ROLE_STATE_SL][0] = R.drawable.role_state_sl01;
		actions[ROLE_STATE_SL][1] = R.drawable.role_state_sl02;

		dc = 2;

		/*画血条*/
		hpBgRectPaint = new Paint();
		// Grey paint for the full-length bar background; the red paint below draws the
		// remaining-hp portion over it.
		hpBgRectPaint.setColor(Color.GRAY);

		hpRectPaint = new Paint();
		hpRectPaint.setColor(Color.RED);
	}

	/**
	 * Order matters: this(handler) must allocate the stick row before coldWeaponAction writes into
	 * it. changeActions then fills the remaining rows from the current weapon before
	 * move(Constants.MOVE_RIGHT) is called.
	 */
	public MyFrameRole(Handler handler, int shakeType){
		this(handler);
		this.shakeType = shakeType;

		coldWeaponAction(shakeType);
		changeActions(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType(),
				WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
		move(Constants.MOVE_RIGHT);
	}

	/**
	 * Synchronized with calcFrame and draw. Once actions and currentBitmapDrawable are null, those
	 * two skip their bodies through their null checks.
	 */
	public synchronized void destroy(){
		actions = null;
		currentBitmapDrawable = null;
		handler = null;
	}

	/** 根据武器等级初始化动作数组 */
	protected void initActions(int level){
		// Level 1 uses the no-argument set. Levels 2 and 3 write the hg2/hg3 frames. Any other
		// level leaves every row untouched.
		if(level == 1){
			initActions();
		}else if(level == 2){
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_hg2;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_hg2;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_hg2;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_hg2;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_hg2;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_hg2;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_hg2;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_hg2;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_hg2;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_hg2;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_hg2;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_hg2;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_hg2;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_hg2;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_hg2;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_hg2;

			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_hg2;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_hg2;

			// In every weapon set, the jump-out sequence starts on the jump-in's second frame, so
			// landing continues from the airborne pose.
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_hg2;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_hg2;

			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fg_r_1_hg2;
			// The hand gun reallocates a one-frame move-fire row because fireState swaps that
			// single entry to match the walking frame each time it shoots while moving.
			actions[ROLE_STATE_FIRE_MOVE] = new int[1];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_hg2;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_hg2;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_hg2;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_hg2;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_hg2;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_hg2;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_hg2;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_hg2;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_hg2;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_hg2;
		}else if(level == 3){
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_hg3;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_hg3;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_hg3;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_hg3;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_hg3;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_hg3;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_hg3;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_hg3;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_hg3;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_hg3;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_hg3;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_hg3;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_hg3;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_hg3;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_hg3;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_hg3;

			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_hg3;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_hg3;

			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_hg3;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_hg3;

			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fg_r_1_hg3;
			actions[ROLE_STATE_FIRE_MOVE] = new int[1];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg3;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_hg3;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_hg3;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_hg3;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_hg3;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_hg3;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_hg3;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_hg3;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_hg3;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_hg3;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_hg3;
		}
	}

	@Override
	protected void initActions() {
		// Fills only the ids of the existing rows, so the row lengths stay whatever the
		// constructor or a previous weapon setter allocated.
		actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1;
		actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2;
		actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3;
		actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4;
		actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5;
		actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6;
		actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7;
		actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8;

		actions[STATE_MOVE][0] = R.drawable.r_m_r_1;
		actions[STATE_MOVE][1] = R.drawable.r_m_r_2;
		actions[STATE_MOVE][2] = R.drawable.r_m_r_3;
		actions[STATE_MOVE][3] = R.drawable.r_m_r_4;
		actions[STATE_MOVE][4] = R.drawable.r_m_r_5;
		actions[STATE_MOVE][5] = R.drawable.r_m_r_6;
		actions[STATE_MOVE][6] = R.drawable.r_m_r_7;
		actions[STATE_MOVE][7] = R.drawable.r_m_r_8;

		actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1;
		actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2;

		actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2;
		actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3;

		actions[ROLE_STATE_FIRE][0] = R.drawable.r_fg_r_1;
		actions[ROLE_STATE_FIRE_MOVE] = new int[1];
		actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2;
		actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1;
		actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2;
		actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3;
		actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4;
		actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5;
		actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6;

		actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1;
		actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2;

		actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1;
		actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2;
	}

	/**
	 *  根据冷武器设置动作数组
	 * @param type 冷武器的类型
	 */
	public void coldWeaponAction(int type){
		// Sword sets dc to 12 and hammer to 6. Any other type leaves both the stick frames and dc
		// as they were, e.g. the defaults from the constructor.
		if(type == Constants.SHAKE_TYPE_SWORD){
			 actions[ROLE_STATE_STICK][0] = R.drawable.r_sword_r_1;
			 actions[ROLE_STATE_STICK][1] = R.drawable.r_sword_r_2;
			 actions[ROLE_STATE_STICK][2] = R.drawable.r_sword_r_3;
			 actions[ROLE_STATE_STICK][3] = R.drawable.r_sword_r_4;
			 actions[ROLE_STATE_STICK][4] = R.drawable.r_sword_r_5;
			 actions[ROLE_STATE_STICK][5] = R.drawable.r_sword_r_6;
			 actions[ROLE_STATE_STICK][6] = R.drawable.r_sword_r_7;

			dc = 12;
		}else if(type == Constants.SHAKE_TYPE_HAMMER){
			actions[ROLE_STATE_STICK][0] = R.drawable.r_hammer_r_1;
			actions[ROLE_STATE_STICK][1] = R.drawable.r_hammer_r_2;
			actions[ROLE_STATE_STICK][2] = R.drawable.r_hammer_r_3;
			actions[ROLE_STATE_STICK][3] = R.drawable.r_hammer_r_4;
			actions[ROLE_STATE_STICK][4] = R.drawable.r_hammer_r_5;
			actions[ROLE_STATE_STICK][5] = R.drawable.r_hammer_r_6;
			actions[ROLE_STATE_STICK][6] = R.drawable.r_hammer_r_7;

			dc = 6;
		}
	}

	/** 冲锋枪 */
	private void machineGun(int level){
		// Machine-gun sets give stand-fire two frames, with the second being the stand pose. The
		// eight-frame move-fire row lets calcFrame re-fire on odd groups while walking. Levels
		// outside 1 to 3 change nothing.
		if(level == 1){/* 加载机关枪图片 */
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_mg;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_mg;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_mg;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_mg;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_mg;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_mg;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_mg;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_mg;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_mg;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_mg;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_mg;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_mg;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_mg;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_mg;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_mg;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_mg;

			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_mg;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_mg;

			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_mg;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_mg;

			// The fire row is reallocated with a new length for this weapon; later weapon setters
			// that only write index 0 keep whatever length the last reallocation chose.
			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fmg_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_s_r_1_mg;
			actions[ROLE_STATE_FIRE_MOVE] = new int[8];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_mg;
			actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_mg;
			actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_mg;
			actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_mg;
			actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_mg;
			actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_mg;
			actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_mg;
			actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_mg;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_mg;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_mg;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_mg;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_mg;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_mg;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_mg;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_mg;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_mg;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_mg;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_mg;
		}else if(level == 2){
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_mg2;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_mg2;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_mg2;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_mg2;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_mg2;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_mg2;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_mg2;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_mg2;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_mg2;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_mg2;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_mg2;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_mg2;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_mg2;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_mg2;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_mg2;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_mg2;

			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_mg2;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_mg2;

			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_mg2;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_mg2;

			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fmg2_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_s_r_1_mg2;
			actions[ROLE_STATE_FIRE_MOVE] = new int[8];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_mg2;
			actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_mg2;
			actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_mg2;
			actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_mg2;
			actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_mg2;
			actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_mg2;
			actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_mg2;
			actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_mg2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_mg2;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_mg2;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_mg2;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_mg2;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_mg2;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_mg2;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_mg2;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_mg2;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_mg2;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_mg2;
		}else if(level == 3){
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_mg3;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_mg3;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_mg3;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_mg3;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_mg3;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_mg3;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_mg3;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_mg3;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_mg3;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_mg3;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_mg3;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_mg3;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_mg3;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_mg3;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_mg3;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_mg3;

			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_mg3;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_mg3;

			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_mg3;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_mg3;

			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fmg3_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_s_r_1_mg3;
			actions[ROLE_STATE_FIRE_MOVE] = new int[8];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_mg3;
			actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_mg3;
			actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_mg3;
			actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_mg3;
			actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_mg3;
			actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_mg3;
			actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_mg3;
			actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_mg3;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_mg3;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_mg3;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_mg3;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_mg3;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_mg3;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_mg3;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_mg3;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_mg3;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_mg3;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_mg3;
		}
	}

	/**
	 * Laser frames, used as heavy weapon level 2; not level-dependent.
	 */
	private void laserBeam(){/*激光枪*/
		actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_lb;
		actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_lb;
		actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_lb;
		actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_lb;
		actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_lb;
		actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_lb;
		actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_lb;
		actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_lb;

		actions[STATE_MOVE][0] = R.drawable.r_m_r_1_lb;
		actions[STATE_MOVE][1] = R.drawable.r_m_r_2_lb;
		actions[STATE_MOVE][2] = R.drawable.r_m_r_3_lb;
		actions[STATE_MOVE][3] = R.drawable.r_m_r_4_lb;
		actions[STATE_MOVE][4] = R.drawable.r_m_r_5_lb;
		actions[STATE_MOVE][5] = R.drawable.r_m_r_6_lb;
		actions[STATE_MOVE][6] = R.drawable.r_m_r_7_lb;
		actions[STATE_MOVE][7] = R.drawable.r_m_r_8_lb;

		actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_lb;
		actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_lb;

		actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_lb;
		actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_lb;

		actions[ROLE_STATE_FIRE] = new int[2];
		actions[ROLE_STATE_FIRE][0] = R.drawable.r_f_r_1_lb;
		actions[ROLE_STATE_FIRE][1] = R.drawable.r_f_r_2_lb;
		actions[ROLE_STATE_FIRE_MOVE] = new int[8];
		actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_1_lb;
		actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_2_lb;
		actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_3_lb;
		actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_4_lb;
		actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_5_lb;
		actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_6_lb;
		actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_7_lb;
		actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_8_lb;
		actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_lb;
		actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_lb;
		actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_lb;
		actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_lb;
		actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_lb;
		actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_lb;

		actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_lb;
		actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_lb;

		actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_lb;
		actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_lb;
	}
	/**
	 * Flame frames, used as heavy weapon level 1.
	 */
	private void flameThrower(){/*火焰枪*/
		actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_ft;
		actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_ft;
		actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_ft;
		actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_ft;
		actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_ft;
		actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_ft;
		actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_ft;
		actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_ft;

		actions[STATE_MOVE][0] = R.drawable.r_m_r_1_ft;
		actions[STATE_MOVE][1] = R.drawable.r_m_r_2_ft;
		actions[STATE_MOVE][2] = R.drawable.r_m_r_3_ft;
		actions[STATE_MOVE][3] = R.drawable.r_m_r_4_ft;
		actions[STATE_MOVE][4] = R.drawable.r_m_r_5_ft;
		actions[STATE_MOVE][5] = R.drawable.r_m_r_6_ft;
		actions[STATE_MOVE][6] = R.drawable.r_m_r_7_ft;
		actions[STATE_MOVE][7] = R.drawable.r_m_r_8_ft;

		actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_ft;
		actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_ft;

		actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_ft;
		actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_ft;

		actions[ROLE_STATE_FIRE] = new int[2];
		actions[ROLE_STATE_FIRE][0] = R.drawable.r_f_r_1_ft;
		actions[ROLE_STATE_FIRE][1] = R.drawable.r_f_r_2_ft;
		actions[ROLE_STATE_FIRE_MOVE] = new int[8];
		actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_1_ft;
		actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_2_ft;
		actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_3_ft;
		actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_4_ft;
		actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_5_ft;
		actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_6_ft;
		actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_7_ft;
		actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_8_ft;
		actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_ft;
		actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_ft;
		actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_ft;
		actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_ft;
		actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_ft;
		actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_ft;

		actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_ft;
		actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_ft;

		actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_ft;
		actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_ft;
	}
	private void rifleGun(int level){/*步枪*/
		// Allocated before the level check, so even an unknown level leaves a one-frame move-fire
		// row; fireState rewrites its single entry per shot.
		actions[ROLE_STATE_FIRE_MOVE] = new int[1];
		if(level == 1){/* 加载步枪图片 */
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_rf;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_rf;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_rf;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_rf;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_rf;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_rf;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_rf;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_rf;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_rf;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_rf;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_rf;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_rf;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_rf;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_rf;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_rf;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_rf;

			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_rf;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_rf;

			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_rf;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_rf;

			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_frf_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_frf_r_2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_rf;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_rf;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_rf;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_rf;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_rf;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_rf;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_rf;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_rf;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_rf;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_rf;
		}else if(level == 2){
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_rf2;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_rf2;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_rf2;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_rf2;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_rf2;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_rf2;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_rf2;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_rf2;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_rf2;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_rf2;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_rf2;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_rf2;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_rf2;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_rf2;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_rf2;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_rf2;

			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_rf2;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_rf2;

			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_rf2;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_rf2;

			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_frf2_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_frf2_r_2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_rf2;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_rf2;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_rf2;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_rf2;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_rf2;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_rf2;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_rf2;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_rf2;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_rf2;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_rf2;
		}else if(level == 3){
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_rf3;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_rf3;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_rf3;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_rf3;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_rf3;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_rf3;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_rf3;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_rf3;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_rf3;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_rf3;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_rf3;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_rf3;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_rf3;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_rf3;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_rf3;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_rf3;

			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_rf3;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_rf3;

			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_rf3;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_rf3;

			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_frf3_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_frf3_r_2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_rf3;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_rf3;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_rf3;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_rf3;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_rf3;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_rf3;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_rf3;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_rf3;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_rf3;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_rf3;
		}
	}
	private void heavyWeaonGun(int level){/*重型武器*/
		// Heavy weapons map level 1 to the flame thrower and level 2 to the laser, and build the
		// saw frames inline for level 3.
		if(level == 1){
			flameThrower();
		}else if(level == 2){
			laserBeam();
		}else if(level == 3){
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_saw;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_saw;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_saw;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_saw;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_saw;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_saw;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_saw;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_saw;

			// The saw walk cycle starts on its second image and wraps to the first at index 7, as
			// its move-fire row does.
			actions[STATE_MOVE][0] = R.drawable.r_m_r_2_saw;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_3_saw;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_4_saw;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_5_saw;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_6_saw;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_7_saw;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_8_saw;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_1_saw;

			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_saw;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_saw;

			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_saw;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_saw;

			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fsaw_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_fsaw_r_2;
			actions[ROLE_STATE_FIRE_MOVE] = new int[8];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_saw;
			actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_saw;
			actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_saw;
			actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_saw;
			actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_saw;
			actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_saw;
			actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_saw;
			actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_saw;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_saw;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_saw;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_saw;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_saw;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_saw;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_saw;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_saw;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_saw;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_saw;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_saw;
		}
	}

	public int getSpeed() {
		return speed;
	}

	/**  改变角色的动作图片数组
	 * @param gunType 武器类型
	 * @param level 武器等级
	 */
	public synchronized void changeActions(int gunType, int level){
		// The SL weapon has no body frames of its own here, so the previous weapon's type and
		// level pick the frames and the sound.
		if(gunType == Weapon.SL){
			gunType = WeaponFactory.getInstance().getLastWeapon().getWeaponType();
			level = WeaponFactory.getInstance().getLastWeapon().getGunLevel();
		}

		// Set to 100, above every weaponTimerReal used below (at most 20), so the first shot after
		// a switch is never held back by the timer.
		weaponTimerAct = 100;
		// Levels above 3 are capped at 3, so a level-5 weapon uses the level-3 frames. Levels
		// below 1 are passed through, and most setters then write nothing.
		if(level > 3) level = 3;

		// An unknown type matches no case, leaving frames, weaponTimerReal and the weapon sound
		// unchanged.
		switch (gunType){
		case Weapon.HAND_GUN_TYPE:
			weaponTimerReal = 5;
			initActions(level);
			if(SoundManager.INSTANCE != null)
				SoundManager.INSTANCE.changeWeapon(Weapon.HAND_GUN_TYPE, level);
			break;
		case Weapon.MACHINE_GUN_TYPE:
			weaponTimerReal = 0;
			machineGun(level);
			if(SoundManager.INSTANCE != null)
				SoundManager.INSTANCE.changeWeapon(Weapon.MACHINE_GUN_TYPE, level);
			break;
		case Weapon.RIFLE_TYPE:
			weaponTimerReal = 10;
			rifleGun(level);
			if(SoundManager.INSTANCE != null)
				SoundManager.INSTANCE.changeWeapon(Weapon.RIFLE_TYPE, level);
			break;
		case Weapon.HEAVY_WEAPONS_TYPE:
			weaponTimerReal = 10;
			// Example: heavy level 3 needs weaponTimerAct above 20 in fire, so 21 ticks after a
			// shot; levels 1 and 2 need 11.
			if(level == 3)
				weaponTimerReal = 20;
			heavyWeaonGun(level);
			if(SoundManager.INSTANCE != null)
				SoundManager.INSTANCE.changeWeapon(Weapon.HEAVY_WEAPONS_TYPE, level);
			break;
		}
		// Runs after the switch, so while SL is the current weapon, the SL sound is set last and
		// overrides the one chosen for the borrowed type.
		if(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == Weapon.SL){//临时切换过来的
			SoundManager.INSTANCE.changeWeapon(Weapon.SL, level);
		}
	}

	@Override
	public boolean changeState(int state) {
		// The extra setting below is written only when super.changeState returns true; a rejected
		// change leaves indexGroupNum as it was.
		boolean changeFlag = super.changeState(state);
		if(changeFlag){
			switch (currentState) {
			case ROLE_STATE_JUMPIN:/*起跳*/
			case ROLE_STATE_JUMPOUT:/*下跳*/
			case ROLE_STATE_FIRE:
			case ROLE_STATE_FIRE_MOVE:
				// Jumps and both fire states get 2, the SL shot 3, and every other state 1.
				indexGroupNum = 2;
				break;
			case ROLE_STATE_SL:
				indexGroupNum = 3;
				break;
			default:
				indexGroupNum = 1;
				break;
			}
		}
		return changeFlag;
	}

	/** 发射子弹的x坐标，根据方向而定*/
	public int getFireX(){
		// Bullets start at the front edge of the sprite box: left when facing left, right
		// otherwise.
		return (direction == Constants.MOVE_LEFT) ? left : right;
	}

	/**
	 * Returns true whenever the current weapon has bullets, even when a type-3 shot is held back
	 * by its timer. Each spawned shot posts MSG_LOSE_BULLET. For type 3, the shot sound and the
	 * zombie hit run on every call, and only the bullet spawn is gated; level 3 goes through a
	 * separate hit call.
	 */
	private boolean fire(){
		// Dispatches on the current weapon's type. Heavy weapons resolve hits directly through
		// ZombieFactory; SL and the other guns hand the returned Bullet to
		// WeaponFactory.addBullet.
		boolean fired = false;
		if(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum() > 0){
			if(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == Weapon.HEAVY_WEAPONS_TYPE){
				// Strictly greater: with weaponTimerReal 10 the next spawn needs weaponTimerAct
				// 11, i.e. eleven calcFrame ticks after the reset to 0 below.
				if(weaponTimerAct > weaponTimerReal){
					WeaponFactory.getInstance().getCurrentWeapon().fire(centerY - 20, getFireX(), direction);
					Message msg = handler.obtainMessage(Constants.MSG_LOSE_BULLET);
					handler.sendMessage(msg);
					weaponTimerAct = 0;
				}
				SoundManager.INSTANCE.playShot();
				if(ZombieFactory.getInstance() != null && WeaponFactory.getInstance().getCurrentWeapon().getGunLevel() == 3){/*电锯枪比较特殊，一枪到底*/
					ZombieFactory.getInstance().hitZombileBygun4Level3(
							centerX, (direction == Constants.MOVE_LEFT) ? left : right, WeaponFactory.getInstance().getCurrentWeapon().dc);
				}else if(ZombieFactory.getInstance() != null){
					ZombieFactory.getInstance().hitZombieByGun4(
							centerX, direction, WeaponFactory.getInstance().getCurrentWeapon().dc,
							WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
				}
			}else if(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == Weapon.SL){
				// The SL branch has no timer check and also plays the shot sound here.
				// fireInTheHole is the caller that enters ROLE_STATE_SL first.
				Bullet b = WeaponFactory.getInstance().getCurrentWeapon().fire(centerY - 20, getFireX(), direction);
				Message msg = handler.obtainMessage(Constants.MSG_LOSE_BULLET);
				handler.sendMessage(msg);
				WeaponFactory.getInstance().addBullet(b);
				SoundManager.INSTANCE.playShot();
			}
			else{
				// Hand gun, machine gun and rifle: no timer here, since fireState already gates
				// the hand gun and rifle; the machine gun's weaponTimerReal is 0.
				Bullet b = WeaponFactory.getInstance().getCurrentWeapon().fire(centerY - 20, getFireX(), direction);
				Message msg = handler.obtainMessage(Constants.MSG_LOSE_BULLET);
				handler.sendMessage(msg);
				WeaponFactory.getInstance().addBullet(b);
			}
			fired = true;
		}
		return fired;
	}

	/**
	 * 发射
	 */
	public void fireState(){

		// A running melee swing blocks shooting until calcFrame returns the role to standing.
		if(currentState == ROLE_STATE_STICK)/*冷武器攻击中不能发射*/
			return;

		// An empty magazine asks the Handler for a weapon change and leaves the state unchanged.
		if(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum() == 0){
			Message msg = handler.obtainMessage(Constants.MSG_CHANGE_WEAPON);
			handler.sendMessage(msg);
			return;
		}

		// Cached for calcFrame, which decides from this value how the fire state ends.
		currentWeapon = WeaponFactory.getInstance().getCurrentWeapon().getWeaponType();
		if(currentWeapon == Weapon.HAND_GUN_TYPE || currentWeapon == Weapon.RIFLE_TYPE){/*手枪和步枪有射击间隔*/
			// Example: hand gun, weaponTimerReal 5. After a shot resets weaponTimerAct to 0, calls
			// return here until five calcFrame ticks raise it to 5. The timer is reset before
			// fire() runs, so it restarts even if fire() then spawns nothing.
			if (weaponTimerAct < weaponTimerReal) {
				return;
			}else{
				weaponTimerAct = 0;
			}
		}

		// Only standing, moving and their bitten variants switch to a fire state. Jumping or
		// already-firing states still shoot but keep their current animation.
		if(fire()){
			if (currentState == ROLE_STATE_STAND || currentState == ROLE_STATE_BEFRIE_STAND) {
				changeState(ROLE_STATE_FIRE);
			} else if (currentState == STATE_MOVE || currentState == ROLE_STATE_BEFRIE_MOVE) {
				// The hand gun and rifle have one move-fire frame, so it is replaced with the
				// shooting image that matches the walk position. frameGroupIndex 0–1 use image 2,
				// 2–3 image 4, 4–5 image 6, and 6 and above image 8.
				if(currentWeapon == Weapon.HAND_GUN_TYPE){
					int level = WeaponFactory.getInstance().getCurrentWeapon().getGunLevel();
					if(frameGroupIndex < 2){
						if(level == 1)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2;
						else if(level == 2)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg2;
						else
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg3;
					}else if(frameGroupIndex < 4){
						if(level == 1)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_4;
						else if(level == 2)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_4_hg2;
						else if(level == 3)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_4_hg3;
					}else if(frameGroupIndex < 6){
						if(level == 1)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_6;
						else if(level == 2)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_6_hg2;
						else if(level == 3)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_6_hg3;
					}else{
						if(level == 1)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_8;
						else if(level == 2)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_8_hg2;
						else if(level == 3)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_8_hg3;
					}
				}else if(currentWeapon == Weapon.RIFLE_TYPE){
					int level = WeaponFactory.getInstance().getCurrentWeapon().getGunLevel();
					if(frameGroupIndex < 2){
						if(level == 1)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_rf;
						else if(level == 2)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_rf2;
						else
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_rf3;
					}else if(frameGroupIndex < 4){
						if(level == 1)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_4_rf;
						else if(level == 2)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_4_rf2;
						else if(level == 3)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_4_rf3;
					}else if(frameGroupIndex < 6){
						if(level == 1)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_6_rf;
						else if(level == 2)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_6_rf2;
						else if(level == 3)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_6_rf3;
					}else{
						if(level == 1)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_8_rf;
						else if(level == 2)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_8_rf2;
						else if(level == 3)
							actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_8_rf3;
					}
				}
				// Other weapons keep their eight-frame move-fire row unchanged, and calcFrame
				// re-fires them on odd groups.
				changeState(ROLE_STATE_FIRE_MOVE);
			}
		}
	}

	/** 被僵尸咬 */
	public void beBite(int dc){
		// Bites on a dying or dead role are ignored, so hp stops changing once ROLE_STATE_DEAD is
		// entered.
		if(currentState != ROLE_STATE_DEAD){
			hp -= dc;
			life_status = ROLE_LIFE_STATUS_BITE;/*血量减少*/
			// Only plain stand and move switch to their hit variants. Other states, such as firing
			// or melee, keep their animation, but hp and life_status still change.
			if(currentState == ROLE_STATE_STAND){
				changeState(ROLE_STATE_BEFRIE_STAND);
			}else if(currentState == STATE_MOVE){
				changeState(ROLE_STATE_BEFRIE_MOVE);
			}
			// Checked after the hit-state change, so a fatal bite ends in ROLE_STATE_DEAD
			// regardless of the earlier switch.
			if(hp <= 0){
				SoundManager.INSTANCE.playDead();
				changeState(ROLE_STATE_DEAD);
			}
		}
	}

	/** 电钻炮爆炸有范围伤害(角色在房子里不受攻击) */
	public void beHurtBySl(int explosiveX){
		// Being inside a house gives full immunity to the explosion.
		if(!inHouse){

			// The range is twice the sprite width on either side of the blast's x, measured from
			// centerX; y is not considered.
			if(Math.abs(centerX - explosiveX) < (width*2)){/*攻击范围*/
				// Integer halving of the current hp: 9 becomes 9 - 4 = 5, and 1 stays 1 because
				// 1/2 is 0, so this alone never reaches 0. Unlike beBite, no state change or death
				// check happens here.
				hp -= hp/2;
			}
		}
	}

	/**
	 * 冷武器攻击
	 */
	public void stick(){
		// Prints the dc chosen by coldWeaponAction to standard output on every swing.
		System.out.println("role dc:" + dc);
		changeState(ROLE_STATE_STICK);
	}

	/***
	 * 电钻炮摇晃
	 */
	public void fireInTheHole(){
		// Zero or fewer bullets posts a weapon change, matching fireState's empty check.
		if(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum() <= 0){/*当前武器没有子弹*/
			Message msg = handler.obtainMessage(Constants.MSG_CHANGE_WEAPON);
			handler.sendMessage(msg);
		}else{
			// The state is entered before firing, and calcFrame returns it to standing at group 2
			// with MSG_STCIK_OVER, like the end of a melee swing.
			changeState(ROLE_STATE_SL);
			fire();
		}
	}

	public void juamp(int state){
		// Jumping is blocked during a melee swing, and inHouse and life_status change only when
		// changeState accepts the new state.
		if(currentState != ROLE_STATE_STICK){
			if(changeState(state)){
				// Clearing inHouse here lets calcFrame run again, which then finishes the jump-out
				// at group 2.
				if(state == ROLE_STATE_JUMPOUT)/*跳出房子*/
					inHouse = false;

				life_status = ROLE_LIFE_STATUS_JUAMP;/*跳跃状态*/
			}
		}

	}

	/** 角色移动
	 */
	@Override
	protected void move(){
		// Only the three moving states change position, by speed per call: 6 px left or right from
		// the constructor value. Every other state keeps centerX fixed.
		if (currentState == STATE_MOVE || currentState == ROLE_STATE_BEFRIE_MOVE
				|| currentState == ROLE_STATE_FIRE_MOVE)  {/*移动中*/
			if (direction == Constants.MOVE_LEFT) {/*朝左*/
				centerX -= speed;
			} else {/*朝右*/
				centerX += speed;
			}
		}
	}

	@Override
	public synchronized void calcFrame() {
		// Incremented before every check, so firing cooldowns also elapse while hidden, dead or
		// destroyed.
		weaponTimerAct++;
		// Hidden, dead or destroyed roles do not animate. Once dead, the last death frame stays on
		// screen, since draw does not check life_status.
		if(!inHouse && life_status != ROLE_LIFE_STATUS_DEAD && actions != null){
			super.calcFrame();//让父类去计算角色的动作帧
			// Jump checks require life_status JUAMP, set by juamp; a bite mid-jump changes it to
			// BITE and skips both transitions.
			if(life_status == ROLE_LIFE_STATUS_JUAMP && currentState == ROLE_STATE_JUMPIN){
				// At group 2 of the jump-in the role becomes hidden. From the next tick this block
				// is skipped until juamp(ROLE_STATE_JUMPOUT) clears inHouse, and life_status stays
				// JUAMP meanwhile.
				if(frameGroupIndex == 2){/*进入房间*/
					inHouse = true;
					RoadFactory.getInstance().closeDoor();/*关门*/
				}
			}else if(life_status == ROLE_LIFE_STATUS_JUAMP && currentState == ROLE_STATE_JUMPOUT && frameGroupIndex == 2){
				// At group 2 of the jump-out the role returns to LIVE and standing.
				life_status = ROLE_LIFE_STATUS_LIVE;/*下跳结束*/
				changeState(ROLE_STATE_STAND);
				RoadFactory.getInstance().closeDoor();/*关门*/
			}
			// The swing hits only on groups 4 and 5 (greater than 3 and less than 6), so zombies
			// may be struck twice per swing. The sound plays once, on group 4. Group 7 returns to
			// standing and posts MSG_STCIK_OVER.
			if(currentState == ROLE_STATE_STICK && frameGroupIndex < 6){
				// stickZombie is given centerX and the facing edge of the sprite box, so it is
				// called once per tick on groups 4 and 5. Its result only chooses between the hit
				// and miss sounds on group 4.
				if(ZombieFactory.getInstance() != null && frameGroupIndex > 3){/*角色武器落地之后*/
					boolean flag = ZombieFactory.getInstance().stickZombie(centerX,(direction == Constants.MOVE_LEFT) ? left : right, dc, shakeType);/*攻击判断，是否有僵尸被攻击*/
					if(frameGroupIndex == 4){
						if(shakeType == Constants.SHAKE_TYPE_SWORD){/*只播放挥刀的声音*/
							SoundManager.INSTANCE.playSword();
						}else if(flag){
							SoundManager.INSTANCE.playStick();
						}else{/*击打空气*/
							SoundManager.INSTANCE.playStickEmpty();
						}
					}
				}else{
					// Without a ZombieFactory instance nothing is hit, but the swing still sounds
					// as a miss, or as the sword swing.
					if(frameGroupIndex == 4){
						if(shakeType == Constants.SHAKE_TYPE_SWORD){/*只播放挥刀的声音*/
							SoundManager.INSTANCE.playSword();
						}else{/*击打空气*/
							SoundManager.INSTANCE.playStickEmpty();
						}
					}

				}

			}else if(currentState == ROLE_STATE_STICK && frameGroupIndex == 7){
				// Group 7 means the swing is past its last frame; the Handler is told the melee
				// action finished.
				changeState(ROLE_STATE_STAND);
				Message msg = handler.obtainMessage(Constants.MSG_STCIK_OVER);
				handler.sendMessage(msg);
			}else if(currentState == ROLE_STATE_DEAD){
				// At group 6, past the six death frames, life_status becomes DEAD, which stops
				// this method from animating further.
				if(frameGroupIndex == 6)
					life_status = ROLE_LIFE_STATUS_DEAD;
			}else if(currentState == ROLE_STATE_BEFRIE_STAND && frameGroupIndex == 2){
				// The bitten stand and bitten move variants last two groups and then drop back to
				// their plain state.
				changeState(ROLE_STATE_STAND);
			}else if(currentState == ROLE_STATE_BEFRIE_MOVE && frameGroupIndex == 2){
				changeState(STATE_MOVE);
			}else if(currentState == ROLE_STATE_FIRE_MOVE){
				// The hand gun and rifle show a single shot frame and return to walking at group
				// 1.
				if(currentWeapon == Weapon.HAND_GUN_TYPE || currentWeapon == Weapon.RIFLE_TYPE){
					if(frameGroupIndex == 1){
						changeState(STATE_MOVE);
					}
				}else{
					// Other weapons fire again on every odd group (1, 3, 5, ...) and stop once
					// fire() reports an empty magazine. A heavy weapon's held-back shot still
					// counts as fired.
					if(frameGroupIndex % 2 == 1){
						if(!fire())
							changeState(STATE_MOVE);
					}
				}
			}else if(currentState ==  ROLE_STATE_FIRE){
				if(currentWeapon == Weapon.HAND_GUN_TYPE || currentWeapon == Weapon.RIFLE_TYPE){
					if(frameGroupIndex == 1){
						changeState(ROLE_STATE_STAND);
					}
				}else{
					// Same auto-fire rule for standing fire: re-fire on odd groups until fire()
					// returns false.
					if(frameGroupIndex % 2 == 1){
						if(!fire())
							changeState(ROLE_STATE_STAND);
					}
				}
			}else if(currentState == ROLE_STATE_SL && frameGroupIndex == 2){/*电钻炮发射结束*/
				// The drill shot ends at group 2 and posts the same MSG_STCIK_OVER used by the
				// melee swing.
				changeState(ROLE_STATE_STAND);
				Message msg = handler.obtainMessage(Constants.MSG_STCIK_OVER);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public synchronized boolean draw(Canvas canvas, int sxl){
		boolean drawn = false;
		// Nothing is painted while hidden or before the first frame is chosen; the return value
		// tells the caller whether anything was drawn.
		if(!inHouse && currentBitmapDrawable != null){/* 角色不在房子里才画角色 */
			// Integer scaling of the bar: if HP_LENGTH were 100 and hp a quarter of hpMax, the red
			// part would be 25 wide. Negative hp gives a negative width.
			int hpActLength = Constants.HP_LENGTH * hp / Constants.hpMax;
			// The bar is centred on centerX, with sxl subtracted from every x coordinate, as for
			// the sprite below.
			int hpLeft = centerX - Constants.HP_LENGTH / 2 - sxl;
			canvas.drawRect(hpLeft, hpTop, hpLeft + Constants.HP_LENGTH, hpTop + 10, hpBgRectPaint);/*血条*/
			canvas.drawRect(hpLeft, hpTop, hpLeft + hpActLength, hpTop + 10, hpRectPaint);/*实际血量*/

			// Left-facing frames are mirrored with the inherited matrix instead of using separate
			// left images.
			if(direction == Constants.MOVE_LEFT){
				matrix.reset();
				matrix.preScale(-1, 1, 0, 0);
				// preScale(-1, 1) flips the bitmap across x = 0 so it spans from -width to 0.
				// Translating by right - sxl moves that span back onto the sprite box, from left -
				// sxl to right - sxl.
				matrix.postTranslate(right - sxl, top);
				canvas.drawBitmap(currentBitmapDrawable.getBitmap(), matrix, null);
			}else{
				// Right-facing frames are drawn into the sprite box shifted by sxl, so the image
				// is stretched to the box size if they differ.
				currentBitmapDrawable.setBounds(left-sxl, top, right - sxl, bottom);
				currentBitmapDrawable.draw(canvas);
			}
			drawn = true;
		}
		return drawn;
	}

}
