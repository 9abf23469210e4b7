/*
 * Models a zombie of one of three kinds, all sharing one state machine: rising from a hole,
 * walking, biting, flinching, jumping back and dying. The constructor fills the per-state image
 * table for its kind, adjusts speed, health, damage and score, and starts in the rising state. On
 * each tick the inherited calcFrame calls the overridden move(), which drives the timed returns to
 * walking and the death countdown that finally clears alive. The hit methods subtract hp and
 * either pick a reaction or switch to death, rewriting single slots of the image table to vary the
 * frame shown. draw also clears alive for zombies far from the view.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;

/**
 * 僵尸图桢精灵
 */
public class FrameZombie extends AbstractFrameSprite {
	private BitmapDrawable holeBitmapDrawable;
	
	public final static int ZOMBILE_STATE_FIRE = 1;
	
	public final static int ZOMBILE_STATE_JUMP = 2;
	
	public final static int ZOMBILE_STATE_BORN = 3;
	
	public final static int ZOMBILE_STATE_BEFIRE = 4;
	
	public final static int ZOMBILE_STATE_DEAD = 5;
	
	public final static int N_TYPE = 0;
	
	public final static int F_TYPE = 1;
	
	public final static int S_TYPE = 2;
	
	/**
	 * Score value set per kind: 10, 15 or 20.
	 */
	public int value;
	
	/**
	 * Cleared once the death animation finishes or the zombie strays far from the view.
	 */
	public boolean alive = true;
	
	private int type = 0;
	
 	/**
 	 * maxBloodValue and DC are adjusted per kind before being stored: with 100 and 10, an F_TYPE
 	 * gets hp 50, speed 12 and dc 10, and an S_TYPE gets hp 200, speed 2 and dc 20. centerY starts
 	 * 90 px below CENTER_Y, and the rising animation climbs back up by that amount.
 	 */
 	public FrameZombie(int x, int maxBloodValue, int DC, int type, int direction) {	
		holeBitmapDrawable = ResourceManager.getDrawable(R.drawable.hole);
 		
		this.type = type;
		centerX = x;
		centerY = Constants.CENTER_Y + 90;
		speed = 3;
		indexGroupNum = 2;
		value = 10;
		
		// Row lengths set how many images each state cycles through: 8 walking, 4 biting, 2 rising
		// and 5 dying, with 1 each for jump and flinch, whose single slot is rewritten at run
		// time.
		actions = new int[6][];
		actions[STATE_MOVE] = new int[8];
		actions[ZOMBILE_STATE_FIRE] = new int[4];
		actions[ZOMBILE_STATE_JUMP] = new int[1];
		actions[ZOMBILE_STATE_BORN] = new int[2];
		actions[ZOMBILE_STATE_BEFIRE] = new int[1];
		actions[ZOMBILE_STATE_DEAD] = new int[5];
		
		if(type == N_TYPE) {
			initActions();
		}else if(type == F_TYPE) {
			initActions1();
			speed = 12;
			value = 15;
			maxBloodValue/=2;
		}else if(type == S_TYPE) {
			initActions2();
			DC=DC*2;
			speed = 2;
			maxBloodValue += maxBloodValue;
			value = 20;
		}
		
		hp = maxBloodValue;
		dc = DC;
		this.direction = direction;
		
		changeState(ZOMBILE_STATE_BORN);
	}
 	
 	/**
 	 * After this the zombie must not be updated or drawn again, since the table and drawables are
 	 * gone.
 	 */
 	public void destroy() {
 		currentBitmapDrawable = null;
 		holeBitmapDrawable = null;
 		actions = null;
 	}
 	
 	public int getWidth() {
 		return width;
 	}
 	
