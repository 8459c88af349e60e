/*
 * Holds IDs for the app permissions screen. Its back layout ID is shared with the feedback and web
 * screens.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface AppPermissionsIds {
    int layout = R.layout.calrizo_activity_app_permissions;
    int permissionsView = R.id.calrizo_app_permissions;
    int backLayout = R.id.calrizo_library_backlayout;
}
