/*
 * A sprite that does no per-frame work and never draws, returning false.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;

public class Sl implements Sprite{

	public Sl(){
		
	}
	
	@Override
	public void calcFrame() {
		
	}

	@Override
	public boolean draw(Canvas canvas, int sxl) {
		return false;
	}

}
