// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package app.ads.api;

import android.app.Activity;
import android.view.ViewGroup;

public interface InterstitialAdProvider {

    void show(Activity activity, ViewGroup container, Listener listener);

    interface Listener {
        void onShow();

        void onClosed();

        void onError();

        void onAdClick();
    }
}
