// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package app.ads.api;

public interface FeedAdProvider {
}
