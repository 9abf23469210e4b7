/*
 * Per-frame contract: calcFrame advances state, and draw paints at scroll offset sxl.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;

public interface Sprite {
	
	public void calcFrame();
	public boolean draw(Canvas canvas,int sxl);

}
