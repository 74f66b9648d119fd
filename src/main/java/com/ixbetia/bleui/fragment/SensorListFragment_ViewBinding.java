/*
 * Butter Knife binding for SensorListFragment. The constructor assigns the list, spinner,
 * cannot-find button, list container and title fields, and wires debounced clicks from the
 * cannot-find button and the how-to icon to the fragment's handlers. unbind clears the fields,
 * detaches both listeners and nulls the target, so a second call throws IllegalStateException.
 */
package com.ixbetia.bleui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class SensorListFragment_ViewBinding<T extends SensorListFragment> implements Unbinder {
  protected T target;

  private View viewCannotFindSensor;

  /**
   * The how-to icon has no field on the fragment; this reference exists only so that unbind can
   * remove its listener.
   */
  private View viewHowToFindSensor;

  @UiThread
  public SensorListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_listview, "field 'mRecyclerView'", RecyclerView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    // A required lookup: an absent id throws IllegalStateException at bind time, carrying the
    // given description.
    view = Utils.findRequiredView(source, R.id.btn_cannot_find_sensor, "field 'mCantFindSensorBtn' and method 'onClickNotFindSensor'");
    target.mCantFindSensorBtn = Utils.castView(view, R.id.btn_cannot_find_sensor, "field 'mCantFindSensorBtn'", FontTextView.class);
    viewCannotFindSensor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNotFindSensor();
      }
    });
    // Bound as a plain View, because the fragment only reads its position on screen when placing
    // the popup.
    target.mContainerSensorList = Utils.findRequiredView(source, R.id.container_sensorlist, "field 'mContainerSensorList'");
    // The title id comes from com.ixbetia.ble.R; every other id here comes from the app's R.
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.ixbetia.ble.R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_how_to_find_sensor, "method 'onClickHowToFindSensor'");
    viewHowToFindSensor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHowToFindSensor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.mPbLoading = null;
    target.mCantFindSensorBtn = null;
    target.mContainerSensorList = null;
    target.mTvTitle = null;

    viewCannotFindSensor.setOnClickListener(null);
    viewCannotFindSensor = null;
    viewHowToFindSensor.setOnClickListener(null);
    viewHowToFindSensor = null;

    this.target = null;
  }
}