 	/**
 	 * Only a walking or biting zombie can bite. Each call that finds overlap deals dc to the role
 	 * and plays the sound again, even when the zombie is already biting, so damage accrues per
 	 * call; only such a call returns true.
 	 */
 	public boolean fireRole(MyFrameRole ma) {
 		if(!(currentState == ZOMBILE_STATE_JUMP 
 				|| currentState == ZOMBILE_STATE_BORN 
 				|| currentState == ZOMBILE_STATE_BEFIRE 
 				|| currentState == ZOMBILE_STATE_DEAD)) 
 		{
 			// A jumping role cannot be bitten; otherwise horizontal overlap with the role's
 			// act_width span on either side of its center triggers a bite.
 			if(ma.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP) {
 				if((left < (ma.centerX + ma.act_width)) && (right > (ma.centerX - ma.act_width))) {
 	 				
 	 				changeState(ZOMBILE_STATE_FIRE);
 	 				ma.beBite(dc);
 	 				SoundManager.INSTANCE.playZombieBite();
 	 				return true;
 	 			}
 			}
 			// Out of reach (or role jumping), the zombie returns to moving, which also ends a
 			// bite animation.
 			changeState(STATE_MOVE);
 		}
 		return false;
 	}
 	
 	public boolean changeState(int newState) {
 		 boolean stateChangeFlag = super.changeState(newState);
 		 
 		// Walking, dying and flinching show each image for two ticks, other states for one; the
 		// death sound plays only on entry, because a repeated request returns false.
 		if(stateChangeFlag) {
 			switch(currentState) {
 			case STATE_MOVE:
 				indexGroupNum = 2;
 				break;
 			case ZOMBILE_STATE_DEAD:	
 				SoundManager.INSTANCE.playDead();		
 				indexGroupNum = 2;
 				break;
 			case ZOMBILE_STATE_BEFIRE:
 				indexGroupNum = 2;
 				break;
 			default:
 				indexGroupNum = 1;
 			}
 		}
 		return stateChangeFlag;
 	}
 	
 	/**
 	 * Unlike the base version, this only turns the zombie, so steering never interrupts rising,
 	 * jumping or dying.
 	 */
 	public void move(int d) {		
 		direction = d;
 	}
 	
 	/**
 	 * Kills the zombie whatever its current state; hp -1 keeps later hp < 0 checks true, and the
 	 * five-frame death row is replaced with the same images for every kind.
 	 */
 	public void hitBySl() {
 		hp = -1;
 		actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z_d_r_1_ft;
		actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z_d_r_1_ft;
		actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z_d_r_2_ft;
		actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z_d_r_3_ft;
		actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z_d_r_3_ft;
 		changeState(ZOMBILE_STATE_DEAD);
 	}
 	
 	/**
 	 * A hit lands only when centerX lies strictly between the role and the weapon point, in either
 	 * order, for example role 100, weapon 180, centre 150. Rising, jumping and dead zombies return
 	 * early, so changeState(JUMP) always succeeds here and ok means the hit landed. A zombie left
 	 * with hp exactly 0 survives; below 0, a sword hit swaps in kind-specific death frames.
 	 */
 	public boolean hitByStick(int role_x, int weapon_x, int damage, int shakeType) {
 		if(currentState == ZOMBILE_STATE_BORN 
 				|| currentState == ZOMBILE_STATE_JUMP 
 				|| currentState == ZOMBILE_STATE_DEAD) 
 		{
 			return false;
 		}
 		boolean ok = false;
 		if((centerX > weapon_x) && (centerX < role_x)){
 			ok = changeState(ZOMBILE_STATE_JUMP);
 		}else if((centerX > role_x) && (centerX < weapon_x)){
 			ok = changeState(ZOMBILE_STATE_JUMP);
 		}
 		
		if(ok) {
			hp -= damage;
			if(hp < 0) {
				if(shakeType == Constants.SHAKE_TYPE_SWORD) {
					if(type == N_TYPE) {
						actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z_d_r_2_sword;
						actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z_d_r_4_sword;
						actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z_d_r_5_sword;
					}else if(type == F_TYPE) {
						actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z1_d_r_2_sword;
						actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z1_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z1_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z1_d_r_4_sword;
						actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z1_d_r_5_sword;
					}else if(type == S_TYPE) {
						actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z2_d_r_2_sword;
						actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z2_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z2_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z2_d_r_4_sword;
						actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z2_d_r_5_sword;
					}
				}
				changeState(ZOMBILE_STATE_DEAD);
			}
		}
		return ok;
 	}
 	
