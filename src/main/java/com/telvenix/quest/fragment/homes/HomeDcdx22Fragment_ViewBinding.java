/*
 * Binds HomeDcdx22Fragment's code input, drop-down menu, linkage list, state layout and status
 * text to views in source, and forwards debounced btn_scan clicks to onViewClicked. Each lookup
 * throws if its id is absent or has an unexpected type. unbind nulls these five fields and
 * detaches the scan listener, and it works only once per instance.
 */
package com.telvenix.quest.fragment.homes;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kunminx.linkage.LinkageRecyclerView;
import com.xuexiang.xui.widget.spinner.DropDownMenu;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.telvenix.quest.R;

public class HomeDcdx22Fragment_ViewBinding implements Unbinder {
  private HomeDcdx22Fragment target;

  /**
   * Kept only so unbind can detach the scan listener; no fragment field refers to this button.
   */
  private View btnScanView;

  @UiThread
  public HomeDcdx22Fragment_ViewBinding(final HomeDcdx22Fragment target, View source) {
    this.target = target;

    View view;
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", AppCompatEditText.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.ddm_content, "field 'mDropDownMenu'", DropDownMenu.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", LinkageRecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    // Unlike the other four, this view is read as a plain TextView, so the layout's tv_status may
    // be any TextView subclass.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onViewClicked'");
    btnScanView = view;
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
    // A local copy lets this.target be nulled first, so a repeated unbind fails the check above.
    HomeDcdx22Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.mDropDownMenu = null;
    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.tvStatus = null;

    // Detaching the listener releases the fragment reference captured by the click handler.
    btnScanView.setOnClickListener(null);
    btnScanView = null;
  }
}
