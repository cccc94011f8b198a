// Stand-in for the Google Mobile Ads SDK, which our package registries do not serve.
// It only lets SplashActivity's call run: no ads are loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationId) {
	}
}
