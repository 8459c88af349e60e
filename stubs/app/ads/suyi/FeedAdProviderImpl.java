// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package app.ads.suyi;

import android.app.Activity;

import app.ads.api.FeedAdProvider;

public class FeedAdProviderImpl implements FeedAdProvider {

    /**
     * No ad: reports an error at once, which is where the callers clear their loading state.
     */
    @Override
    public void show(Activity activity, String adId, Listener listener) {
        listener.onError("no ad");
    }
}