 	@Override
	protected void move() {
 		super.move();
 		// The jump pushes the zombie back against its facing (MOVE_LEFT goes right) 15 pixels
 		// per tick, rising 12 per tick for groups 0..2 and falling 12 for 3..5, so it returns to
 		// its start height before moving again.
 		if(currentState == ZOMBILE_STATE_JUMP) {
 			if(direction == Constants.MOVE_LEFT) {
 				centerX += 15;
 			}else {
 				centerX -= 15;
 			}
 			// The jump row has one slot, so its image is replaced on each tick to show rising and
 			// then falling.
 			if(frameGroupIndex <= 2) {
 				if(type == N_TYPE) {
 					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z_bs_r_1;
 				}else if(type == F_TYPE) {
 					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z1_bs_r_1;
 				}else if(type == S_TYPE) {
 					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z2_bs_r_1;
 				}
 				
 				centerY -= 12;
 			}else if(frameGroupIndex <= 5) {
 				if(type == N_TYPE) {
 					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z_bs_r_2;
 				}else if(type == F_TYPE) {
 					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z1_bs_r_2;
 				}else if(type == S_TYPE) {
 					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z2_bs_r_2;
 				}
 				
 				centerY += 12;
 			}else {
 				// Reached on the seventh tick: six steps of 12 return centerY to its start, and
 				// seven pushes of 15 have moved it 105 px in total.
 				changeState(STATE_MOVE);
 			}
 		}else if(currentState == ZOMBILE_STATE_BORN) {
			// Groups 0..5 give six climbs of 15, exactly the 90 px the constructor added, before
			// walking starts.
			centerY -= 15;
 			if(frameGroupIndex==5) {
 				changeState(STATE_MOVE);
 			}
 		}else if(currentState == ZOMBILE_STATE_BEFIRE) {
 			// With two ticks per group, this ends the flinch on its third tick, after two ticks of
 			// the flinch image.
 			if(frameGroupIndex==1) {
 				changeState(STATE_MOVE);
 			}
 		}else if(currentState == ZOMBILE_STATE_DEAD) {
 			// Group 8 arrives on the 17th tick in this state; from then on alive is false.
 			if(frameGroupIndex==8) {
 				alive = false;
 			}
 			// Clamping to group 4 holds the last of the five images after ten ticks; it affects
 			// only this tick's image choice, since calcFrame recomputes frameGroupIndex from
 			// frameIndex.
 			if(!(alive && frameGroupIndex <= 4)) {
 				frameGroupIndex = 4;
 			}
 		}
 	}
 	 	
 	/**
 	 * Damages only zombies strictly between the role and the weapon point, as in hitByStick, then
 	 * checks hp even when no hit landed.
 	 */
 	public void hitByGun4Level3(int role_x, int weapon_x, int damage) {
 		if(!(currentState == ZOMBILE_STATE_BORN 
 				|| currentState == ZOMBILE_STATE_JUMP
 				|| currentState == ZOMBILE_STATE_DEAD)) 
 		{
 			if((centerX > weapon_x) && (centerX < role_x)){
 				hp -= damage;
 				changeState(ZOMBILE_STATE_BEFIRE);
 			}else if((centerX > role_x) && (centerX < weapon_x)){
 				hp -= damage;
 				 changeState(ZOMBILE_STATE_BEFIRE);
 			}
 			if(hp < 0) {
 				changeState(ZOMBILE_STATE_DEAD);
 			}
 		}
 	}
 	
