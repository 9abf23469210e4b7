/*
 * Loads bitmap drawables by resource id and caches them in static maps, one map for originals and
 * one for mirrored copies. The resources field must be set before any load. destroy empties both
 * caches.
 */
package com.elvavel.zombieville.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

public class ResourceManager {
	private static Map<Integer, BitmapDrawable> _cache = new HashMap<Integer, BitmapDrawable>();
	private static Map<Integer, BitmapDrawable> _flipCache = new HashMap<Integer, BitmapDrawable>();
	public static Resources resources;
	/**
	 * Only drops the cache entries, so the next requests load again from resources.
	 */
	public static void destroy() {
		_cache.clear();
		_flipCache.clear();
	}
	
	/**
	 * The cached bitmap is a horizontally mirrored, same-size copy of the cached original.
	 */
	public static BitmapDrawable getFlipDrawable(int resourceId) {
		BitmapDrawable drawable = _flipCache.get(resourceId);
		
		if (drawable == null) {
			//获得Matrix对象
			Matrix matrix = new Matrix();
			matrix.preScale(-1, 1);
			// Goes through getDrawable, so the original is cached as well.
			Bitmap org = getDrawable(resourceId).getBitmap();
			drawable = new BitmapDrawable(Bitmap.createBitmap(org, 0,0,org.getWidth(),org.getHeight(), matrix, true));
			_flipCache.put(resourceId, drawable);
		}
		
		return drawable;
	}
	
	public static BitmapDrawable getDrawable(int resourceId) {
		BitmapDrawable drawable = _cache.get(resourceId);
		
		if (drawable == null) {
			drawable = (BitmapDrawable) resources.getDrawable(resourceId);
			_cache.put(resourceId, drawable);
		}
		
		return drawable;
	}
	
	/**
	 * Skips the cache: each call returns what resources.getDrawable returns, and nothing is
	 * stored.
	 */
	public static BitmapDrawable getDrawableWithOutCache(int resourceId) {
		return (BitmapDrawable) resources.getDrawable(resourceId);
	}
	public static Bitmap scaleToFitWidth(Bitmap bmp) {
		Bitmap resizedBitmap = bmp;
		// Only bitmaps narrower than the screen are scaled, by screen width / 480 on both axes. On
		// an 800-wide screen the ratio is about 1.667, so a 480-wide image becomes 800 wide. Wider
		// bitmaps come back as given.
		if (bmp.getWidth() < Constants.SCREEN_WIDTH) {
			//获得Matrix对象
			Matrix matrix = new Matrix();
			// 按屏幕宽度等比缩放
			float width_ratio = Constants.SCREEN_WIDTH / 480.0F;
			matrix.postScale(width_ratio, width_ratio);   
			resizedBitmap = Bitmap.createBitmap(bmp, 0,0,bmp.getWidth(),bmp.getHeight(), matrix, true);
		}
		return resizedBitmap;
	}
}
