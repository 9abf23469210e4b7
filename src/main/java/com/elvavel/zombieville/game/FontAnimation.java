/*
 * Draws a text banner into an offscreen bitmap and plays it over several frames, each onDraw call
 * advancing a small state machine. State 0 measures the text and paints it three times into the
 * bitmap (blurred black shadow, stroked outline in color2, fill in color1); state 1 slides two
 * clipped copies in from both screen sides until they meet at centerX; state 2 repaints the bitmap
 * over eleven frames while outline and fill swap colors; state 3 holds the image and raises the
 * done flag on its eleventh frame. setText resets the machine so one object can show new text, and
 * setFontSize, setSpin and setColor take effect at the next state 0.
 */
package com.elvavel.zombieville.game;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;

public class FontAnimation {
	Paint paint = new Paint();
	/**
	 * Offscreen canvas over canvasBmp; both are created in state 0 only when canvasBmp is null.
	 */
	Canvas cn;
	Bitmap canvasBmp;
	int state;
	/**
	 * Remaining slide offsets in pixels of the left and right copies; each frame in state 1 lowers
	 * them by SCREEN_WIDTH/7, 68 at width 480, and they stop at 0.
	 */
	int aniCountA;
	int aniCountB;
	
	float sx;
	float sy;
	float edx;
	float edy;
	private String text;
	boolean isAnimiationDone;

	BlurMaskFilter blurFilter = new BlurMaskFilter(4, BlurMaskFilter.Blur.SOLID);
	PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Rect clipRect = new Rect();
	/**
	 * Padding in pixels on every side of the bitmap; the baseline also sits this far above its
	 * bottom edge.
	 */
	int spin = 10;
	int hei;
	
	boolean isFlash = true;
	/**
	 * Cross-fade progress from 0 to 100 used in state 2.
	 */
	int percent;
	int aniDelay;
	float fontSize = 18;
	int color1 = 0xFF9A400C;
	int color2 = 0xFFFFFFFF;

	public FontAnimation(Typeface toothFont,String text) {		
		this.text = text;
		paint.setTypeface(toothFont);
		paint.setColor(0xFF631A0B);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
	}
	
	public void setColor(int color1,int color2){
		this.color1 = color1;
		this.color2 = color2;
	}
	
	void destory() {
		if (canvasBmp != null) {
			canvasBmp.recycle();
		}
	}

	/**
	 * Drops the bitmap so the next state 0 allocates one sized to the new text.
	 */
	public void setText(String text) {
		state = 0;
		canvasBmp = null;
		this.text = text;
		aniDelay = 0;
		percent=0;
		isFlash = true;
		isAnimiationDone = false;
	}

	boolean isAnimationDone() {
		return isAnimiationDone;
	}

