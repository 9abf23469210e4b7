/*
 * Runs the game loop on its own thread: each pass waits out the frame period, advances the game
 * one step in calcFrame, then locks the surface canvas and draws in draw. calcFrame moves the
 * game-state machine (start, lasting, end, over) from the role's position and life status and
 * reports transitions to the UI through the handler with Constants message codes. Drawing derives
 * the camera offset from the role's position, stores it in Constants.screen_left_x, and paints
 * background, road, weapons, role and zombies, then the road image and the banner. The loop ends
 * when runFlag is cleared, here after game over or level end, or by GameSurfaceView.
 */
package com.elvavel.zombieville.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.sprite.MyFrameRole;

public class GameThread extends Thread {

	public boolean runFlag = true;
	private SurfaceHolder surfaceHolder;
	private MyFrameRole myRole;
	private Handler gameHandler;
	/** 游戏状态 */
	private int game_state;
	private long lastFrameTime;
	private BitmapDrawable roadBitmap;
	private Bitmap bgBitmap;
	private int real_x;
	FontAnimation fontAni;
	private int gameOverLastCount = 0;
	public volatile boolean pauseFlag = false;
	public GameThread(SurfaceHolder holder,MyFrameRole myRole,boolean pauseFlag,int gameState,Handler handler,int level){
		surfaceHolder = holder;
		this.myRole = myRole;
		this.gameHandler = handler;
		this.pauseFlag = pauseFlag;
		this.game_state = gameState;
		roadBitmap = ResourceManager.getDrawableWithOutCache(R.drawable.road);
		roadBitmap.setBounds(0,Constants.SCREEN_HEIGHT-roadBitmap.getBitmap().getHeight(),Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT);		
		bgBitmap = ResourceManager.getDrawableWithOutCache(R.drawable.game_bg).getBitmap();
		bgBitmap = ResourceManager.scaleToFitWidth(bgBitmap);
		Typeface typeFace=Typeface.createFromAsset(ResourceManager.resources.getAssets(),"fonts/fn04.ttf");
		fontAni = new FontAnimation(typeFace,"");
		fontAni.isAnimiationDone = true;
		showText("关卡 "+level+" 开始");
		
	}

	/**
	 * Sleeps only for what is left of the period; e.g. 30 ms after the last frame it sleeps 50 ms.
	 * With lastFrameTime at 0 the first pass does not sleep.
	 */
	private void sleepFixedTime() throws InterruptedException {
		long now = System.currentTimeMillis();
		if (now - lastFrameTime < Constants.FRAME_LAST_MS) {
			Thread.sleep(Constants.FRAME_LAST_MS - (now - lastFrameTime));
			lastFrameTime = System.currentTimeMillis();
		} else {
			lastFrameTime = now;
		}
	}

