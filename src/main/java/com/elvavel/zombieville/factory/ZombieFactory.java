/*
 * Spawns, moves and removes the zombies around the player role and sends weapon hits to them. Each
 * calcFrame may spawn one zombie, removes dead ones (posting a score message for kills), picks
 * frontZombie as the nearest living zombie ahead of the role, and steps every zombie. draw then
 * counts the zombies on screen into view_num, which caps spawning on the next frame. myRole and
 * frontZombie come from calcFrame, so the hit methods rely on it having run.
 */
package com.elvavel.zombieville.factory;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.FrameZombie;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Weapon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZombieFactory {
	/**
	 * Milliseconds between spawns, redrawn at random after each spawn.
	 */
	private long lasting = 5000;
	private int gameLevel  =1;
	private static ZombieFactory zombieFactory;
	private List<FrameZombie> zombieList = new ArrayList<FrameZombie>();
	private long lastTime;
	private MyFrameRole myRole;
	/**
	 * 0 places the next zombie left of the role, 1 right; it flips on every spawn.
	 */
	private int zombieBornDirection ;
	private FrameZombie  frontZombie;
	private int frontDistance;
	private Handler gameHandler;
	/**
	 * Cap on zombies counted on screen: 5 below level 2, 8 for levels 2 to 4, 10 from level 5.
	 */
	private int max_view_num;
	int view_num;
	private ZombieFactory(int level,Handler gameHandler){
		if(level<2){
			max_view_num = 5;
		}else if(level<5){
			max_view_num = 8;
		}else{
			max_view_num = 10;
		}
		this.zombieBornDirection = 0;
		lastTime = System.currentTimeMillis();
		this.gameLevel = level;
		this.gameHandler = gameHandler;
	}
	
	/**
	 * Later calls return the existing instance and ignore the new level and handler.
	 */
	public static ZombieFactory createInstance(int level,Handler gameHandler){
		if(zombieFactory==null){
			zombieFactory = new ZombieFactory(level,gameHandler);
		}
		return zombieFactory;
	}
	
	public static ZombieFactory getInstance(){
		return zombieFactory;
	}
	private void createZombie(MyFrameRole role){	
		myRole = role;
		int z_x ;
		int cx = role.centerX;
		// Below level 6, left spawns land 150 to 249 left of the role and right spawns 150 to 349
		// right; from level 6, 100 to 300 left in steps of 50 or 140 to 420 right in steps of 70.
		if(zombieBornDirection ==0){
			if(gameLevel<6){
				z_x = cx-150-Constants.random.nextInt(100);
			}else{
				z_x = cx-(Constants.random.nextInt(5)+2)*50;
			}
			zombieBornDirection = 1;
			SoundManager.INSTANCE.playZombieBorn();
		}else{
			if(gameLevel<6){
				z_x = cx+150+Constants.random.nextInt(200);
			}else{
				z_x = cx+(Constants.random.nextInt(5)+2)*70;
			}
			zombieBornDirection = 0;
			SoundManager.INSTANCE.playZombieBorn();
		}
		// Level 1 waits 4 to 7 s before the next spawn, later levels 2 to 5 s.
		if(gameLevel ==1){
			lasting = (Constants.random.nextInt(4)+4)*1000;
		}else{
			lasting = (Constants.random.nextInt(4)+2)*1000;
		}
		
		int type = 0;
		int hp = 5;
		int dc = 1;
		// Type 0 only at levels 1 and 2, 0 or 1 at levels 3 and 4, 0 to 2 from level 5. E.g. hp is
		// 5 at level 2 and 5 + (int)1.5 = 6 at level 3.
		if(gameLevel<5 && gameLevel>2){
			//第3、4级：两种僵尸
			type = Constants.random.nextInt(2);
			hp = hp+Double.valueOf((gameLevel-2)*hp*0.3).intValue();
		}else if(gameLevel>4){
			//第5级及以上解锁了第三种僵尸  三个种僵尸
			type = Constants.random.nextInt(3);
			hp = Double.valueOf((gameLevel-3)*10*0.3).intValue()+10;
		}else{
			hp = hp+Double.valueOf(hp*0.5*(gameLevel-1)*0.3).intValue();
		}
		// Damage stays 1 through level 4 and reaches 2 at level 5 (1.2^4 is about 2.07).
		dc = Double.valueOf(dc*Math.pow(1.2, gameLevel-1)).intValue();
		// The last argument is 1 for a zombie placed right of the role, since the direction has
		// just flipped to 0.
		FrameZombie zombie = new FrameZombie(z_x,hp,dc,type,zombieBornDirection ==0?1:0);
		zombieList.add(zombie);
	}
	
	
	public void hitZombieByBullet(int weaponType,int dc,int gunLevel){
		if(frontZombie!=null){
			frontZombie.hitByBullet(weaponType,dc, gunLevel);
		}
	}
	
	public void calcFrame(MyFrameRole role,int gameState){
		myRole = role;
		// Spawns only while fewer than max_view_num are on screen, the game is in LASTING state
		// and the interval has passed.
		if(view_num<max_view_num && gameState==Constants.GAME_STATE_LASTING && System.currentTimeMillis()-lastTime>lasting){
			createZombie(role);
			lastTime = System.currentTimeMillis();
		}
		frontZombie =null;
		frontDistance = 0;
		 Iterator<FrameZombie> it = zombieList.iterator();
		 while(it.hasNext()){
			 FrameZombie z = it.next();
			 if(!z.alive){	 
					 // Only a zombie with hp below zero posts MSG_ADD_SCORE with its value; every
					 // removal restarts the spawn timer.
					 if(z.hp<0){
						 Message msg = gameHandler.obtainMessage(Constants.MSG_ADD_SCORE, z.value,1);
						 gameHandler.sendMessage(msg);
					 }
				 it.remove();
				 z.destroy();
				 lastTime = System.currentTimeMillis();
				 continue;
			 }
			 // Picks the nearest living zombie in front of the role, skipping dying ones; ties go to
			 // the later zombie.
			 if(z.getCurrentState()!= FrameZombie.ZOMBILE_STATE_DEAD){
			 int temp  = z.centerX - role.centerX;
			 if(role.getDirection()==Constants.MOVE_LEFT){
				 temp = role.centerX - z.centerX;
			 }
			 if(temp>0){
				// frontDistance 0 means no candidate yet; temp must be positive, so a zombie
				// exactly at the role's center is never picked.
				if(temp<=frontDistance || frontDistance ==0){
					frontDistance = temp;
					frontZombie =z;
				}
			 }
			 }
			 
			 
			// Zombies advance toward the role only while the game runs, they are neither jumping nor
			// dying, and the role is not jumping.
			if(gameState==Constants.GAME_STATE_LASTING && z.getCurrentState()!= FrameZombie.ZOMBILE_STATE_JUMP && role.life_status !=MyFrameRole.ROLE_LIFE_STATUS_JUAMP
					&& z.getCurrentState()!= FrameZombie.ZOMBILE_STATE_DEAD){
				if(z.centerX > role.centerX){
					z.move(Constants.MOVE_LEFT);
				}else{
					z.move(Constants.MOVE_RIGHT);
				}
			}
			// Outside LASTING state zombies are set back to STATE_MOVE instead of attacking.
			if(gameState==Constants.GAME_STATE_LASTING){
			 z.fireRole(role);
			}else{
				z.changeState(FrameZombie.STATE_MOVE);
			}
			z.calcFrame();
		 }
		
	}
	
	/**
	 * Applies to every zombie, but only while some zombie is in front.
	 */
	public void hitZombileBygun4Level3(int roleCenterX,int stickX,int dc){
		if(frontZombie!=null){
			for(FrameZombie fz : zombieList){
				fz.hitByGun4Level3(roleCenterX, stickX,dc);
			}
		}
	}
	
	/**
	 * Hits every zombie strictly on the facing side, at any distance, as heavy weapon damage.
	 */
	public synchronized void hitZombieByGun4(int roleCenterX,int direction,int dc,int level){
		if(zombieFactory!=null){
			for(FrameZombie fz : zombieList){
				if(direction== Constants.MOVE_LEFT){
					if(fz.centerX<roleCenterX){
						fz.hitByBullet(Weapon.HEAVY_WEAPONS_TYPE, dc,level);
					}
				}else{
					if(fz.centerX>roleCenterX){
						fz.hitByBullet(Weapon.HEAVY_WEAPONS_TYPE, dc,level);
					}
				}
			}
		}
	}
	
	/**
	 * Zombies within twice their width of the blast are hit; the result is whether the role's hp
	 * fell across beHurtBySl.
	 */
	public boolean bombExplosion(int bombCenterX){
		boolean hurtRole = false;
		//判断僵尸
		for(FrameZombie fz : zombieList){
			if(Math.abs(fz.centerX - bombCenterX)<fz.getWidth()*2){
				fz.hitBySl();
			}
		}
		
		//判断角色
		int hp = myRole.hp;
		myRole.beHurtBySl(bombCenterX);
		hurtRole = myRole.hp < hp;
		return hurtRole;
	}
	
	/**
	 * Every zombie is tried even after one is hit; returns false untried when none is in front.
	 */
	public boolean stickZombie(int roleCenterX,int stickX,int dc,int shakeType){
		boolean flag = false;
		if(frontZombie==null){
			return false;
		}
		for(FrameZombie fz : zombieList){
			if(fz.hitByStick(roleCenterX, stickX,dc,shakeType)  && !flag){
				 flag = true;
			 }
		}
		return flag;
	}
	
	public synchronized static void destroy(){
		if(zombieFactory!=null){
			for(FrameZombie z : zombieFactory.zombieList){
				z.destroy();
			}
			zombieFactory.zombieList.clear();
			zombieFactory = null;
		}
	}
	
	/**
	 * view_num counts zombies whose draw returns true.
	 */
	public void draw(Canvas canvas,int dir){
		view_num = 0;
		for(FrameZombie z : zombieList){
			boolean viewFlag = z.draw(canvas, dir);
			if(viewFlag){
				view_num++;
			}
		}
	}
}
