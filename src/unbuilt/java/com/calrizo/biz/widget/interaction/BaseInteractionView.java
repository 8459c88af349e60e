/*
 * Provides the shared base for the interaction widgets. It is a FrameLayout whose subclasses
 * inflate a layout into contentView and then use the helpers here to style the tips text and
 * action text views, which are found by resource id. Tip text is shown only when the flag passed
 * to the constructor is true. Layout, animation and config hooks are empty here for subclasses to
 * override. Results reach callers through the InteractionListener stored in listener.
 */
package com.calrizo.biz.widget.interaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.utils.ResourceUtils;
import com.calrizo.core.interaction.event.InteractionData;
import com.calrizo.resource.WidgetTipsIds;

public class BaseInteractionView extends FrameLayout {

    protected View contentView;
    protected TextView tipsView;
    protected int style;
    protected String tipsText;
    private String tipsString;
    protected boolean tipsEnabled;
    protected InteractionListener listener;

    protected int bottomMargin;

    /**
     * Looks the tip string up through ResourceUtils with this view's context. Subclasses pass
     * their interaction code, the caller's text and a string resource id.
     */
    protected String resolveString(int i, int j, String str, int i2) {
        return ResourceUtils.getTipsText(getContext(), i, j, str, i2);
    }

    public void clearListener() {
        listener = null;
    }

    public void setTipsStyle(float f, int i, boolean z, int i2, Typeface typeface) {
        // Each helper here finds the tips text view again from contentView. It does nothing while
        // contentView or that view is missing, so it only works after a subclass has inflated its
        // layout.
        if (contentView != null) {
            TextView textView = this.contentView.findViewById(WidgetTipsIds.interactionTipsText);
            if (textView != null) {
                textView.setTextSize(f);
                textView.setTextColor(i);
                textView.setTypeface(typeface);
                // The cast assumes the tips text sits in a LinearLayout, because any other parent
                // throws ClassCastException. The top margin is taken in raw pixels.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.topMargin = i2;
                textView.setLayoutParams(layoutParams);
                // A shadow is only ever removed here, so passing true keeps whatever shadow the
                // layout set.
                if (!z) {
                    textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                }
            }
        }
    }

    public void setTipsBackground(int i, int i2, int i3, int i4, int i5) {
        if (contentView != null) {
            TextView textView = this.contentView.findViewById(WidgetTipsIds.interactionTipsText);
            if (textView != null) {
                textView.setBackgroundResource(i);
                // Padding arguments are dp values converted by DensityUtils. For example, 16, 5,
                // 16, 5 gives 16dp left and right and 5dp top and bottom.
                textView.setPadding(DensityUtils.dp2px(i2), DensityUtils.dp2px(i3), DensityUtils.dp2px(i4), DensityUtils.dp2px(i5));
            }
        }
    }

    protected void showActionText(String str, int i, int i2, String str2) {
        if(contentView != null){
            // Null or empty text leaves the action text view as the layout defined it. Size is in
            // sp and top padding in dp, and Color.parseColor throws on a colour string it cannot
            // parse.
            if(!TextUtils.isEmpty(str)){
                TextView textView = contentView.findViewById(WidgetTipsIds.jumpTipsText);
                if (textView != null) {
                    textView.setText(str);
                    textView.setVisibility(View.VISIBLE);
                    textView.setPadding(0, DensityUtils.dp2px(i), 0, 0);
                    textView.setTextSize(i2);
                    textView.setTextColor(Color.parseColor(str2));
                }
            }
        }
    }

    public BaseInteractionView(@NonNull Context context, boolean z) {
        super(context);
        // Set straight after super so the flag is ready before subclass constructors call
        // initViews.
        this.tipsEnabled = z;
    }

    public void setShowActionBarUi(boolean showActionBarFg){
    }

    public void adjustLayout() {
    }

    public void stopAnimation() {
    }

    public int getBottomMargin(){
        return bottomMargin;
    }

    public void setBottomMargin(int i){
        bottomMargin = i;
    }

    public String getTipsString() {
        return tipsString;
    }

    public void setConfigRaft(double d) {
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.listener = interactionListener;
    }

    /**
     * When tips are disabled, nothing is stored or shown. Otherwise the text is kept for
     * getTipsString even if no view is found, and the view is cached in tipsView for subclass
     * adjustLayout.
     */
    protected void setInteractionTips(String str) {
        if (this.tipsEnabled) {
            this.tipsString = str;
            if(contentView != null){
                this.tipsView = this.contentView.findViewById(WidgetTipsIds.interactionTipsText);
                if(tipsView != null){
                    tipsView.setText(str);
                    tipsView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setInteractionTipsShowBg(boolean z) {
        if (this.contentView != null) {
            TextView textView = this.contentView.findViewById(WidgetTipsIds.interactionTipsText);
            // Only removes the background, so passing true does not restore one.
            if (textView != null && !z) {
                textView.setBackground(null);
            }
        }
    }


    public interface InteractionListener {
        void onInteraction(ViewGroup viewGroup, int i, InteractionData data);
    }
}
