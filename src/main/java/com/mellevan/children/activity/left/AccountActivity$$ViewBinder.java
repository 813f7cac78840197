/*
 * Connects the views of an inflated AccountActivity layout to its fields and routes clicks back to
 * it. bind looks up each id in the source through the Finder, casts the view to the field's type
 * and stores it on the target. The three clickable views (toolbar right button, avatar row, area
 * row) each get a DebouncingOnClickListener that forwards to the one onViewClicked method, which
 * then branches on the view id. unbind clears the same fourteen fields that bind set.
 */
package com.mellevan.children.activity.left;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

// Generated code from Butter Knife. Do not modify!
public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails when the id is missing, and the description
   * string names the field (and method) in that failure, so a missing view stops binding instead
   * of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup, so each listener is attached right after its
    // cast, before view is reassigned to the next id.
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight' and method 'onViewClicked'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    // The debouncing listener ignores further clicks on debounced views until the current click
    // has been handled and the main thread re-enables clicking.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are only looked up and cast; a layout view of the wrong type
    // fails in castView with the field name in the message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_account_icon, "field 'ivAccountIcon'");
    target.ivAccountIcon = finder.castView(view, R.id.iv_account_icon, "field 'ivAccountIcon'");
    view = finder.findRequiredView(source, R.id.ll_account_icon, "field 'llAccountIcon' and method 'onViewClicked'");
    target.llAccountIcon = finder.castView(view, R.id.ll_account_icon, "field 'llAccountIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_account_name, "field 'etAccountName'");
    target.etAccountName = finder.castView(view, R.id.et_account_name, "field 'etAccountName'");
    view = finder.findRequiredView(source, R.id.ll_account_account, "field 'llAccountAccount'");
    target.llAccountAccount = finder.castView(view, R.id.ll_account_account, "field 'llAccountAccount'");
    view = finder.findRequiredView(source, R.id.ll_account_phone, "field 'llAccountPhone'");
    target.llAccountPhone = finder.castView(view, R.id.ll_account_phone, "field 'llAccountPhone'");
    view = finder.findRequiredView(source, R.id.et_account_address, "field 'etAccountAddress'");
    target.etAccountAddress = finder.castView(view, R.id.et_account_address, "field 'etAccountAddress'");
    view = finder.findRequiredView(source, R.id.content_account, "field 'contentAccount'");
    target.contentAccount = finder.castView(view, R.id.content_account, "field 'contentAccount'");
    view = finder.findRequiredView(source, R.id.ll_account_name, "field 'llAccountName'");
    target.llAccountName = finder.castView(view, R.id.ll_account_name, "field 'llAccountName'");
    view = finder.findRequiredView(source, R.id.tv_account_account, "field 'tvAccountAccount'");
    target.tvAccountAccount = finder.castView(view, R.id.tv_account_account, "field 'tvAccountAccount'");
    view = finder.findRequiredView(source, R.id.tv_account_phone, "field 'tvAccountPhone'");
    target.tvAccountPhone = finder.castView(view, R.id.tv_account_phone, "field 'tvAccountPhone'");
    view = finder.findRequiredView(source, R.id.tv_account_area, "field 'tvAccountArea'");
    target.tvAccountArea = finder.castView(view, R.id.tv_account_area, "field 'tvAccountArea'");
    view = finder.findRequiredView(source, R.id.ll_account_area, "field 'llAccountArea' and method 'onViewClicked'");
    target.llAccountArea = finder.castView(view, R.id.ll_account_area, "field 'llAccountArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.btnTollbarRight = null;
    target.toolbar = null;
    target.ivAccountIcon = null;
    target.llAccountIcon = null;
    target.etAccountName = null;
    target.llAccountAccount = null;
    target.llAccountPhone = null;
    target.etAccountAddress = null;
    target.contentAccount = null;
    target.llAccountName = null;
    target.tvAccountAccount = null;
    target.tvAccountPhone = null;
    target.tvAccountArea = null;
    target.llAccountArea = null;
  }
}
