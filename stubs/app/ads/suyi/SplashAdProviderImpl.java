// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package app.ads.suyi;

import app.ads.api.SplashAdProvider;

public class SplashAdProviderImpl implements SplashAdProvider {
}
