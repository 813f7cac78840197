/*
 * Connects SelectFamilyActivity's fields to views in its inflated layout and back again. bind
 * looks up each id in source, casts it to the field's type and stores it on target, and routes the
 * right toolbar button's clicks to onViewClicked; unbind clears the same six fields.
 */
package com.mellevan.children.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class SelectFamilyActivity$$ViewBinder<T extends SelectFamilyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // lacking any of these ids cannot be bound. The same view is used below for both the field and
    // the listener.
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight' and method 'onViewClicked'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    // ButterKnife's debouncing listener filters rapid repeated clicks before doClick forwards them
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tvSelectfamilyName = finder.castView(finder.findRequiredView(source, R.id.tv_selectfamily_name, "field 'tvSelectfamilyName'"), R.id.tv_selectfamily_name, "field 'tvSelectfamilyName'");
    target.tvSelectfamilyAccount = finder.castView(finder.findRequiredView(source, R.id.tv_selectfamily_account, "field 'tvSelectfamilyAccount'"), R.id.tv_selectfamily_account, "field 'tvSelectfamilyAccount'");
    target.lvSelectfamily = finder.castView(finder.findRequiredView(source, R.id.lv_selectfamily, "field 'lvSelectfamily'"), R.id.lv_selectfamily, "field 'lvSelectfamily'");
    target.activitySelectFamliy = finder.castView(finder.findRequiredView(source, R.id.activity_select_famliy, "field 'activitySelectFamliy'"), R.id.activity_select_famliy, "field 'activitySelectFamliy'");
  }

  /**
   * Nulling the fields releases the views, and any later use of them on target sees null.
   */
  @Override public void unbind(T target) {
    target.btnTollbarRight = null;
    target.toolbar = null;
    target.tvSelectfamilyName = null;
    target.tvSelectfamilyAccount = null;
    target.lvSelectfamily = null;
    target.activitySelectFamliy = null;
  }
}
