/*
 * initView binds the layout, sets the toolbar, then puts SettingFragment into R.id.container. The
 * fragment builds the preference list from XML, decides once at creation whether logout is
 * offered, and ends the activity with RESULT_OK when logout is tapped.
 */
package com.callalin.activities.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import androidx.databinding.DataBindingUtil
import app.util.SharedPrefs
import com.callalin.activities.base.BaseActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivitySettingPreferenceBinding
import util.FileUploadManager

/**
 * The legacy settings screen opened from the user page: hide from recent tasks, about, log out.
 * Logging out finishes with RESULT_OK, which the user page reads as a logout.
 */
@Suppress("DEPRECATION")
class SettingPreferenceActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingPreferenceBinding

    override fun initView() {
        // DataBindingUtil both sets the content view and returns the binding for the toolbar's
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_preference)
        binding.toolBar.toolbarTitle.setText(R.string.user_menu_setting)
        binding.toolBar.ivBack.setOnClickListener { finish() }
        // The platform fragmentManager is used because PreferenceFragment is a framework fragment,
        // not a support one.
        fragmentManager.beginTransaction().replace(R.id.container, SettingFragment()).commit()
    }

    override fun initData() {
    }

    override fun recycleData() {
    }

    /** The preferences of R.xml.pref_general, stored in the default preferences that AppConfig reads. */
    class SettingFragment : PreferenceFragment() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.pref_general)
            findPreference(getString(R.string.about_key)).setOnPreferenceClickListener {
                startActivity(Intent(activity, AboutAppActivity::class.java))
                true
            }
            val logout: Preference = findPreference(getString(R.string.logout_key))
            // Login is checked once when the fragment is created, so the entry shows only for a
            // user logged in at that moment.
            if (!FileUploadManager.isLogin(activity)) {
                preferenceScreen.removePreference(logout)
            }
            logout.setOnPreferenceClickListener {
                // The stored user is what makes UserHelper report a login
                SharedPrefs.getInstance().putString4("user_info", null)
                // The result is set before finishing so that the user page receives it.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                true
            }
        }
    }
}
