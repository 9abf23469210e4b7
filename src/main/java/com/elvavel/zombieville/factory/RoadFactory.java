/*
 * Keeps one shared set of three road tiles and up to ten houses for the scrolling level, built by
 * createInstance or lazily by getInstance. Each frame the game calls clacFrame with the screen's
 * left edge, which updates house visibility, hands out a pending house reward and shifts the road
 * tiles; draw then paints them with the same offset. A house visit starts in konckDoor, which
 * records the house and the entry time. After more than two seconds inside, clacFrame gives the
 * reward to WeaponFactory and posts a message to the game handler. outHouse and closeDoor end the
 * visit, and destroy releases houses and roads and clears the shared instance.
 */
package com.elvavel.zombieville.factory;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.House;
import com.elvavel.zombieville.sprite.Rewards;
import com.elvavel.zombieville.sprite.Road;
import com.elvavel.zombieville.sprite.Weapon;

public class RoadFactory {
	/**
	 * The tiles sit end to end, and clacFrame rotates this array so they stay contiguous as the
	 * screen scrolls.
	 */
	private Road[] roads = new Road[3];	
	/**
	 * Set when clacFrame hands out a reward, passed to House.outHouse by outHouse, then cleared
	 * there.
	 */
	private boolean rewardsFlag = false;
	
	private static RoadFactory roadFactory;
	private House[] houses;
	public boolean drawHouse= true;
	/**
	 * Index 0 is the score drawable; index i holds the type of weaponList entry i-1, with SL
	 * replaced by score, so score can fill several slots and is picked more often.
	 */
	private int[] rewardsType;//奖励类型，对应着武器的类型
	private House inHouse;
	/**
	 * Zero means no visit is being timed; konckDoor sets it and outHouse clears it.
	 */
	private long inHouseTime;
	private Handler gameHandler;
	public boolean isTip;
	private RoadFactory(Handler handler,boolean isTip){
		roads[0] = new Road();
		roads[1] = new Road();
		roads[2] = new Road();
		
		// Each tile starts where the previous one ends, e.g. with width W the lefts are 0, W and
		// 2W.
		roads[1].setLeft(roads[0].width);
		roads[2].setLeft(roads[1].left+roads[1].width);
		if(drawHouse){
		houses = new House[10];
		
		// One slot per owned weapon plus one for score, read from WeaponFactory when the singleton
		// is first built; owning only the hand gun gives two slots.
		rewardsType = new int[WeaponFactory.getInstance().weaponList.size()+1];
		rewardsType[0] =R.drawable.score;
		//处理奖励武器
		for(int i=1;i<rewardsType.length;i++){
			rewardsType[i] = WeaponFactory.getInstance().weaponList.get(i-1).getWeaponType();
			if(rewardsType[i] == Weapon.SL){//类型为4的武器以分数作为奖励
				rewardsType[i] = R.drawable.score;
			}
		}
		int centerX = Constants.CENTER_X;
		gameHandler = handler;
		this.isTip = isTip;

		// Houses are spaced 600 apart from CENTER_X and stop once the next center would pass
		// GAME_WIDTH minus one screen width, so some slots may stay null.
		for(int i=0;i<houses.length && centerX<=Constants.GAME_WIDTH-Constants.SCREEN_WIDTH;i++){
			int bitmapNum = Constants.random.nextInt(5) ;
			House h;
			// Only the first house gets the tip flag, and only when isTip was passed.
			if(i==0 &&isTip){
				 h = new House(bitmapNum,centerX,true);
			}else{
				 h = new House(bitmapNum,centerX,false);
			}
			setRewardType(h);
			houses[i] = h;
			centerX = h.centerX+600;
		}
		}
	}
	/**
	 * Puts the tiles back at the level start; createInstance calls this on every call, so a reused
	 * instance starts from the left.
	 */
	public void resetRoad(){
		roads[0].left = 0;
		roads[1].setLeft(roads[0].width);
		roads[2].setLeft(roads[1].left+roads[1].width);
	}
	
	/**
	 * Picks uniformly from rewardsType: score rewards are worth 20, weapon rewards 5, 10 or 15
	 * bullets.
	 */
	private void setRewardType(House h){
		int type = Constants.random.nextInt(rewardsType.length);
		h.rewardType = rewardsType[type];
		if(rewardsType[type]==R.drawable.score){
			h.rewardNum = 20;
		}else{
			h.rewardNum = (Constants.random.nextInt(3)+1)*5;
		}
	}
	
	/**
	 * Requires a prior successful konckDoor; inHouse is null until then. Returns MOVE_RIGHT when the
	 * house lies to the right of the role.
	 */
	public int getJumpDirection(int roleCenterX){
		if(inHouse.centerX >roleCenterX){
			return Constants.MOVE_RIGHT;
		}
		return Constants.MOVE_LEFT;
	}
	
	/**
	 * Adds the screen's left offset to the touch x to get world coordinates, then asks each
	 * displayed house whether the tap opens its door. The first match becomes inHouse and starts
	 * the reward timer; with no match it returns false and nothing changes.
	 */
	public boolean konckDoor(int roleCenterX,float thisX,float thisY){
		boolean result = false;
		int thisX_int = Float.valueOf(thisX).intValue();
		thisX_int = thisX_int+Constants.screen_left_x;
		int thisY_int = Float.valueOf(thisY).intValue();
		for(House h : houses){
		   if(h!=null && h.displayFlag &&  h.openDoor(roleCenterX,thisX_int,thisY_int)){
			   inHouse = h;
			   inHouseTime = System.currentTimeMillis();
			   result = true;
			   SoundManager.INSTANCE.playOpenDoor();
			   break;
		   }
		}
		return result;
	}
	