	public void onDraw(Canvas canvas,float centerX,float centerY) {

		canvas.setDrawFilter(pfdf);
		switch (state) {
		case 0:{
			paint.setTextSize(fontSize + 0.1f);
			paint.setColor(0xFF000000);
			// Bitmap width is the text width plus spin on both sides, e.g. 200 px of text with
			// spin 10 gives 220; the height is built the same way from the font's ascent and
			// descent.
			float wid = paint.measureText(text) + (spin << 1);
			Paint.FontMetrics fm = paint.getFontMetrics();
			hei = (int) Math.ceil(fm.descent - fm.ascent) + (spin << 1);

			if (canvasBmp == null) {

				canvasBmp = Bitmap.createBitmap((int) wid, hei,
						Bitmap.Config.ARGB_8888);
				cn = new Canvas(canvasBmp);
			}
			paint.setMaskFilter(blurFilter);
			paint.setTextSize(fontSize);
			paint.setColor(0xFF000000);
			cn.drawText(text, spin, hei - spin, paint);
			paint.setTextSize(fontSize);
			paint.setMaskFilter(null);
			paint.setStrokeWidth(3);
			paint.setStrokeMiter(1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(color2);
			cn.drawText(text, spin, hei - spin, paint);
			paint.setTextSize(fontSize);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color1);
			cn.drawText(text, spin, hei - spin, paint);

			// sx centers the banner horizontally, while sy = centerY is its top edge, so the text
			// lies below centerY.
			sx = centerX - wid/2;
			sy = centerY;

			// The left copy starts shifted left by its own right edge, which puts it fully off
			// screen; the right copy starts at sx + (SCREEN_WIDTH - sx), the right screen edge.
			aniCountA = (int) (sx + wid );
			aniCountB =(int) (Constants.SCREEN_WIDTH - sx );
			canvas.setDrawFilter(null);
			state++;
		}
			break;
		case 1: {

			aniCountA -= Constants.SCREEN_WIDTH / 7;
			aniCountB -= Constants.SCREEN_WIDTH / 7;

			if (aniCountA < 0) {
				aniCountA = 0;

			}
			if (aniCountB < 0) {
				aniCountB = 0;

			}
			if (aniCountA == 0 && aniCountB == 0) {
				state++;
			}
			canvas.save();
			// The left copy is clipped to the left of centerX - aniCountA and the right copy to
			// the right of centerX + aniCountB; when both offsets reach 0 the two clips split at
			// centerX and join into the whole text.
			clipRect.set(0, (int) sy, (int) (centerX - aniCountA),
					(int) (sy + canvasBmp.getHeight()));
			canvas.clipRect(clipRect);
			canvas.drawBitmap(canvasBmp, sx - aniCountA, sy, null);
			canvas.restore();
			canvas.save();
			clipRect.set((int) centerX + aniCountB, (int) sy, Constants.SCREEN_WIDTH,
					(int) (sy + canvasBmp.getHeight()));
			canvas.clipRect(clipRect);
			canvas.drawBitmap(canvasBmp, sx + aniCountB, sy, null);
			canvas.restore();
		}
			break;
		case 2:

			if (isFlash) {
				percent += 10;
				if (percent > 100) {
					percent = 100;
					isFlash = false;
				}
				// Clears to transparent first; without it each frame's strokes would pile onto the
				// previous ones.
				canvasBmp.eraseColor(0);
				paint.setMaskFilter(blurFilter);
				paint.setTextSize(fontSize + 0.1f);
				paint.setColor(0xFF000000);
				cn.drawText(text, spin, hei - spin, paint);
				paint.setTextSize(fontSize);
				paint.setMaskFilter(null);
				paint.setStrokeWidth(3);
				paint.setStrokeMiter(1);
				paint.setStyle(Paint.Style.STROKE);
				// fade gives col1 at percent 0 and col2 at 100, so the outline goes from color1 to
				// color2 and the fill the other way, swapping them by the end.
				paint.setColor(fade(color1, color2,
						percent));
				cn.drawText(text, spin, hei - spin, paint);
				paint.setTextSize(fontSize);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(fade(color2, color1,
						percent));
				cn.drawText(text, spin, hei - spin, paint);
			} else
				state++;

			canvas.drawBitmap(canvasBmp, sx, sy, null);

			break;
		case 3:
			// Post-increment: the flag is set when aniDelay was already 10, on the eleventh frame
			// in this state.
			if (aniDelay++ >= 10)
				isAnimiationDone = true;
			canvas.drawBitmap(canvasBmp, sx, sy, null); // 此画图才是游戏中显示的信息
			break;
		case 4:
			canvas.drawBitmap(canvasBmp, sx, sy, null);
			break;
		}
	}

	
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}
	
	public void setSpin(int spin) {
		this.spin = spin;
	}
	
	/**
	 * Repeats the state 0 height calculation without a bitmap; it changes the shared paint's size
	 * and color as a side effect.
	 */
	public int getHeight() {
		paint.setTextSize(fontSize + 0.1f);
		paint.setColor(0xFF000000);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent) + (spin << 1);
	
	}
	
	
	 /** 两个颜色由1颜色渐变到颜色2 */
   public static int fade(int col1, int col2, int pixels) {

       // Linear per-channel blend with alpha forced to 0xFF; pixels is expected in 0 to 100.
       // Example: fade(0xFFFFFFFF, 0xFF000000, 50) gives 255 + (-255*50)/100 = 128 per channel,
       // 0xFF808080.
       int r1 = (col1 >> 16) & 0xFF;
       int g1 = (col1 >> 8) & 0xFF;
       int b1 = col1 & 0xFF;

       int r2 = (col2 >> 16) & 0xFF;
       int g2 = (col2 >> 8) & 0xFF;
       int b2 = col2 & 0xFF;

       int r = (r1 + (((r2 - r1) * pixels) / (100)));
       int g = (g1 + (((g2 - g1) * pixels) / (100)));
       int b = (b1 + (((b2 - b1) * pixels) / (100)));
       return (r << 16) | (g << 8) | b | 0xff000000;
   }
}