 	public void hitByBullet(int weaponType, int damage, int level) {		
 		if(!(currentState == ZOMBILE_STATE_BORN 
 				|| currentState == ZOMBILE_STATE_JUMP 
 				|| currentState == ZOMBILE_STATE_DEAD)) 
 		{
 			// A random 0..3 picks one of four flinch images for the two gun types.
 			int i = Constants.random.nextInt(4);
 			switch(weaponType) {
 			case Weapon.HAND_GUN_TYPE:
 			case Weapon.MACHINE_GUN_TYPE:
 				if(i == 0) {
 					if(type == N_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_1;
 					}else if(type == F_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_1;
 					}else if(type == S_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_1;
 					}		
 				}else if(i == 1) {
 					if(type == N_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_2;
 					}else if(type == F_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_2;
 					}else if(type == S_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_2;
 					}	
 					
 				}else if(i == 2) {
 					if(type == N_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_3;
 					}else if(type == F_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_3;
 					}else if(type == S_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_3;
 					}	
 					
 				}else if(i == 3) {
 					if(type == N_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_4;
 					}else if(type == F_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_4;
 					}else if(type == S_TYPE) {
 						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_4;
 					}	
 					
 				}
 		 		break;
 			case Weapon.HEAVY_WEAPONS_TYPE:
				if(level == 2) {
					if(type == N_TYPE) {
						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_1_lb;
					}else if(type == F_TYPE) {
						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_1_lb;
					}else if(type == S_TYPE) {
						actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_1_lb;
					}
				}else if(level == 1) {
					// Level 1 uses one image for every kind; other weapon types keep the previous
					// flinch image.
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_1_ft;
				}
 				break;
 			}
 	 		hp -= damage;
 	 		if(hp < 0) {
 	 			if(weaponType == Weapon.HEAVY_WEAPONS_TYPE && level == 1) {
 	 				actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z_d_r_1_ft;
 	 				actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z_d_r_1_ft;
 	 				actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z_d_r_2_ft;
 	 				actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z_d_r_3_ft;
 	 				actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z_d_r_3_ft;
 	 			}
 				changeState(ZOMBILE_STATE_DEAD);
 			}else {
 				// A rifle target that survives enters the jump state, which pushes it back; other
 				// weapons cause a flinch.
 				if(weaponType == Weapon.RIFLE_TYPE) {
 					changeState(ZOMBILE_STATE_JUMP);
 				}else {
 	 				changeState(ZOMBILE_STATE_BEFIRE);
 				}
 			} 
 		}
 	}
 	
 	@Override
 	public boolean draw(Canvas canvas, int screen_left_x) {
 		// Marks the zombie gone when its centre is more than one screen width left of the view
 		// edge or more than two widths right of it; drawing still goes ahead this tick.
 		if(((Constants.screen_left_x - centerX) > Constants.SCREEN_WIDTH) 
 				|| ((centerX - Constants.screen_left_x) > (Constants.SCREEN_WIDTH<<1))) 
 		{
 			alive = false;
 		}
 		if(super.draw(canvas, screen_left_x)) {
 			// The hole is drawn after the zombie, so it is painted over it while it rises.
 			if(currentState == ZOMBILE_STATE_BORN) {
	  			drawHole(canvas, screen_left_x);
	  		}
 			return true;
 		}
 		return false;
 	}
 	
 	public void drawHole(Canvas canvas, int screen_left_x) {
 		// Centred on centerX, with its bottom 55 px above the screen bottom.
 		int l = centerX - (holeBitmapDrawable.getBitmap().getWidth() >> 1);
 		int r = l + holeBitmapDrawable.getBitmap().getWidth();
 		int t = Constants.SCREEN_HEIGHT - 55 - holeBitmapDrawable.getBitmap().getHeight();
 		int b = t + holeBitmapDrawable.getBitmap().getHeight();
		holeBitmapDrawable.setBounds(
				l - screen_left_x, t, 
				r - screen_left_x, b
		);
		holeBitmapDrawable.draw(canvas);
 	}
 	
 	/**
 	 * S_TYPE table; only initActions overrides the abstract hook, and the constructor chooses
 	 * among the three.
 	 */
 	private void initActions2() {
 		actions[STATE_MOVE][0] = R.drawable.z2_m_r_1;
 		actions[STATE_MOVE][1] = R.drawable.z2_m_r_2;
 		actions[STATE_MOVE][2] = R.drawable.z2_m_r_3;
 		actions[STATE_MOVE][3] = R.drawable.z2_m_r_4;
 		actions[STATE_MOVE][4] = R.drawable.z2_m_r_5;
 		actions[STATE_MOVE][5] = R.drawable.z2_m_r_6;
 		actions[STATE_MOVE][6] = R.drawable.z2_m_r_7;
 		actions[STATE_MOVE][7] = R.drawable.z2_m_r_8;
 		
 		actions[ZOMBILE_STATE_FIRE][0] = R.drawable.z2_f_r_1;
 		actions[ZOMBILE_STATE_FIRE][1] = R.drawable.z2_f_r_1;
 		actions[ZOMBILE_STATE_FIRE][2] = R.drawable.z2_f_r_2;
 		actions[ZOMBILE_STATE_FIRE][3] = R.drawable.z2_f_r_3;
 		
 		
 		actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z2_bs_r_1;
 		
 		actions[ZOMBILE_STATE_BORN][0] = R.drawable.z2_b_r_1;
 		actions[ZOMBILE_STATE_BORN][1] = R.drawable.z2_b_r_2; 		

 		actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_1;
 		
 		actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z2_d_r_1;
 		actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z2_d_r_2;
 		actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z2_d_r_3;
 		actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z2_d_r_4;
 		actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z2_d_r_5;
 	}
 	
