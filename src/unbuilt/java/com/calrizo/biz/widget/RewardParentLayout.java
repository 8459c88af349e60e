/*
 * Wraps a reward ad's view and answers the interaction framework's questions about it: whether the
 * ad was clicked or skipped or closed, which views are clickable, and which view shows the
 * interaction picture. Every state query and onInteract act only while no RewardAd is set or the
 * set one is not yet released. The ad, its info, the skip button, the action button and the
 * callbacks are all injected through setters before use.
 */
package com.calrizo.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrizo.ad.RewardAd;
import com.calrizo.ad.bean.RewardAdInfo;
import com.calrizo.ad.model.IInteractionView;
import com.calrizo.biz.listener.IViewLifecycleCallbacks;
import com.calrizo.biz.listener.ViewLifecycleListener;
import com.calrizo.biz.widget.base.InteractionLayout;
import com.calrizo.d.ad.AdSlot;
import com.calrizo.ad.cache.AdManager;

import java.util.Map;

public class RewardParentLayout extends InteractionLayout
        implements IInteractionView, ViewLifecycleListener {
    private RewardAdInfo rewardAdInfo;
    private RewardAd rewardAd;
    private InteractListener callBack;
    private ImageView ivSkip;
    private IViewLifecycleCallbacks lifecycleCallbacks;
    private View autoWakeUpView;
    private View actionBtn;

    public RewardParentLayout(Context context) {
        super(context);
    }

    public RewardParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInteract(int interactType, Map<Object, Object> data) {
        // On an interaction, the ad info is marked clicked first, then the click is forwarded to
        // the RewardAd with this view and the interaction data, and only then is the local
        // listener told.
        if (rewardAd == null || !rewardAd.isReleased()) {
            if (rewardAdInfo != null && rewardAdInfo.getAdInfoStatus() != null) {
                rewardAdInfo.getAdInfoStatus().setClicked(true);
            }
            if (rewardAdInfo != null && rewardAd != null) {
                rewardAd.onAdClick(this, rewardAdInfo, interactType, data);
            }
            if (callBack != null) {
                callBack.onInteract();
            }
        }
    }

    @Override
    public boolean isAdSkipOrClose() {
        // Returns true, meaning treated as skipped or closed, when the ad is released or when no
        // ad info or status exists.
        if (rewardAd == null || !rewardAd.isReleased()) {
            if (rewardAdInfo != null && rewardAdInfo.getAdInfoStatus() != null) {
                return rewardAdInfo.getAdInfoStatus().isSkipOrClose();
            }
        }
        return true;
    }

    @Override
    public boolean isAdClick() {
        // Like isAdSkipOrClose, this falls back to true when the ad is released or the status is
        // missing.
        if (rewardAd == null || !rewardAd.isReleased()) {
            if (rewardAdInfo != null && rewardAdInfo.getAdInfoStatus() != null) {
                return rewardAdInfo.getAdInfoStatus().isClicked();
            }
        }
        return true;
    }

    @Override
    public View getClickableView() {
        return ivSkip;
    }

    @Override
    public View getWakeUpView() {
        return autoWakeUpView;
    }

    public void setAutoWakeUpView(View autoWakeUpView) {
        this.autoWakeUpView = autoWakeUpView;
    }

    @Override
    public View getInteractionPicView() {
        // The action button is returned only when an ad is set, its slot from AdManager exists and
        // is active, and a button was given. Otherwise the whole layout is used.
        if (rewardAd != null) {
            AdSlot adSlot = AdManager.getInstance().getAdSlot(rewardAd.getPosId());
            if (adSlot != null && adSlot.isActive() && this.actionBtn != null) {
                return this.actionBtn;
            }
        }

        return this;
    }

    public void setRewardAdInfo(RewardAdInfo rewardAdInfo) {
        this.rewardAdInfo = rewardAdInfo;
    }

    public void setCallBack(InteractListener callBack) {
        this.callBack = callBack;
    }

    public void setRewardAd(RewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    public void setIvSkip(ImageView ivSkip) {
        this.ivSkip = ivSkip;
    }

    @Override
    public void addLifecycleMonitor(IViewLifecycleCallbacks callbacks) {
        this.lifecycleCallbacks = callbacks;
    }

    public IViewLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public void setActionBtn(TextView actionBtn) {
        this.actionBtn = actionBtn;
    }

    /**
     * 点击接口
     */
    public interface InteractListener {
        /**
         * 回调
         */
        void onInteract();
    }
}
