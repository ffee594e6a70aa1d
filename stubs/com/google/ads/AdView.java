/*
 * Stand-in for the AdMob banner (com.google.ads): the ad service is not rebuilt. A plain empty
 * View; loadAd asks nothing of any server and shows nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
	}

	public void loadAd(final AdRequest pAdRequest) {
	}
}
