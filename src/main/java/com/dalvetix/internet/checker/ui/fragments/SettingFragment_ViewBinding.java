/*
 * Connects SettingFragment to its inflated layout. The constructor looks up the ad banner, the
 * four setting buttons and the groups of divider and label views in source, then stores them on
 * the fragment; unbind reverses that. Every lookup is required, so a layout lacking any listed id
 * fails at construction with an exception that names the field or method. All four buttons forward
 * to SettingFragment.onClick, which picks the action by view id.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dalvetix.internet.checker.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which also serves as the marker that bindings are gone.
   */
  private SettingFragment target;

  /**
   * Each button view is kept so unbind can detach its listener later.
   */
  private View view2131296303;

  private View view2131296300;

  private View view2131296302;

  private View view2131296304;

  /**
   * target is final so the anonymous listeners below can capture it directly.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.btn_privacy_policy, "method 'onClick'");
    view2131296303 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not open two dialogs or activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notification, "method 'onClick'");
    view2131296302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_us, "method 'onClick'");
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only views of these exact ids join the list; the fragment recolors whatever this list holds.
    target.mStyleColorLine = Utils.listOf(
        Utils.findRequiredView(source, R.id.line_1, "field 'mStyleColorLine'"), 
        Utils.findRequiredView(source, R.id.line_2, "field 'mStyleColorLine'"), 
        Utils.findRequiredView(source, R.id.line_3, "field 'mStyleColorLine'"), 
        Utils.findRequiredView(source, R.id.line_4, "field 'mStyleColorLine'"), 
        Utils.findRequiredView(source, R.id.line_5, "field 'mStyleColorLine'"), 
        Utils.findRequiredView(source, R.id.line_6, "field 'mStyleColorLine'"));
    target.mStyleColorText = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.title_setting_fragment, "field 'mStyleColorText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_units, "field 'mStyleColorText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.value_units, "field 'mStyleColorText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_push_notification, "field 'mStyleColorText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_privacy_policy, "field 'mStyleColorText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_rate_us, "field 'mStyleColorText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_feedback, "field 'mStyleColorText'", TextView.class));
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be collected while the
    // fragment instance lives on.
    target.adView = null;
    target.mStyleColorLine = null;
    target.mStyleColorText = null;

    // Listeners are removed so the button views no longer reference the anonymous classes that
    // captured the fragment.
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
