// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package app.ads.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.api.InterstitialAdProvider;

public class GdtInterstitialProvider implements InterstitialAdProvider {

    /**
     * No ad: reports closed at once, so the caller goes on.
     */
    @Override
    public void show(Activity activity, ViewGroup container, Listener listener) {
        listener.onClosed();
    }
}
