/*
 * Hosts the game's drawing surface and owns the GameThread that renders on it: surfaceCreated
 * starts a new thread and surfaceDestroyed stops and joins it. bindGame must come before the
 * surface is created, since the thread starts only when a role is bound, and setLevel must also
 * come first for the level to reach the start banner. pause toggles a flag that is copied into the
 * running thread.
 */
package com.elvavel.zombieville.game;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvavel.zombieville.sprite.MyFrameRole;

/**
 * 游戏的SurfaceView
 *
 */
public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	
	public boolean pauseFlag = true;
	private MyFrameRole myRole;
	private Handler handler;
	private GameThread gt;
	public int gameState;
	private int mLevel = 0;
	public GameSurfaceView(Context context,AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
	}

	public void bindGame(MyFrameRole myRole,int gameState,Handler handler){
		this.myRole = myRole;
		this.handler = handler;
		this.gameState = gameState;
		pauseFlag = false;
	}
	
	public void pause(){
		if(pauseFlag){
			pauseFlag = false;
		}else{
			pauseFlag = true;
		}
		if(null != gt)
			gt.pauseFlag = this.pauseFlag;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(null != myRole)
		{
			// The thread gets copies of the current pause flag, state and level; later changes to
			// them, other than through pause, do not reach it.
			gt = new GameThread(holder, myRole,pauseFlag,gameState,handler,mLevel);
			gt.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing runFlag and interrupting lets the thread leave its sleep and loop; join waits
		// so that nothing draws after the surface is gone.
		if (null != gt) {
			gt.runFlag = false;
			gt.interrupt();
			try {
				gt.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				System.gc();
			}
			gt = null;
		}
	}


    public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	
	/**
	 * 游戏结束，显示信息
	 */
	public void youDie(){
		
		gt.showText("你挂了");
	}
	/**
	 * 显示通过信息
	 */
	public void levelClear(){
		gt.showText("LEVEL    CLEAR");
	}
	
	/**
	 * 关卡数
	 * @param num
	 */
	public void setLevel(int num){
		mLevel = num;
	}
		
	
}
