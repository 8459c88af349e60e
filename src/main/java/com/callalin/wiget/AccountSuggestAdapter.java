/*
 * Adds nothing to ArrayAdapter: the account strings are shown as they are, each in the row layout
 * passed as resource.
 */
package com.callalin.wiget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Suggests the saved accounts under the account field.
 */
public class AccountSuggestAdapter extends ArrayAdapter<String> {
    public AccountSuggestAdapter(Context context, int resource, List<String> accounts) {
        super(context, resource, accounts);
    }
}