	/**
	 * inHouse stays set afterward, so getJumpDirection still works; zeroing inHouseTime stops
	 * clacFrame from timing this visit.
	 */
	public void  outHouse(){
		if(inHouse!=null){
			inHouse.outHouse(rewardsFlag);
			inHouseTime = 0;
			rewardsFlag = false;
			SoundManager.INSTANCE.playOpenDoor();
		}
	}
	
	public void closeDoor(){
		if(inHouse!=null){
			inHouse.closeDoor();
		}
	}
	
	/**
	 * Builds the singleton only once; later calls keep the first handler and houses and only reset
	 * the tiles.
	 */
	public static void createInstance(Handler gameHandler,boolean isTip){
		if(roadFactory==null){
			roadFactory = new RoadFactory(gameHandler,isTip);
		}
		roadFactory.resetRoad();
	}
	/**
	 * Falls back to an instance with no handler and no tip house.
	 */
	public static RoadFactory getInstance(){
		if(roadFactory==null){
			createInstance(null,false);
		}
		return roadFactory;
	}

	/**
	 * Reports false after destroy or when any road slot is empty; houses are not checked.
	 */
	public static boolean isInMemory(){
		if(roadFactory == null || roadFactory.roads == null || roadFactory.roads[0] == null ||  roadFactory.roads[1] == null || roadFactory.roads[2] == null){
			return false;
		}
		return true;
	}
	
	/**
	 * A house is displayed while its span overlaps [screen_left_x, screen_left_x + SCREEN_WIDTH],
	 * and konckDoor only considers displayed houses. The reward check sits inside the house loop,
	 * but clearing existRewward limits it to one grant.
	 */
	public void clacFrame(int screen_left_x , int direction){
		int screent_right_x = screen_left_x +Constants.SCREEN_WIDTH;
		
		if(drawHouse){
		for(House h : houses){
			if(h!=null){
				// E.g. entering at 10000 ms grants on the first frame after 12000 ms.
				if(inHouse!=null && inHouseTime!=0 && inHouse.existRewward && System.currentTimeMillis()-inHouseTime>2000){
					this.rewardsFlag = true;
					inHouse.existRewward = false;
					WeaponFactory.getInstance().setRewards(new Rewards(inHouse.rewardType,inHouse.rewardNum));
					if(inHouse.rewardType == R.drawable.score){
						// MSG_ADD_SCORE carries the score amount; MSG_ADD_BULLET carries the bullet
						// count and the reward type.
						Message msg = gameHandler.obtainMessage(Constants.MSG_ADD_SCORE, inHouse.rewardNum,0);
						gameHandler.sendMessage(msg);
					}else{
			    		Message msg = gameHandler.obtainMessage(Constants.MSG_ADD_BULLET, inHouse.rewardNum,inHouse.rewardType);
			    		gameHandler.sendMessage(msg);
					}

					inHouse.outHouse(true);
					inHouse.closeDoor();
				}
				
				if(h.left <= screent_right_x && h.right >= screen_left_x ){
					h.displayFlag = true;
				}else{
					h.displayFlag = false;
				}

				
			}
		}
		}
		// Each tile updates its own removeFlag from the new offset, and the rotations below read
		// those flags.
		roads[0].move(direction,screen_left_x);
		roads[1].move(direction,screen_left_x);
		roads[2].move(direction,screen_left_x);
		
		if(direction ==Constants.MOVE_RIGHT){
			// Moving right, the first tile wraps to the end and the next two are relaid after the
			// new first tile.
			if(roads[0].removeFlag ){
	    		 Road temp = roads[0];
	    		 roads[0] = roads[1];
	    		 roads[1] = roads[2];
	    		 roads[2] = temp;
	    		 roads[1].setLeft(roads[0].left+roads[0].width);
	    		 roads[2].setLeft(roads[1].left+roads[1].width);
	    	}
		}else{
			// Moving left, the last tile wraps to the front and the chain is relaid leftward from
			// roads[2]: with width W and roads[2].left = L, the lefts become L-2W, L-W, L.
			if(roads[2].removeFlag){
				Road temp = roads[2];
				roads[2] = roads[1];
				roads[1] = roads[0];
				roads[0] = temp;
				roads[0].removeFlag = false;
				roads[1].setLeft(roads[2].left-roads[1].width);
				roads[0].setLeft(roads[1].left-roads[0].width);
			}
		}
	}
	
	/**
	 * Roads are painted before houses so houses appear on top; destroy locks the same instance, so
	 * teardown waits for a draw in progress.
	 */
	public synchronized void draw(Canvas canvas,int screenLeftX){

		roads[0].draw(canvas,screenLeftX);
		roads[1].draw(canvas,screenLeftX);
		roads[2].draw(canvas,screenLeftX);
		
		if(drawHouse){
		for(House h : houses){
			if(h!=null){
				h.draw(canvas, screenLeftX);
			}
		}
		}
	}
	
	/**
	 * Releases each house, then nulls the arrays and the singleton, so isInMemory turns false and
	 * getInstance builds a fresh one.
	 */
	public synchronized static void destroy(){
		if(roadFactory!=null){
			synchronized(roadFactory){
			for(House h : roadFactory.houses){
				if(h!=null){
					h.destroy();
				}
			}
			roadFactory.houses = null;
			roadFactory.roads = null;
			}
			roadFactory = null;
		}
	}
}
