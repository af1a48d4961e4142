/*
 * Connects ResultFragment's single and grouped view fields to the result layout and routes clicks
 * on the next button to its onClick. Every lookup is a required one, so the layout must contain
 * each listed id; the description string names the field in the error raised when a view is
 * missing. unbind nulls every field, detaches the click listener and marks itself as spent, so it
 * can run once per binding.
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

public class ResultFragment_ViewBinding implements Unbinder {
  private ResultFragment target;

  private View btnNextView;

  @UiThread
  public ResultFragment_ViewBinding(final ResultFragment target, View source) {
    this.target = target;

    View view;
    target.mValueNetworkName = Utils.findRequiredViewAsType(source, R.id.value_network_name, "field 'mValueNetworkName'", TextView.class);
    target.mValueConnectionType = Utils.findRequiredViewAsType(source, R.id.value_connection_type, "field 'mValueConnectionType'", TextView.class);
    target.mValuePing = Utils.findRequiredViewAsType(source, R.id.value_ping, "field 'mValuePing'", TextView.class);
    target.mValueDownload = Utils.findRequiredViewAsType(source, R.id.value_download, "field 'mValueDownload'", TextView.class);
    target.mValueUpload = Utils.findRequiredViewAsType(source, R.id.value_upload, "field 'mValueUpload'", TextView.class);
    // The button view is kept in btnNextView only so unbind can remove this listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    // Debouncing drops a second click that arrives before the main thread's next pass, so a double
    // tap does not switch screens twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The ids and their order match the field annotations, and the indices passed by
    // ButterKnife.apply follow this order.
    target.mStyleColorLine = Utils.listOf(
        Utils.findRequiredView(source, R.id.line_1, "field 'mStyleColorLine'"), 
        Utils.findRequiredView(source, R.id.line_2, "field 'mStyleColorLine'"));
    // These five value views are the same objects just stored in the single fields, looked up
    // again by id.
    target.mStyleColorTextValue = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.title_result_fragment, "field 'mStyleColorTextValue'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.value_network_name, "field 'mStyleColorTextValue'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.value_connection_type, "field 'mStyleColorTextValue'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.value_ping, "field 'mStyleColorTextValue'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.value_download, "field 'mStyleColorTextValue'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.value_upload, "field 'mStyleColorTextValue'", TextView.class));
    target.mStyleColorTextUnits = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.units_ping, "field 'mStyleColorTextUnits'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.units_download, "field 'mStyleColorTextUnits'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.units_upload, "field 'mStyleColorTextUnits'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultFragment target = this.target;
    // Clearing target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValueNetworkName = null;
    target.mValueConnectionType = null;
    target.mValuePing = null;
    target.mValueDownload = null;
    target.mValueUpload = null;
    target.mStyleColorLine = null;
    target.mStyleColorTextValue = null;
    target.mStyleColorTextUnits = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
