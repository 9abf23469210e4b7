/*
 * A weapon of one type and level that carries a bullet count and builds bullets. The constructor
 * clamps the level to at most 3 and reads dc and the bullet count from per-type tables in
 * Constants. fire spends one bullet per shot. equals compares only the type.
 */
package com.elvavel.zombieville.sprite;

import com.elvavel.zombieville.game.Constants;

public class Weapon{
	public int dc;
	private int weaponEffectWidth;	
	private int bulletNum;
	private int weaponType;
	
	private int gunLevel;
	

	public static final int SL = 4;
	
	public static final int HAND_GUN_TYPE = 0;
	public static final int MACHINE_GUN_TYPE = 1;
	public static final int RIFLE_TYPE = 2;
	public static final int HEAVY_WEAPONS_TYPE = 3;
	
	public Weapon(int weaponType,int gunLevel)
	{
		this.weaponType = weaponType;		
		// Levels above 3 become 3. The level must be at least 1, since it is used as index
		// gunLevel - 1.
		if(gunLevel > 3){
			gunLevel = 3 ;
		}				
		this.gunLevel = gunLevel;			
		switch(weaponType){
		case HAND_GUN_TYPE:		
			this.dc = Constants.gun1Dc[gunLevel - 1];						
			break;	
		case MACHINE_GUN_TYPE:		
			this.dc = Constants.gun2Dc[gunLevel - 1];			
			break;		
		case RIFLE_TYPE:		
			this.dc = Constants.gun3Dc[gunLevel - 1];			
			break;		
		case HEAVY_WEAPONS_TYPE:		
			this.dc = Constants.gun4Dc[gunLevel - 1];			
			break;
		// Type SL gets a dc of -1 instead of a table value.
		case SL:
			this.dc = -1;
			break;
		}	
		this.bulletNum = Constants.BULLETS[weaponType];					        
	}

	public int getBulletNum()
	{
		 return bulletNum;
	}
	
	public int getBulletResource(){
		return Constants.BULLET_TYPE[weaponType][gunLevel - 1];
	}
	
	public void setBulletNum(int bullentNum){
		this.bulletNum = bullentNum;
	}

	public void addBullet(int bn){
		this.bulletNum += bn;		
	}

	/**
	 * 开枪的方法
	 */
	public Bullet fire(int centerY,int centerX,int direction){
		Bullet bullet = null;	
		// With no bullets left, fire returns null and the count is not changed.
		if(bulletNum <= 0){
			return null;
		}
		bulletNum --;
		bullet = new Bullet(weaponType,centerY,centerX,direction);			
		
		return bullet;
	}
	/**
	 * 功能说明：返回当前武器枪口火焰的宽度
	 */
	public int getWidth(){
		return weaponEffectWidth;
	}

	public void calcFrame(){
		
	}
	
	public int getWeaponType(){
		return weaponType;
	}
	
public int getGunLevel(){
		return gunLevel;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Weapon)
		{
			Weapon weapon=(Weapon)obj;

			if(this.weaponType==weapon.weaponType){
				return true;
			}
			else
			{
				return false;
			}
		}
		return false;
	}
}
