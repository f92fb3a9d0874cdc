package com.lantenix.shows.daily.utils;

import android.app.Activity;

import com.cynolin.cascla.free.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Helper {

	/**
	 * Loads an interstitial ad for the activity and shows it once it has loaded.
	 */
	public static void showInterstitial(Activity activity) {
		final InterstitialAd interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial.show();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
