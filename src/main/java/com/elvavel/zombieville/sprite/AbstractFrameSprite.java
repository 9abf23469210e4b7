/*
 * Provides shared frame animation and movement for sprites whose animations are tables of drawable
 * ids, with one row per state. On each tick, calcFrame first calls move() to shift centerX. It
 * then picks the image for the current state and frame group, and rebuilds the bounding box from
 * centerX, centerY and that image's size. draw relies on that box and image, so calcFrame must run
 * before the first draw. changeState restarts the frame counters whenever the state actually
 * changes.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

/**
 * Sprite抽象类，利用此类的相关方法可以完成一次完整的精灵绘制。
 */
public abstract class AbstractFrameSprite implements Sprite {
	public static final int STATE_MOVE = 0;
	
	public static final int NONE_STATE = -1;
	
	protected int speed, direction, currentState;

	/**
	 * One row per state, indexed by currentState; each entry is a drawable id, and 0 marks an
	 * empty slot that loadDrawableToCache skips.
	 */
	protected int[][] actions;
	
	protected int frameIndex;
	
	//动作播放的速度，数值越大，播放速度越慢
	protected int indexGroupNum = 1;
	
	/**
	 * Equals frameIndex / indexGroupNum: with indexGroupNum 2, frameIndex 0..7 gives groups
	 * 0,0,1,1,2,2,3,3, so each image stays for two ticks.
	 */
	protected int frameGroupIndex;
	
	protected int width;
	
	protected int height;
	
	protected int left;
	
	public int centerX;
	
	public int centerY;
	
	public int dc;
	
	protected int right;
	
	protected int top;
	
	protected int bottom;
	
	public int hp;
	
	protected BitmapDrawable currentBitmapDrawable;
	
	protected Matrix matrix = new Matrix();
	
	protected abstract void initActions();
	
	/**
	 * 载入图片资源，载入的图片并不放入资源缓存中
	 */
	public void loadDrawableToCache() {
		for(int i=0; i<actions.length; i++) {
			if (actions[i]==null) {
				continue;
			}
			for(int j=0; j<actions[i].length; j++) {
				if (actions[i][j]==0) {
					continue;
				}
				ResourceManager.getDrawableWithOutCache(actions[i][j]);
			}
		}
	}
	
	/**
	 * 移动
	 */
	protected void move() {
		if (currentState == STATE_MOVE) {
			// MOVE_LEFT moves left (centerX decreases), any other value moves right.
			if (direction == Constants.MOVE_LEFT) {
				centerX -= speed;
			}else {
				centerX += speed;
			}
		}
	}
	
	/**
	 * 计算帧，选出当前需要绘制的图片，并且完成坐标的位置调整等
	 */
	synchronized public void calcFrame() {
		//移动
		move();

		// Wraps the group into the row, so group 9 on an 8-image row shows image 1.
		int x = frameGroupIndex % actions[currentState].length;
		if (x < actions[currentState].length && x >= 0) {
			
			//计算图片序号
			if (this instanceof MyFrameRole) {
				//使用缓存
				currentBitmapDrawable = ResourceManager.getDrawable(actions[currentState][x]);
			}else {
				//不使用缓存
				currentBitmapDrawable = ResourceManager.getDrawableWithOutCache(actions[currentState][x]);
			}
			
			height = currentBitmapDrawable.getBitmap().getHeight();
			width = currentBitmapDrawable.getBitmap().getWidth();
			// The box is centred horizontally on centerX and vertically on centerY; draw uses
			// these four edges.
			left = centerX - width / 2;
			bottom = centerY + height / 2;
			right = left + width;
			top = bottom - height;
			
			frameIndex++;
			frameGroupIndex = frameIndex / indexGroupNum;
		}
	}
	
	/**
	 * 改变动作，比如从移动到跳起，比如从跳起到攻击等，
	 * @param newState 新状态
	 * @return 如果新老状态不一样返回true
	 */
	public boolean changeState(int newState) {
		boolean flag = false;
		// Only a real change resets the counters; asking for the current state keeps the animation
		// running and returns false.
		if (currentState != newState) {
			currentState = newState;
			frameIndex = 0;
			frameGroupIndex = 0;
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 绘制该精灵
	 */
	public boolean draw(Canvas canvas, int screen_left_x) {
		// A sprite entirely outside the view is skipped and reports false; culling reads
		// Constants.screen_left_x, while drawing offsets by the parameter.
		if (right < Constants.screen_left_x ||
				left > Constants.screen_left_x + Constants.SCREEN_WIDTH) {
			return false;
		}else {
			// MOVE_LEFT mirrors the image horizontally; after the flip it extends left of x, so
			// it is translated to right rather than left.
			if (direction == Constants.MOVE_LEFT) {
				matrix.reset();
				matrix.preScale(-1, 1, 0, 0);
				matrix.postTranslate(right - screen_left_x, top);
				canvas.drawBitmap(currentBitmapDrawable.getBitmap(), matrix, null);
			}else {
				
				currentBitmapDrawable.setBounds(
						left - screen_left_x, top, right - screen_left_x, bottom
				);
				currentBitmapDrawable.draw(canvas);
			}
		}
		return true;
	}
	
	/**
	 * 移动方法
	 * @param d 移动的方向
	 */
	public void move(int d) {		
		direction = d;
		if(d == Constants.MOVE_RIGHT) {
			changeState(STATE_MOVE);
		}else if(d == Constants.MOVE_LEFT) {
			changeState(STATE_MOVE);
		}
	}
	
	public int getDirection() {
		return direction;
	}
	
	public int getCurrentState() {
		return currentState;
	}
}
