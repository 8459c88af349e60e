/*
 * Holds IDs for the feedback screen. Its back layout ID is the same one the permissions and web
 * screens use.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface FeedbackIds {
    int feedbackLayout = R.layout.calrizo_activity_target_view_feedback;
    int backLayout = R.id.calrizo_library_backlayout;
    int feedbackText = R.id.calrizo_library_tv_feedback;
}