	@Override
	public void run() {

		while (runFlag) {
			try {
				sleepFixedTime();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			calcFrame();
			// lockCanvas returns null when the surface is not available, and the drawing step is
			// skipped for that pass.
			Canvas canvas = surfaceHolder.lockCanvas(null);
			synchronized (surfaceHolder) {
				if (null != canvas) {
					draw(canvas);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}

	}

	private synchronized void draw(Canvas canvas) {

		drawBuffer1(canvas);
		roadBitmap.draw(canvas);
		// The banner is drawn only until its animation reports done.
		if(!fontAni.isAnimiationDone){
			fontAni.onDraw(canvas,  Constants.SCREEN_WIDTH/2,(Constants.SCREEN_HEIGHT-50)/2);
		}
	}

	private synchronized void calcFrame() {

		// After death the scene keeps running for 20 more passes, about 1.6 s at 80 ms, before
		// MSG_GAME_OVER is sent and the loop stops.
		if (game_state ==Constants.GAME_STATE_OVER) {
			if(gameOverLastCount++ == 20)
			{
				runFlag =false;
				Message msg = gameHandler.obtainMessage(Constants.MSG_GAME_OVER);
				gameHandler.sendMessage(msg);
			}
			return;
		} else {
			// The camera keeps the role at CENTER_X on screen; e.g. centerX 1200 gives an offset
			// of 1000 before clamping.
			real_x = myRole.centerX - Constants.CENTER_X;
			if(game_state== Constants.GAME_STATE_START)
			{
				// During the start state the camera stays at 0 until the role walks to CENTER_X,
				// which switches to the lasting state.
				if(myRole.centerX >= Constants.CENTER_X)
				{
					game_state = Constants.GAME_STATE_LASTING;
					myRole.life_status = MyFrameRole.ROLE_LIFE_STATUS_LIVE;
					myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
					Message msg = gameHandler.obtainMessage(Constants.MSG_GAME_LASTING);
					gameHandler.sendMessage(msg);
				}
				real_x = 0;
			}
			else if(game_state == Constants.GAME_STATE_LASTING )
			{
				if(myRole.centerX > Constants.GAME_WIDTH -Constants.SCREEN_WIDTH/4 )
				{
					myRole.life_status = MyFrameRole.ROLE_LIFE_STATUS_AUTORUN;
					game_state = Constants.GAME_STATE_END;
					myRole.changeState(MyFrameRole.STATE_MOVE);
					showText("LEVEL   CLEAR");
					Message msg = gameHandler.obtainMessage(Constants.MSG_GAME_CLEAR);
					// arg1 is the banner's bottom y: sy is the top that draw always passes,
					// (SCREEN_HEIGHT-50)/2 = 135 at the default height, plus the height at the new
					// 40 px size.
					msg.arg1 = Float.valueOf(fontAni.sy+fontAni.getHeight()).intValue();
					gameHandler.sendMessage(msg);
				}
			}
			// While paused, zombies and weapons stand still but the road and role still advance.
			if(!pauseFlag)
			{
				ZombieFactory.getInstance().calcFrame(myRole,game_state);
				WeaponFactory.getInstance().clacFrame();
			}
			
			RoadFactory.getInstance().clacFrame(Constants.screen_left_x,myRole.getDirection());
			myRole.calcFrame();
			// Death switches to game over and starts the countdown at 1, so the check above fires
			// after 20 more passes.
			if(myRole.life_status == MyFrameRole.ROLE_LIFE_STATUS_DEAD)
			{
				game_state = Constants.GAME_STATE_OVER;
				showText("你挂了");
				gameOverLastCount++;
			}
			// After a clear the role runs on until it is 100 px past GAME_WIDTH (centerX above
			// 4100), then the next level is requested and the loop ends.
			if(game_state == Constants.GAME_STATE_END
					&& (myRole.centerX-100) > Constants.GAME_WIDTH)
			{
				runFlag =false;
				game_state = Constants.GAME_STATE_OVER;
				Message msg = gameHandler.obtainMessage(Constants.MSG_NEXT_LEVEL);
				gameHandler.sendMessage(msg);
			}
		}
	}

	private void drawBuffer1(Canvas canvas) {
		int screen_left_x = clacScreenLeftX(real_x);
		Constants.screen_left_x = screen_left_x;
		if(null != bgBitmap)
			canvas.drawBitmap(bgBitmap, 0, 0,null);
		RoadFactory.getInstance().draw(canvas, screen_left_x);
		WeaponFactory.getInstance().draw(canvas, screen_left_x);
		myRole.draw(canvas, screen_left_x);
		if(null != ZombieFactory.getInstance())
				ZombieFactory.getInstance().draw(canvas, screen_left_x);
		
	}
	
	/**
	 * Clamps the offset to 0 on the left and to GAME_WIDTH - SCREEN_WIDTH on the right (3520 at
	 * width 480); the right end is tested first.
	 */
	public int clacScreenLeftX(int offsetX) {
		if (levelEnd(offsetX)) {
			offsetX = Constants.GAME_WIDTH - Constants.SCREEN_WIDTH;
		} else if (levelStart(offsetX)) {
			offsetX = 0;
		}
		return offsetX;
	}

	/** 是否是关卡结束 */
	public boolean levelEnd(int offsetX) {
		return ((Constants.SCREEN_WIDTH + offsetX) >= Constants.GAME_WIDTH);
	}

	/** 是否是关卡开始 */
	public boolean levelStart(int offsetX) {
		return (offsetX <= 0);
	}
	
	/**
	 * Every banner uses a 40 px font with a white fill and black outline, and restarts the
	 * animation from state 0.
	 */
	public void showText(String text){
		fontAni.setFontSize(40);
		fontAni.setColor(0xffffffff,0xff000000);
		fontAni.setText(text);
	}
}
