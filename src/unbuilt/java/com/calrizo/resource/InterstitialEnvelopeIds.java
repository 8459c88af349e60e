/*
 * Holds the envelope interstitial template IDs, grouped as root, root children, envelope parts and
 * behaviour bar. The full-screen container, click layout, container, marker and behaviour bar IDs
 * also appear in the other interstitial templates. Because a view lookup searches only the
 * inflated hierarchy, shared handling can find these IDs in any of those layouts.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface InterstitialEnvelopeIds {
    int envelopeLayout = R.layout.calrizo_interstitial_template_style_envelope;

    // 根布局
    int fullScreenContainer = R.id.calrizo_interstitial_full_screen_container;

    // 根布局子视图ID
    int clickLayout = R.id.calrizo_interstitial_fl_click;
    /**
     * The same container ID as in the picture, top-picture and second-jump templates.
     */
    int container = R.id.calrizo_interstitial_container;
    int envelopePaperLayout = R.id.calrizo_interstitial_rl_envelope_paper; // 信纸容器
    int envelopePaperJump = R.id.calrizo_interstitial_fl_envelope_paper_jump; // 信纸跳转区域
    int adTarget  =  R.id.calrizo_atv_ad_target; // 广告标识

    // 信封布局
    int envelopeMask = R.id.calrizo_interstitial_view_envelope_mask;
    int envelopeBack = R.id.calrizo_interstitial_view_envelope_back;
    int envelopeCover = R.id.calrizo_interstitial_iv_envelope_cover; // 信封封面

    // 行为Bar
    int interactLayout = R.id.calrizo_rl_ad_interact; // 行为Bar
    int shadeMask = R.id.calrizo_view_mask_shade; // 遮罩
}