 	private void initActions1() {
 		// F_TYPE repeats four walking images twice to fill the eight slots.
 		actions[STATE_MOVE][0] = R.drawable.z1_m_r_1;
 		actions[STATE_MOVE][1] = R.drawable.z1_m_r_2;
 		actions[STATE_MOVE][2] = R.drawable.z1_m_r_3;
 		actions[STATE_MOVE][3] = R.drawable.z1_m_r_4;
 		actions[STATE_MOVE][4] = R.drawable.z1_m_r_1;
 		actions[STATE_MOVE][5] = R.drawable.z1_m_r_2;
 		actions[STATE_MOVE][6] = R.drawable.z1_m_r_3;
 		actions[STATE_MOVE][7] = R.drawable.z1_m_r_4;
 		
 		actions[ZOMBILE_STATE_FIRE][0] = R.drawable.z1_f_r_1;
 		actions[ZOMBILE_STATE_FIRE][1] = R.drawable.z1_f_r_1;
 		actions[ZOMBILE_STATE_FIRE][2] = R.drawable.z1_f_r_2;
 		actions[ZOMBILE_STATE_FIRE][3] = R.drawable.z1_f_r_3;
 		
 		actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z1_bs_r_1;
 		
 		actions[ZOMBILE_STATE_BORN][0] = R.drawable.z1_b_r_1;
 		actions[ZOMBILE_STATE_BORN][1] = R.drawable.z1_b_r_2; 		
 		
 		actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_1;
 		
 		actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z1_d_r_1;
 		actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z1_d_r_2;
 		actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z1_d_r_3;
 		actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z1_d_r_4;
 		actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z1_d_r_5;
 	}
 	
	@Override
 	protected void initActions() {
 		actions[STATE_MOVE][0] = R.drawable.z_m_r_1;
 		actions[STATE_MOVE][1] = R.drawable.z_m_r_2;
 		actions[STATE_MOVE][2] = R.drawable.z_m_r_3;
 		actions[STATE_MOVE][3] = R.drawable.z_m_r_4;
 		actions[STATE_MOVE][4] = R.drawable.z_m_r_5;
 		actions[STATE_MOVE][5] = R.drawable.z_m_r_6;
 		actions[STATE_MOVE][6] = R.drawable.z_m_r_7;
 		actions[STATE_MOVE][7] = R.drawable.z_m_r_8;
 		
 		// The first biting image fills two slots, so it lasts two ticks at one tick per group.
 		actions[ZOMBILE_STATE_FIRE][0] = R.drawable.z_f_r_1;
 		actions[ZOMBILE_STATE_FIRE][1] = R.drawable.z_f_r_1;
 		actions[ZOMBILE_STATE_FIRE][2] = R.drawable.z_f_r_3;
 		actions[ZOMBILE_STATE_FIRE][3] = R.drawable.z_f_r_4;
 		
 		actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z_bs_r_1;
 		
 		actions[ZOMBILE_STATE_BORN][0] = R.drawable.z_b_r_1;
 		actions[ZOMBILE_STATE_BORN][1] = R.drawable.z_b_r_2;
 		
 		actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_1;
 		
 		actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z_d_r_1;
 		actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z_d_r_2;
 		actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z_d_r_3;
 		actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z_d_r_4;
 		actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z_d_r_5;
 	}
}
