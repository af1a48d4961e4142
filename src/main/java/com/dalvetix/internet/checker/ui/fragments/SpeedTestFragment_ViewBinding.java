/*
 * Finds four views of SpeedTestFragment's layout by id, checks their types and stores them in the
 * fragment's fields: host name text, network name text, the connection type icon and the
 * speedometer. A missing id or a wrong view type throws during construction. unbind nulls the same
 * four fields, and because no click listeners are set here, there is nothing else to detach.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.ui.views.SpeedometerView;

public class SpeedTestFragment_ViewBinding implements Unbinder {
  private SpeedTestFragment target;

  public SpeedTestFragment_ViewBinding(SpeedTestFragment target, View source) {
    this.target = target;

    target.mHostName = Utils.findRequiredViewAsType(source, R.id.host_name, "field 'mHostName'", TextView.class);
    target.mCurrentNameNetwork = Utils.findRequiredViewAsType(source, R.id.name_current_network, "field 'mCurrentNameNetwork'", TextView.class);
    target.iconNetworkConnectionType = Utils.findRequiredViewAsType(source, R.id.network_connection_type, "field 'iconNetworkConnectionType'", ImageView.class);
    target.mSpeedometerView = Utils.findRequiredViewAsType(source, R.id.speed, "field 'mSpeedometerView'", SpeedometerView.class);
  }

  @Override
  public void unbind() {
    SpeedTestFragment target = this.target;
    // A second unbind on the same binding throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHostName = null;
    target.mCurrentNameNetwork = null;
    target.iconNetworkConnectionType = null;
    target.mSpeedometerView = null;
  }
}
