/*
 * Attaches click listeners to the two theme buttons in ThemeFragment's layout and forwards both to
 * the fragment's onClick, keeping each button so unbind can remove its listener. Both lookups are
 * required, so a missing button id throws while binding. unbind may run once per binding; a second
 * call throws IllegalStateException.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetix.internet.checker.R;

/**
 * Wires the two theme buttons to ThemeFragment.onClick; it binds no view fields of the target.
 */
public class ThemeFragment_ViewBinding implements Unbinder {
  private ThemeFragment target;

  private View view2131296305;

  private View view2131296306;

  public ThemeFragment_ViewBinding(final ThemeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_theme_1, "method 'onClick'");
    view2131296305 = view;
    // Debouncing drops a tap that arrives right after another, so a quick double tap does not call
    // themeChanged twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_theme_2, "method 'onClick'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the listeners are removed.
    this.target = null;

    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
  }
}
