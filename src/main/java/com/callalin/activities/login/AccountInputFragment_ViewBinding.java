/*
 * Butter Knife binding for AccountInputFragment. The constructor looks up each required view in
 * the inflated source, stores it in the fragment's fields, and routes five clickable views to
 * onViewClicked through debouncing listeners. unbind reverses this: it clears the fragment fields
 * and detaches the listeners, and it may run only once per binding.
 */
package com.callalin.activities.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.terence.sneaker.R;
import com.callalin.wiget.CustomTextView;

public class AccountInputFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call can be detected.
   */
  private AccountInputFragment target;

  /**
   * These view references are kept only so unbind can remove the click listeners it attached.
   */
  private View layoutBackView;

  private View tvNextView;

  private View tvSwitchLoginView;

  private View tvTermsView;

  private View tvPrivacyView;

  @UiThread
  public AccountInputFragment_ViewBinding(AccountInputFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // or the view has another type, so a layout change shows up at bind time.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // The combined description lets a failure report both the field and the click method that
    // depend on this id.
    view = Utils.findRequiredView(source, R.id.layout_back, "field 'layoutBack' and method 'onViewClicked'");
    target.layoutBack = Utils.castView(view, R.id.layout_back, "field 'layoutBack'", LinearLayout.class);
    layoutBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on Next does not fire two
    // code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", CustomTextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", AutoCompleteTextView.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", CustomTextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSwitch, "field 'tvSwitchLogin' and method 'onViewClicked'");
    target.tvSwitchLogin = Utils.castView(view, R.id.tvSwitch, "field 'tvSwitchLogin'", CustomTextView.class);
    tvSwitchLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox gets no listener; its checked state is read only when Next is clicked.
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", MaterialCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'tvTerms' and method 'onViewClicked'");
    target.tvTerms = Utils.castView(view, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    tvTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInputFragment target = this.target;
    // Calling unbind twice throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.layoutBack = null;
    target.tvTitle = null;
    target.etAccount = null;
    target.rlAccount = null;
    target.tvNext = null;
    target.tvSwitchLogin = null;
    target.cbAgree = null;
    target.tvTerms = null;
    target.tvPrivacy = null;

    // Detaching the listeners stops the views from keeping a reference to the fragment through the
    // anonymous callbacks.
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSwitchLoginView.setOnClickListener(null);
    tvSwitchLoginView = null;
    tvTermsView.setOnClickListener(null);
    tvTermsView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
  }
}
