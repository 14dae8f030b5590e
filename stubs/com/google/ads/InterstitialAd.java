// Stand-in for the ad SDK's interstitial: there is no ad network here, so every request is
// answered later on the main thread with onFailedToReceiveAd(NO_FILL), as the real service
// answers when it has no ad.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private AdListener listener;

	/**
	 * Both arguments are ignored here, while the SDK's interstitial uses the activity and ad unit
	 * id to load ads.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** No ad is ever received, so there is nothing to show. */
	public void show() {
	}
}
