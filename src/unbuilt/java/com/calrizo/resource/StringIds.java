/*
 * Holds string resource IDs for interaction prompts, reward and download status, sliding and
 * wiping hints, and dialog and page error text. Callers turn each ID into text through a Context,
 * so the text comes from the current configuration.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface StringIds {
    int interactionShakePhone = R.string.calrizo_interaction_shake_the_phone;
    int interactionSlideUp = R.string.calrizo_interaction_slide_up;
    int interactionTurnPhone = R.string.calrizo_interaction_turn_the_phone;
    int rewardAchieve = R.string.calrizo_reward_achieve;
    int rewardAchieveCountDown = R.string.calrizo_reward_achieve_count_down;
    int downloadStart = R.string.calrizo_custom_ad_download_status_start;
    int downloadPause = R.string.calrizo_custom_ad_download_status_pause;
    int slideToRightCheck = R.string.calrizo_slide_to_right_check;
    int slideToRightCheck3 = R.string.calrizo_slide_to_right_check3;
    int platformTarget = R.string.calrizo_custom_ad_platform_target;
    int adTarget = R.string.calrizo_custom_ad_ad_target;
    int wipeToSeeDetails = R.string.calrizo_wipe_to_see_details;

    /**
     * Dialog and page text. Confirm and cancel are generic labels that are not tied to the notice
     * dialog.
     */
    int applyTitle = R.string.calrizo_dialog_notice_apply_title;
    int applyMessage = R.string.calrizo_dialog_notice_apply_message;
    int confirm = R.string.calrizo_confirm;
    int cancel = R.string.calrizo_cancel;
    int appDetail = R.string.calrizo_app_detail;
    int pageException = R.string.calrizo_page_exception;
    int pageExceptionPleaseClose = R.string.calrizo_page_exception_please_close;
}
