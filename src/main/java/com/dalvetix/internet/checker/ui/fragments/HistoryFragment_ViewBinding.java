/*
 * Connects HistoryFragment's @BindView fields to views in the inflated layout and disconnects them
 * on unbind. ButterKnife.bind in the base class creates it, and the base class's onDestroy calls
 * unbind.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dalvetix.internet.checker.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.mListHistoryTest = Utils.findRequiredViewAsType(source, R.id.list_history_test, "field 'mListHistoryTest'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // Clearing target below marks the binding as used, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListHistoryTest = null;
    target.adView = null;
  }
}
