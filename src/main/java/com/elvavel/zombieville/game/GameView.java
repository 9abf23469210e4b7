/*
 * Runs the game's render loop on a SurfaceView. bindGame must be called first: it stores the role,
 * weapon counter and handler, loads and places the bitmaps, resets the road and registers this
 * view for surface callbacks. Once the surface exists, a worker thread waits out each frame's
 * minimum time, then draws one frame while holding the holder's lock. Each frame clamps a camera
 * offset that follows the role, publishes it in Constants.screen_left_x, and passes it to every
 * drawer. When the role crosses endWidth, the handler gets MSG_NEXT_LEVEL and the loop stops.
 */
package com.elvavel.zombieville.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.WeaponCounter;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private Handler handler;
	private BitmapDrawable roadBitmap;
	private MyFrameRole myRole;
	private WeaponCounter weaponCounter;
	private long lastFrameTime;
	private Bitmap bgBitmap;
	private Thread thread;
	/**
	 * Written by the UI thread and read by the render thread's loop condition.
	 */
	private boolean isRunning;
	/**
	 * Once set, draw returns at once, so no frame is drawn past the level end.
	 */
	boolean goNextFlag = false;

	/**
	 * Level length in pixels: twice the screen width, but 960 when that would be under 900. A
	 * 320-wide screen gives 960; an 800-wide screen gives 1600.
	 */
	int endWidth = Constants.SCREEN_WIDTH * 2 < 900 ? 960
			: Constants.SCREEN_WIDTH * 2;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindGame(MyFrameRole role, WeaponCounter weaponCounter,
			Handler handler) {
		this.myRole = role;
		this.handler = handler;
		 this.weaponCounter = weaponCounter;

		roadBitmap = ResourceManager.getDrawable(R.drawable.road);
		// Pins the road strip to the bottom of the screen, full width and as tall as its bitmap,
		// so it stays fixed while the world scrolls.
		roadBitmap.setBounds(0, Constants.SCREEN_HEIGHT
				- roadBitmap.getBitmap().getHeight(), Constants.SCREEN_WIDTH,
				Constants.SCREEN_HEIGHT);
		BitmapDrawable bg = ResourceManager
				.getDrawable(R.drawable.game_bg);
		bgBitmap = bg.getBitmap();
		bgBitmap = ResourceManager.scaleToFitWidth(bgBitmap);
		/**
		 * 初始化生成地图
		 */
		RoadFactory.getInstance().resetRoad();
		// The road is reset before any frame runs, so each bound game starts from a fresh map.
		RoadFactory.getInstance().drawHouse = false;

		// 添加回调函数
		mSurfaceHolder = getHolder();
		// The render thread only starts from surfaceCreated, so the fields set above are ready
		// before the first frame.
		mSurfaceHolder.addCallback(this);
		// 设置焦点
		setFocusable(true);
	}

	private SurfaceHolder mSurfaceHolder = null;

	private void draw(SurfaceHolder holder) {
		if(goNextFlag)
			return;
		Canvas canvas = holder.lockCanvas(null);
		if (canvas == null || holder == null)
			return;

		// 画地图
		canvas.drawBitmap(bgBitmap, 0, 0, null);
		myRole.calcFrame();
		// The camera keeps the role at CENTER_X on screen, clamped to the level by
		// clacScreenLeftX.
		int screen_left_x = clacScreenLeftX(myRole.centerX - Constants.CENTER_X);
		Constants.screen_left_x = screen_left_x;

		/**
		 * 画每针的背景
		 */
		RoadFactory.getInstance().clacFrame(( screen_left_x),
				myRole.getDirection());
		RoadFactory.getInstance().draw(canvas, screen_left_x);

		weaponCounter.calcFrame();
		weaponCounter.draw(canvas, screen_left_x);

		WeaponFactory.getInstance().clacFrame();
		WeaponFactory.getInstance().draw(canvas, screen_left_x);

		roadBitmap.draw(canvas);

		myRole.draw(canvas, screen_left_x);
		// The frame is posted before the end check, so the last frame is still shown.
		holder.unlockCanvasAndPost(canvas);
		// Past the level end: MSG_NEXT_LEVEL goes to the handler, and the loop stops after this pass.
		if (myRole.centerX > endWidth) {
			Message msg = handler.obtainMessage(Constants.MSG_NEXT_LEVEL);
			handler.sendMessage(msg);
			goNextFlag = true;
			isRunning = false;
		}

	}

	public void onPause() {
		// Only clears the flag. The thread ends after its current pass, and nothing waits for it
		// here.
		isRunning = false;
	}

	/**
	 * 保证帧频稳定
	 */
	private void sleepFixedTime() {
		/**
		 * 保证帧频稳定，每帧至少80毫秒
		 */
		long currentTime = System.currentTimeMillis();
		// The time since the previous frame ended, so the sleep only fills the part of the frame
		// budget still left.
		long diff = currentTime - lastFrameTime;
		if (diff < Constants.FRAME_LAST_MS) {
			try {
				Thread.sleep(Constants.FRAME_LAST_MS - diff);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The time is read again after sleeping, so sleep overshoot is not carried into the
			// next frame.
			lastFrameTime = System.currentTimeMillis();
		} else {
			lastFrameTime = currentTime;
		}

	}

	private void fixFrameTime(final SurfaceHolder holder) {
		thread = new Thread(new Runnable() {
			public void run() {
				while (isRunning) {
					sleepFixedTime();
					// Frames are drawn while holding the holder's lock.
					synchronized (holder) {
						draw(holder);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Clamps the camera's left edge to the range 0 to endWidth − SCREEN_WIDTH. With a 480-wide
	 * screen and endWidth 960, an offset of 600 gives 480 and −50 gives 0. The end check runs
	 * first.
	 */
	public int clacScreenLeftX(int offsetX) {
		if (levelEnd(offsetX)) {
			offsetX = endWidth - Constants.SCREEN_WIDTH;
		} else if (levelStart(offsetX)) {
			offsetX = 0;
		}
		return offsetX;
	}

	public boolean levelEnd(int offsetX) {
		return offsetX + Constants.SCREEN_WIDTH >= endWidth;
	}

	public boolean levelStart(int offsetX) {
		return offsetX <= 0;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		isRunning = true;
		fixFrameTime(holder);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread != null) {
			isRunning = false;
			// The interrupt wakes a frame sleep early. The join then waits for the thread to
			// finish before the surface goes away, so no drawing happens on a destroyed surface.
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				System.gc();
			}
			thread = null;
		}
	}

}
