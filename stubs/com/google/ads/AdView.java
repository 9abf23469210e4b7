// Stand-in for the ad SDK's banner view: an empty view of the banner's size, with no network and
// no ad content.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(adSize.getWidth(), adSize.getHeight());
	}

	/**
	 * Requests no ad, unlike the SDK.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
