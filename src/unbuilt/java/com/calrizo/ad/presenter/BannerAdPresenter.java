/*
 * Shows banner ads and manages their refresh cycle. When a new ad arrives during a refresh, it
 * replaces the previously held ad info. When a request fails outside a refresh, the banner's
 * container is emptied. While a refresh still has pending requests, a failure moves on to the next
 * request instead of being reported. A "request" event is reported for every call except the
 * first, and every close is reported.
 */
package com.calrizo.ad.presenter;

import android.os.Handler;

import com.calrizo.ad.BannerAd;
import com.calrizo.ad.bean.BannerAdInfo;
import com.calrizo.ad.core.AdModel;
import com.calrizo.ad.core.AdPresenter;
import com.calrizo.ad.error.CalrizoError;
import com.calrizo.ad.listener.BannerAdListener;
import com.calrizo.ad.report.AdEventReporter;
import com.calrizo.biz.utils.EmptyUtils;
import com.calrizo.biz.utils.LogUtils;

public class BannerAdPresenter extends AdPresenter<AdModel, BannerAdInfo, BannerAdListener, BannerAd> implements BannerAdListener {
  // The first request is not reported.
  private boolean skipFirstRequest = true;

  public BannerAdPresenter(BannerAd bannerAd, Handler handler) {
    super(bannerAd, handler);
  }

  @Override
  protected AdModel createHolder() {
    return new AdModel();
  }

  @Override
  public void destroy() {
    // Empties the banner's container before the base teardown runs. A null ad or a null container
    // is skipped.
    BannerAd ad = getAd();
    if (ad != null) {
      if (ad.getContainer() != null) {
        ad.getContainer().removeAllViews();
      }
    }
    super.destroy();
  }

  @Override
  protected void reportClose() {
    AdEventReporter.report(getPosId(), getAdType(), "close", 1, getRequestId());
  }

  @Override
  protected void reportRequest() {
    // Only the first call returns early and clears the flag. Every later call reports a request
    // with count 1.
    if (skipFirstRequest) {
      skipFirstRequest = false;
      return;
    }
    AdEventReporter.report(getPosId(), getAdType(), "request", 1, getRequestId());
  }


  @Override
  public void onAdReceive(BannerAdInfo bannerAdInfo) {
    // During a refresh, the old ad infos are cleared so that the received one replaces them
    // instead of adding to the list. The refreshing flag is reset before the base class handles
    // the ad.
    if (isRefreshing()) {
      getAdInfoList().clear();
      setRefreshing(false);
    }
    super.onAdReceive(bannerAdInfo);
  }

  @Override
  public void onAdFailed(CalrizoError error) {
    // Outside a refresh, a failure removes the views of the previously shown banner from its
    // container.
    if (!isRefreshing()) {
      if (!EmptyUtils.isEmpty(getAd())) {
        BannerAd bannerAd = getAd();
        if (bannerAd.getContainer() != null) {
          bannerAd.getContainer().removeAllViews();
        }
      }
    }
    // While an unfinished refresh still has pending requests, the error goes to requestNext. In
    // that case the base failure handling and the debug log are both skipped.
    if (isRefreshing() && !isCompleted() && !EmptyUtils.isEmpty(pendingRequests)) {
      requestNext(error);
      return;
    }
    super.onAdFailed(error);
    LogUtils.debug(error.toString());
  }
}
