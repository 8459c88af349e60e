// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package com.qq.e.ads;

public class ADActivity {
}
