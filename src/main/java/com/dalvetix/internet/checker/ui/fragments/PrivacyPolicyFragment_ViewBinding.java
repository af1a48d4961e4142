/*
 * Connects PrivacyPolicyFragment's text field and routes clicks on the back icon to its onClick,
 * and unbind reverses both. The icon view is kept in a field so unbind can remove the listener set
 * here.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetix.internet.checker.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  private PrivacyPolicyFragment target;

  private View iconBackView;

  @UiThread
  public PrivacyPolicyFragment_ViewBinding(final PrivacyPolicyFragment target, View source) {
    this.target = target;

    View view;
    target.mTextPolicy = Utils.findRequiredViewAsType(source, R.id.text_policy, "field 'mTextPolicy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onClick'");
    iconBackView = view;
    // The debouncing listener drops a click that follows another before the main thread's next
    // pass, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    // Clearing target below makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextPolicy = null;

    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
