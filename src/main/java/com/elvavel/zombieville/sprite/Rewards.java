/*
 * A floating reward icon with a "+N" label that rises 5 px per frame from y = 120 and marks itself
 * for removal near the top. The constructor picks the icon for the weapon type, or the score icon
 * when type equals the score drawable id, and centres the label on the icon. calcFrame moves the
 * icon and label, and draw paints the icon and an outlined label.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

public class Rewards implements Sprite{

	private BitmapDrawable rewardsBitmapDrawable;
	private int bitmap_left;
	private int bitmap_top;
	private int bitmap_right;
	private int bitmap_bottom;
	
	private Paint paint;
	public boolean displayNum;
	private String text;
	private int plug_y;
	private float plug_x;
	public boolean display;
	private int rewardsNum;
	
	public Rewards(int type, int num){
		displayNum = false;	
		
		if(type == Weapon.HAND_GUN_TYPE){			
			rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.handgun_rewards);			
		}else if(type == Weapon.MACHINE_GUN_TYPE){	
			rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.machinegun_rewards);
		}else if(type == Weapon.RIFLE_TYPE){			
			rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.rifle_rewards);			
		}else if(type == Weapon.HEAVY_WEAPONS_TYPE){
			rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.hweapon_rewards);
		}else if(type == R.drawable.score){
			rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.score_rewards);
		}else{
			rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.handgun_rewards);
		}
		
		bitmap_left = Constants.screen_left_x + 220;
		bitmap_top = 120;
		bitmap_right = bitmap_left + rewardsBitmapDrawable.getBitmap().getWidth();
		bitmap_bottom = bitmap_top + rewardsBitmapDrawable.getBitmap().getHeight();
		
		plug_y = bitmap_bottom;

		// A score reward always shows +20, whatever num is passed.
		if(type == R.drawable.score){
			rewardsNum = 20;
		}else{
			rewardsNum = num;
		}
		
		// Only 5, 10, 15 and 20 give a label text.
		switch(rewardsNum){
		case 5:
		{
			text = "+" + 5;
			break;
		}
		case 10:
		{
			text = "+" + 10;
			break;
		}
		case 15:
		{
			text = "+" + 15;
			break;
		}
		case 20:
		{
			text = "+" + 20;
			break;
		}
		}
		
		displayNum = true;

		paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setTextSize(24);
		Typeface font = Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
	  paint.setTypeface(font);
	  paint.setAntiAlias(true);
	  
	  // The label's x is the icon midpoint minus half the measured text width.
	  plug_x = ((bitmap_right + bitmap_left)/2) - (paint.measureText(text)/2);
		
	  display = true;
	}

	@Override
	public void calcFrame() {
		bitmap_top -=5;
		bitmap_bottom -= 5;
		if(displayNum){
			plug_y -=5;
		}
		
		// Starting at 120 and dropping 5 per frame, top first falls below 60 on the 13th frame (at
		// 55), which clears display.
		if(bitmap_top <60){		
			display = false;
		}
	}

	@Override
	public boolean draw(Canvas canvas, int sxl) {
		
		rewardsBitmapDrawable.setBounds(bitmap_left - sxl, bitmap_top, bitmap_right - sxl, bitmap_bottom);
		rewardsBitmapDrawable.draw(canvas);
		
		// The text is drawn twice at the same spot: first a black 3 px stroke, then a yellow fill
		// over it, which gives an outlined label. The paint is set back to fill and yellow
		// afterwards.
		if(displayNum){
			paint.setMaskFilter(null);
			paint.setStrokeWidth(3);
			paint.setStrokeMiter(1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			
			canvas.drawText(text, plug_x - sxl, plug_y, paint);
			
			paint.setTextSize(24);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.YELLOW);
			canvas.drawText(text, plug_x - sxl, plug_y, paint);	
		}
		return true;
	}
	
}
