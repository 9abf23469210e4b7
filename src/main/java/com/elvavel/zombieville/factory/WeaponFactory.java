/*
 * Holds the shared list of owned weapons, the index of the selected one, the bullets in flight and
 * at most one reward animation. The list starts with a level 1 hand gun and changes through
 * addWeapon, addWeponBulletNum, or jsonToWeapon, which rebuilds it from the array getWeaponJson
 * writes. addBullet queues bullets, clacFrame advances them and drops dead ones, and draw paints
 * them with the reward. These three are synchronized so the bullet list is not changed while it is
 * iterated.
 */
package com.elvavel.zombieville.factory;

import android.graphics.Canvas;
import android.util.Log;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.sprite.Bullet;
import com.elvavel.zombieville.sprite.Rewards;
import com.elvavel.zombieville.sprite.Weapon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产武器
 */
public class WeaponFactory {
	public static final int STATE_FIRE = 0;
	public static final int STATE_NORMAL = 1;
	public List<Weapon> weaponList  = new ArrayList<Weapon>();
	private static WeaponFactory weaponFactory;
	private List<Bullet> bulletList = new ArrayList<Bullet>();
	private int state;
	/**
	 * -1 until the constructor's addWeapon sets it; addWeapon, changeWeapon and jsonToWeapon move
	 * it.
	 */
	private int currentWeapon = -1;
	/**
	 * The single reward animation; setRewards replaces any reward still showing.
	 */
	private Rewards rewards;
	private WeaponFactory(){
		addWeapon(Weapon.HAND_GUN_TYPE,1);
	}
	
	public static WeaponFactory getInstance(){
		if(weaponFactory == null){
			weaponFactory  = new WeaponFactory();
		}
		return weaponFactory;
	}
	
	/**
	 * Writes weaponType, bulletNum and weaponLevel for each weapon in list order, the format
	 * jsonToWeapon reads back.
	 */
	public String getWeaponJson(){
		JSONArray ja = new JSONArray();
		for(Weapon w : weaponList){
			JSONObject j = new JSONObject();
			try {
				j.put("weaponType", w.getWeaponType());
				j.put("bulletNum", w.getBulletNum());
				j.put("weaponLevel", w.getGunLevel());
			} catch (JSONException e) {
				e.printStackTrace();
				throw new RuntimeException("put weapon to json failed:weaponType:"+w.getWeaponType()+",bullet num:"+w.getBulletNum());
			}
			ja.put(j);
		}
		Log.i("System.out", "from weapon json:"+ja.toString());
		return ja.toString();
		
	}
	
	/**
	 * The list is cleared only after the string parses as an array, so a malformed string leaves
	 * the weapons intact; a bad element throws with the list partly rebuilt.
	 */
	public void jsonToWeapon(String str){
		JSONArray ja ;
		try {
			ja = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("put json string to json array failed:json  str:"+str);
		}
		weaponList.clear();
		Log.i("System.out", "to weapon json:"+str);
		for(int i=0;i<ja.length();i++){
			JSONObject jo ;
			try {
				jo = ja.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new RuntimeException("get json object from json array failed:json  str:"+str+",index:"+i);
			}
			try {
			Weapon w = new Weapon(jo.getInt("weaponType"),jo.getInt("weaponLevel"));
			w.setBulletNum(jo.getInt("bulletNum"));
			weaponList.add(w);
			// Selection ends on the last weapon read.
			currentWeapon = i;
			}catch (JSONException e) {
				e.printStackTrace();
				throw new RuntimeException("create weapon from json  failed:json  str:"+str+",index"+i);
			}
		}
	}
	
	/**
	 * indexOf uses Weapon's equals to decide whether the weapon is owned; the added or topped-up
	 * weapon becomes current.
	 */
	public void addWeapon(int weaponType,int gunLevel){
		Weapon w = new Weapon(weaponType,gunLevel);
		int index = weaponList.indexOf(w);
		// SL is never duplicated: a repeat adds Constants.BULLETS for its type to the owned entry.
		if(weaponType == Weapon.SL){
			if(index == -1){
				weaponList.add(w);
				currentWeapon = weaponList.size()-1;
			}else{
				w = weaponList.get(index);
				w.addBullet(Constants.BULLETS[weaponType]);
				currentWeapon = index;
			}
		}else{
			// A new type or a level 1 request appends a fresh entry even if one exists; level 2 or
			// 3 replaces the owned entry in place and carries its bullets over; any other level
			// only adds bullets.
			if(index== -1 ||gunLevel == 1){
				weaponList.add(w);
				currentWeapon = weaponList.size()-1;
			}else if(gunLevel==2 || gunLevel == 3){
				Weapon removeWeapon = weaponList.remove(index);
				w.addBullet(removeWeapon.getBulletNum());
				weaponList.add(index, w);
				currentWeapon = index;
			}else {
				w = weaponList.get(index);
				w.addBullet(Constants.BULLETS[weaponType]);
				currentWeapon = index;
			}
		}
	}
	
	public Weapon changeWeapon(){
		// Wraps past the last weapon, e.g. with three weapons index 2 goes to 0; an empty list
		// throws ArithmeticException here.
		currentWeapon = (currentWeapon+1)%weaponList.size();
		return weaponList.get(currentWeapon);
	}
	
	/**
	 * Adds only to the first weapon of that type; with no match nothing changes.
	 */
	public void addWeponBulletNum(int weaponType,int bulletNum){
		for(Weapon w : weaponList){
			if(w.getWeaponType()==weaponType){
				w.addBullet(bulletNum);
				break;
			}
		}
		
	}
	
	/**
	 * Needs currentWeapon to be at least 1.
	 */
	public Weapon getLastWeapon(){
		return weaponList.get(currentWeapon-1);
	}
	
	public Weapon getCurrentWeapon(){
		return weaponList.get(currentWeapon);
	}
	
	public synchronized void addBullet(Bullet bullet){
		this.bulletList.add(bullet);
	}
	
	public void setState(int state){
		this.state =state;
	}
	
	public int getState(){
		return this.state;
	}
	
	public void setRewards(Rewards reward){
		this.rewards = reward;
	}
	
	/**
	 * Dead bullets are removed unless slFlag is set; those keep getting calcFrame like live ones.
	 * The reward is dropped once it stops displaying.
	 */
	public synchronized void clacFrame(){
		Iterator<Bullet> it = bulletList.iterator();
		while(it.hasNext()){
			Bullet b = it.next();
			if(b.aliveFlag ==false){
				if(b.slFlag==false){
					it.remove();
					continue;
				}
			}	
			b.calcFrame();
		}
		if(rewards!=null){
			rewards.calcFrame();
			if(rewards.display==false){
				rewards = null;
			}
		}
	}
	
	public synchronized void draw(Canvas canvas,int screenLeftX){
		Iterator<Bullet> it = bulletList.iterator();
		while(it.hasNext()){
			Bullet b = it.next();
			b.draw(canvas, screenLeftX);
		}
		
		if(rewards!=null){
			rewards.draw(canvas, screenLeftX);
		}
	}
	
	/**
	 * After this, getInstance builds a new factory holding only the hand gun.
	 */
	public static void destroy(){
		if (weaponFactory!=null){
			weaponFactory.weaponList.clear();
			weaponFactory.bulletList.clear();
			weaponFactory.weaponList =null;
			weaponFactory.bulletList = null;
			weaponFactory.rewards =null;
			weaponFactory = null;
		}
	}
}
