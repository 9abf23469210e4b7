/*
 * A house scenery sprite, 319 px wide and 234 px tall, that stands on the ground line and has a
 * door and an optional bobbing tip above it. The constructor fixes all geometry in world
 * coordinates and picks the lit image for the type. draw subtracts the scroll offset sxl and loads
 * the house image lazily while displayFlag is set. openDoor hides the door and closeDoor shows it
 * again, also dropping the tip for good; outHouse hides the door and, when rewarded, switches to
 * the unlit image.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

public class House implements Sprite{

	private int type;
	private BitmapDrawable bitmapDrawable;
	
	public int left;
	public int centerX;
	private int top;
	public int right;
	private int bottom;
	private int doorWidth;
	private boolean isTip;
	
	public boolean existRewward = true;
	public int rewardNum;
	public int rewardType;
	
	private boolean doorFlag;
	private Rect doorRect;
	private BitmapDrawable doorDrawable;
	private BitmapDrawable tip;
	private Rect tipRect;	
	private int resourceId;
	private int  tip_up;
	public boolean displayFlag;
	
	public static final int HOUSE_1 = 0;
	public static final int HOUSE_2 = 1;
	public static final int HOUSE_3 = 2;
	public static final int HOUSE_4 = 3;
	public static final int HOUSE_5 = 4;
	
	/**
	 * Only types HOUSE_1 to HOUSE_5 choose an image. For left = 1000 the house spans 1000 to 1319
	 * and centerX is 1160.
	 */
	public House(int type, int left, boolean isTip){
		this.type = type;		
		this.isTip = isTip;
		
		
		switch(type){
		case HOUSE_1:
		{
			resourceId = R.drawable.house_1_light;
			break;
		}
		case HOUSE_2:
		{
			resourceId = R.drawable.house_2_light;
			break;
		}
		case HOUSE_3:
		{
			resourceId = R.drawable.house_3_light;
			break;
		}
		case HOUSE_4:
		{
			resourceId = R.drawable.house_4_light;
			break;
		}
		case HOUSE_5:
		{
			resourceId = R.drawable.house_5_light;
			break;
		}
		}
		
		doorDrawable = ResourceManager.getDrawable(R.drawable.door);
		doorWidth = doorDrawable.getBitmap().getWidth();
		
		this.left = left;
		this.top = Constants.GRAND_Y - 234;
		this.right = left + 319;
		this.bottom = Constants.GRAND_Y;
		
		centerX = left + 160;		
		
		// The door sits 10 px above the ground and 5 px right of the house centre, and the tip
		// rectangle below shares its top edge.
		int doorRectTop = bottom - doorDrawable.getBitmap().getHeight() - 10;
		int doorRectLeft = centerX - (doorDrawable.getBitmap().getWidth()/2) + 5;
		int doorRectBottom = doorRectTop + doorDrawable.getBitmap().getHeight();
		int doorRectRight = doorRectLeft + doorDrawable.getBitmap().getWidth();
		
		doorRect = new Rect(doorRectLeft, doorRectTop, doorRectRight, doorRectBottom);
		
		doorFlag = true;
		
		if(isTip){
			tip = ResourceManager.getDrawable(R.drawable.open_door_tip);
			
			tipRect = new Rect();
			tipRect.left = centerX - (tip.getBitmap().getWidth()/2) + 5;
			tipRect.right = centerX + (tip.getBitmap().getWidth()/2) + 5;
			tipRect.top = doorRectTop;
			tipRect.bottom = tipRect.top + tip.getBitmap().getHeight();
		}
	}

	@Override
	public void calcFrame() {	
		
	}
	
	public void closeDoor(){
		doorFlag = true;
		
		if(isTip){
			isTip = false;
		}
		
	}
	
	public boolean openDoor(int x, int tx, int ty){	
		// The player position x must lie within one door width of the house centre, and the touch
		// must fall in doorRect, which is in world coordinates, so tx must already include the
		// scroll offset.
		if(Math.abs(centerX - x) <= doorWidth){
			if(doorRect.contains(tx, ty)){
				doorFlag = false;
				return true;
			}		
		}
		return false;
	}
	
	public void outHouse(boolean rewarded){
		
		if(rewarded){
		switch(type){
		case HOUSE_1:
		{
			resourceId = R.drawable.house_1;
			break;
		}
		case HOUSE_2:
		{
			resourceId = R.drawable.house_2;
			break;
		}
		case HOUSE_3:
		{
			resourceId = R.drawable.house_3;
			break;
		}
		case HOUSE_4:
		{
			resourceId = R.drawable.house_4;
			break;
		}
		case HOUSE_5:
		{
			resourceId = R.drawable.house_5;
			break;
		}
		}
		// Clearing the cached image makes the next draw load the new resourceId.
		bitmapDrawable = null;
		}
		doorFlag = false;
	}
	
public void destroy(){
	bitmapDrawable = null;
	doorDrawable = null;
	tip = null;
	}
	
	@Override
	public boolean draw(Canvas canvas, int sxl) {	
		if(displayFlag){
		if(bitmapDrawable == null)bitmapDrawable = ResourceManager.getDrawableWithOutCache(resourceId);
		bitmapDrawable.setBounds(left - sxl, top, right - sxl, bottom);	
		
		bitmapDrawable.draw(canvas);
	
		if(doorFlag){
			doorDrawable.setBounds(doorRect.left - sxl, doorRect.top , doorRect.right - sxl, doorRect.bottom);
			
			doorDrawable.draw(canvas);
		}
		
		if(isTip){
			// tip_up cycles from 0 to 5, one step per drawn frame, lifting the tip by 0 to 15 px
			// in a six-frame bounce.
			tip.setBounds(tipRect.left - sxl, tipRect.top - (3 * tip_up), tipRect.right - sxl, tipRect.bottom - (3 * tip_up));
			tip.draw(canvas);
			if(tip_up >=5){ tip_up = 0;}else{ tip_up++;}
		}	
		return true;
		}else{
			// A hidden house releases its image, so the image is loaded again only when the house
			// is shown.
			if(bitmapDrawable != null){
				bitmapDrawable = null;
			}
		}
		return false;
	}

}
