/*
 * Holds one interstitial ad tied to the given activity; callers request it ahead of time and show
 * it later only if the request has finished loading.
 */
package com.belbera.insta.cascade.editor;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    private final InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
    }

    public void loadAd() {
        // An ad that has already loaded is kept rather than requested again.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    // Shows the interstitial only once one has loaded
    public void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
