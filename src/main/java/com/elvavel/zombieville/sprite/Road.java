/*
 * A footway tile placed 45 px above the screen bottom that is drawn only while it overlaps the
 * view. move records the view's left edge and sets removeFlag. draw relies on that recorded edge,
 * so move should run before draw.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

public class Road implements Sprite{
	
	private BitmapDrawable bitmapDrawable;
	public int left;
	public int height;
	public int width;
	public int top;
	public boolean removeFlag;
	
	private int slx;

	public Road(){
		// The bitmap is loaded only to read its size and is then dropped; draw reloads it each
		// time it paints.
		bitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.footway);
		height = bitmapDrawable.getBitmap().getHeight();
		width = bitmapDrawable.getBitmap().getWidth();
		removeFlag = false;
		
		this.top = Constants.SCREEN_HEIGHT - 45 - height;
		bitmapDrawable = null;
		setLeft(0);
	}
	
	public void setLeft(int left){
		this.left = left;
	}
	
	/**
	 * With dic MOVE_RIGHT the tile is flagged once it lies fully left of the view; otherwise once its
	 * left edge is more than two tile widths past sl.
	 */
	public void move(int dic, int sl){
		slx = sl;
		removeFlag = false;
		if(dic == Constants.MOVE_RIGHT){	
			if(left + width < slx){
				removeFlag = true;
			}			
		}else{
			// With width 100 and sl 500, a tile at left 701 is flagged.
			if(left > slx + width + width){
				removeFlag = true;
			}
		}
	}
	@Override
	public void calcFrame() {
	}

	@Override
	public boolean draw(Canvas canvas, int sxl) {
		if(left <= slx + Constants.SCREEN_WIDTH && left + width >= slx){
		
		bitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.footway);
		bitmapDrawable.setBounds(left - sxl, top, left + width - sxl, top + height );
		bitmapDrawable.draw(canvas);
		bitmapDrawable = null;
		return true;
		}else{
			return false;
		}
	}

}
