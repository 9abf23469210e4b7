/*
 * Moves and draws one projectile: either a grenade that bounces along an arc and then explodes,
 * damaging zombies, or a shell that follows the same arc and then disappears. calcFrame advances
 * the flight one tick at a time until the second ground contact clears aliveFlag. After that, a
 * grenade reuses the tick counter t as a fuse and steps through three explosion images, and draw
 * follows the same phases.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;

/**
 * 该类用来显示各种爆炸，子弹
 */
public class Bullet implements Sprite {
	
	private int speedX;
	
	private int speedY=20;
	
	private int bulletWidth, bulletHeight;
	
	private int beginY;
	
	public boolean slFlag = false;
	
	//帧计数
	private int t;

	private BitmapDrawable bulletBitmapDrawable;
	
	public boolean aliveFlag = true;
	
	private int left, top;
	
	private int touchGrandNum;
	
	public Bullet(int weaponType,  int centerY, int centerX, int direction) {
		// A grenade starts 5 px ahead and travels 5 px per tick in the facing direction, while a
		// shell starts 40 px behind and moves 15 px per tick against it.
		if(weaponType == Weapon.SL) {
			//手榴弹
    		bulletBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.sl0);
    		slFlag = true;
			if(direction == Constants.MOVE_RIGHT) {
				speedX = 5;
				left = centerX + 5;
			}else {
				speedX = -5;
				left = centerX - 5;
			}
		}else {
    		bulletBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.shell);
			if(direction == Constants.MOVE_RIGHT) {
				speedX = -15;
				left = centerX - 40;
			}else {
				speedX = 15;
				left = centerX + 40;
			}
		}

		t = 0;
		bulletHeight = bulletBitmapDrawable.getBitmap().getHeight();
		bulletWidth = bulletBitmapDrawable.getBitmap().getWidth();
		beginY = centerY;
		top = beginY;
	}
	
	@Override
	public void calcFrame() {	
		
		if(aliveFlag) {
			if(touchGrandNum>1) {
				aliveFlag = false;
				t = 0;
			}else {
				t++;
				// Height above beginY uses integer math: t = 1..5 gives 16, 22, 20, 8, -12, so the
				// object rises and falls back past its start within five ticks; temp is the bottom
				// edge, hence top subtracts bulletHeight.
				float temp = beginY - (speedY*t - 9*t*t/2);
				left+=speedX;
				top = Float.valueOf(temp - bulletHeight).intValue();
				if(temp>Constants.GRAND_Y) {
					touchGrandNum++;
					t = 0;
					beginY = Constants.GRAND_Y;
				}
			}
		}else if(slFlag) {
			t++;
			// Fuse timing counts from the stop: explosion image 1 shows for four ticks (the sound
			// call repeats on each), image 2 for six, image 3 for four, and then clearing slFlag
			// ends all drawing.
			if(t>=Constants.BOMN_EXPLOSIVE_TIME) {
				if(t < Constants.BOMN_EXPLOSIVE_TIME+4) {
					bulletBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.sl_explosion_1);
					SoundManager.INSTANCE.playBombExplosion();
				}else if(t < Constants.BOMN_EXPLOSIVE_TIME+10) {
					bulletBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.sl_explosion_2);
					
					//统一处理僵尸爆炸伤害
					if (ZombieFactory.getInstance()!=null) {
						// Damage is applied on one tick only, in the middle of image 2.
						if (t == Constants.BOMN_EXPLOSIVE_TIME+5) {
							//只处理一次
							ZombieFactory.getInstance().bombExplosion(left);
						}
						
					}
					
				}else if(t < Constants.BOMN_EXPLOSIVE_TIME+14) {
					bulletBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.sl_explosion_3);
				}else {
					slFlag = false;
				}
			}
		}
	}
	
	@Override
	public boolean draw(Canvas canvas, int screen_left_x) {
		if(aliveFlag) {
			canvas.save();
			// Spins 45 degrees per tick about the image centre.
			canvas.rotate(t*45, left + bulletWidth/2 - screen_left_x, top + bulletHeight/2);
			
			bulletBitmapDrawable.setBounds(
					left - screen_left_x, top,
					left + bulletWidth - screen_left_x, top + bulletHeight
			);
			 bulletBitmapDrawable.draw(canvas);
			canvas.restore();
		}else if(slFlag) {
			if(t<Constants.BOMN_EXPLOSIVE_TIME) {
				bulletBitmapDrawable.setBounds(
						left - screen_left_x, top,
						left + bulletWidth - screen_left_x, top + bulletHeight
				);
				bulletBitmapDrawable.draw(canvas);
			}else {
				//爆炸
				Bitmap bitmap = bulletBitmapDrawable.getBitmap();
				
				// Explosion images differ in size, so the bounds are refreshed from the current
				// bitmap, which is drawn centred on left with its bottom 60 px below top.
				bulletWidth = bitmap.getWidth();
				bulletHeight = bitmap.getHeight();
				canvas.drawBitmap(
						bitmap, 
						left  - bulletWidth/2 - screen_left_x, 
						top+60 - bulletHeight, null
				);
			}
		}
		return true;
	}
}
