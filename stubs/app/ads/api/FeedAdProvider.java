// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package app.ads.api;

import android.app.Activity;

/** The interstitial of the success pages, shown for the ad unit adId. */
public interface FeedAdProvider {

    void show(Activity activity, String adId, Listener listener);

    interface Listener {
        void onShow();

        void onAdClick();

        void onClose();

        void onError(String message);
    }
}
