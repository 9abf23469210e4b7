package com.elvavel.zombieville.game;

import java.io.Serializable;

/**
 * Serializable so the progress can be stored and passed as a whole object.
 */
public class GameData implements Serializable{
	/**
	 * 当前关卡数
	 */
	public int level = 1;
	/**
	 * 当前分数
	 */
	public int score = 0;
	/**
	 * 当前生命
	 */
	public int hp = 0;
	/**
	 * 当前武器类型
	 * SHAKE_TYPE_STICK = 0;
	 * SHAKE_TYPE_HAMMER = 1;
	 * SHAKE_TYPE_SWORD = 2;
	 */
	public int shakeType = 0;
	/**
	 * 当前生命数
	 */
	public int currentLifeNum = 1;
	/**
	 * 当前记录数
	 */
	public int currentRecords;
	/**
	 * gun1 等级
	 */
	public int gun1Level = 2;
	/**
	 * gun2 等级
	 */
	public int gun2Level = 1;
	/**
	 * gun3 等级
	 */
	public int gun3Level = 1;
	/**
	 * gun4 等级
	 */
	public int gun4Level = 1;
	
}
