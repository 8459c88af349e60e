/*
 * Fragment that fills two count badges from a server call and sends taps on its four clickable
 * views to one confirmation dialog whose positive button opens a web page. initViews registers the
 * fragment as click listener, hides the state GIF, starts loadLeftTimes and logs an analytics
 * event. The asynchronous response later writes the pick and throw counts, and onResume re-applies
 * whether those badges are shown at all. All view access goes through getCachedView, which keeps
 * findViewById results in viewCache; onDestroyView empties that cache so a recreated view is never
 * served views from the old one.
 */
package com.callalin.activities.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.base.BaseFragment2;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.PickThrowLeftResponse;

import app.api.ApiClient;
import com.callalin.interfaces.ApiCallback;
import util.Analytics;
import util.AppUtils;
import app.common.util.ParamUtils;
import app.common.util.SessionUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public final class BottlePickFragment extends BaseFragment2 implements View.OnClickListener {
    // Views looked up by id, kept until the view is destroyed
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Log tag passed to AppUtils.logDebug.
     */
    private final String tag = "BottlePickFragment";

    /**
     * Sets the pick and throw badges. With a network, it enqueues getLeftTimes and returns at
     * once, and the badges change only when the callback runs. Without one, it makes no request,
     * shows both badges with the fixed text "1" and sets the message badge to "0".
     */
    private final void loadLeftTimes() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            ApiClient.getApiService().getLeftTimes(AppUtils.fillApiRequest(getActivity(), new ApiRequest()))
                    .enqueue(new ApiCallback<ApiResponse<PickThrowLeftResponse>>() {
                @Override
                protected void onSuccess(ApiResponse<PickThrowLeftResponse> apiResponse) {
                    // The response can arrive after the activity or the fragment's view is gone, so
                    // the views are touched only while both are still alive.
                    if (AppUtils.isActivityAlive(BottlePickFragment.this.getActivity())
                            && BottlePickFragment.this.getView() != null) {
                        // The session setting wins over the server data: when badges are to be
                        // hidden, the counts are not written at all.
                        if (SessionUtils.shouldHideBadges(BottlePickFragment.this.getActivity())) {
                            ((TextView) BottlePickFragment.this.getCachedView(R.id.tvPickBadge)).setVisibility(View.GONE);
                            ((TextView) BottlePickFragment.this.getCachedView(R.id.tvThrowBadge)).setVisibility(View.GONE);
                        } else {
                            PickThrowLeftResponse data;
                            // A null response is handled here by treating it like missing data.
                            if (apiResponse == null) {
                                data = null;
                            } else {
                                data = apiResponse.getData();
                            }
                            ((TextView) BottlePickFragment.this.getCachedView(R.id.tvPickBadge)).setVisibility(View.VISIBLE);
                            ((TextView) BottlePickFragment.this.getCachedView(R.id.tvThrowBadge)).setVisibility(View.VISIBLE);

                            // Counts are shown as decimal text, e.g. a pickLeftTime of 3 becomes
                            // "3"; throwLeftTime is written the same way below.
                            TextView textView = (TextView) BottlePickFragment.this.getCachedView(R.id.tvPickBadge);
                            textView.setText(String.valueOf(data == null ? null : Integer.valueOf(data.getPickLeftTime())));
                            TextView textView2 = (TextView) BottlePickFragment.this.getCachedView(R.id.tvThrowBadge);
                            textView2.setText(String.valueOf(data != null ? Integer.valueOf(data.getThrowLeftTime()) : null));
                        }
                    }
                }

                // Errors are ignored, so the badges keep whatever text and visibility they had
                // before the call.
                @Override
                protected void onError(int errorNo, String strMsg) {
                }
            });
        } else {
            ((TextView) getCachedView(R.id.tvPickBadge)).setVisibility(View.VISIBLE);
            ((TextView) getCachedView(R.id.tvThrowBadge)).setVisibility(View.VISIBLE);
            ((TextView) getCachedView(R.id.tvPickBadge)).setText("1");
            ((TextView) getCachedView(R.id.tvThrowBadge)).setText("1");
            ((TextView) getCachedView(R.id.tvMsgBadge)).setText("0");
        }
    }

    /**
     * Applies only the session's hide setting to the pick and throw badges; their text is left as
     * it is, and the message badge is not touched.
     */
    private final void updateBadgeVisibility() {
        if (SessionUtils.shouldHideBadges(getActivity())) {
            ((TextView) getCachedView(R.id.tvPickBadge)).setVisibility(View.GONE);
            ((TextView) getCachedView(R.id.tvThrowBadge)).setVisibility(View.GONE);
        } else {
            ((TextView) getCachedView(R.id.tvPickBadge)).setVisibility(View.VISIBLE);
            ((TextView) getCachedView(R.id.tvThrowBadge)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a two-button dialog whose message embeds the page name string; only the positive
     * button gets a handler, onConfirmDialog.
     */
    private final void showConfirmDialog() {
        BottlePickFragment fragment = this;
        AppUtils.showDialog(getActivity(), R.string.text_drift_bottle, getString(R.string.text_bottle_open_hint, getString(R.string.text_bottle_page)), R.string.text_open,
                getResources().getColor(R.color.colorPrimary), R.string.cancel,
                getResources().getColor(R.color.text_gray),
                (dialog, which) -> onConfirmDialog(fragment, dialog, which), null);
    }

    /**
     * Ignores the dialog and button arguments and opens the web view from the fragment's activity;
     * the fragment is passed in because this method is static.
     */
    private static final void onConfirmDialog(BottlePickFragment fragment, MaterialDialog dialog, DialogAction which) {
        AppUtils.openWebView(fragment.getActivity(), ParamUtils.buildUrl(""));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottle_pick;
    }

    @Override
    public void initViews(View view) {
        // getCachedView returns null before the view exists, so these casts and calls need
        // initViews to run on a created view.
        AppUtils.logDebug(this.tag, "initView");
        ((RelativeLayout) getCachedView(R.id.layoutPick)).setOnClickListener(this);
        ((RelativeLayout) getCachedView(R.id.layoutMessage)).setOnClickListener(this);
        ((ImageView) getCachedView(R.id.ivThrow)).setOnClickListener(this);
        ((ImageView) getCachedView(R.id.ivBottle)).setOnClickListener(this);

        ((GifImageView) getCachedView(R.id.ivState)).setVisibility(View.GONE);
        // Runs after the listeners are set; its network result arrives later and is checked
        // separately against a destroyed view.
        loadLeftTimes();

        FragmentActivity fragmentActivity = getActivity();
        Analytics.logEvent("click_pick_bottle_main", fragmentActivity);

        ((RelativeLayout) getCachedView(R.id.layoutRoot)).setBackgroundResource(AppUtils.getBackgroundResource(getActivity()));
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Returns the view with id i from the fragment's current view, or null when there is no view
     * yet or no such id. Only found views are cached, so a miss is looked up again next time. A
     * hit is returned without searching, which is why the cache must be cleared when the view is
     * destroyed.
     */
    public View getCachedView(int i) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                View findViewById = view2.findViewById(i);
                if (findViewById != null) {
                    view = findViewById;
                } else {
                    return null;
                }
            } else {
                return null;
            }
            cache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity fragmentActivity;
        // A null view gives a null id and reaches the final branch, which returns without doing
        // anything.
        Integer id = view == null ? null : Integer.valueOf(view.getId());
        if (id != null && id.intValue() == R.id.layoutMessage) {
            fragmentActivity = getActivity();
            String str = "click_message";
            Analytics.logEvent(str, fragmentActivity);
        } else if (id != null && id.intValue() == R.id.layoutPick) {
            fragmentActivity = getActivity();
            String str2 = "click_pick_bottle";
            Analytics.logEvent(str2, fragmentActivity);
        } else if (id != null && id.intValue() == R.id.ivThrow) {
            fragmentActivity = getActivity();
            String str3 = "click_throw_bottle";
            Analytics.logEvent(str3, fragmentActivity);
        } else if (id == null || id.intValue() != R.id.ivBottle) {
            return;
        }
        showConfirmDialog();
    }

    @Override
    public void onDestroyView() {
        AppUtils.logDebug(this.tag, "onDestroyView");
        super.onDestroyView();
        // Clearing after the view is torn down drops references to the old views, so getCachedView
        // looks them up again in the next view.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies badge visibility on every resume, so a change in the hide setting shows when
        // the fragment comes back; the counts are not reloaded here.
        updateBadgeVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isAdded();
        }
    }
}
