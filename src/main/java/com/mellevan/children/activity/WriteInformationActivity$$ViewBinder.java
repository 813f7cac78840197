/*
 * Wires the information form's ten views into the activity's fields and routes clicks on the
 * gender row and the save button to onViewClicked. bind looks up each view by id, fails with the
 * given description if it is missing, casts it to the field's type and stores it. unbind nulls the
 * same ten fields so the activity stops holding the views.
 */
package com.mellevan.children.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;

public class WriteInformationActivity$$ViewBinder<T extends WriteInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_writeinformation_name, "field 'etWriteinformationName'");
    target.etWriteinformationName = finder.castView(view, R.id.et_writeinformation_name, "field 'etWriteinformationName'");
    view = finder.findRequiredView(source, R.id.tv_writeinformation_sex, "field 'tvWriteinformationSex'");
    target.tvWriteinformationSex = finder.castView(view, R.id.tv_writeinformation_sex, "field 'tvWriteinformationSex'");
    // The description names both the field and the method, since this view also gets a click
    // listener.
    view = finder.findRequiredView(source, R.id.rl_writeinformation_sex, "field 'rlWriteinformationSex' and method 'onViewClicked'");
    target.rlWriteinformationSex = finder.castView(view, R.id.rl_writeinformation_sex, "field 'rlWriteinformationSex'");
    // The debouncing listener drops repeat clicks until the current one has been handled, then
    // passes the clicked view to onViewClicked, which tells the gender row from the save button by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.et_writetinformation_card, "field 'etWritetinformationCard'");
    target.etWritetinformationCard = finder.castView(view, R.id.et_writetinformation_card, "field 'etWritetinformationCard'");
    view = finder.findRequiredView(source, R.id.tv_writeinformation_age, "field 'tvWriteinformationAge'");
    target.tvWriteinformationAge = finder.castView(view, R.id.tv_writeinformation_age, "field 'tvWriteinformationAge'");
    view = finder.findRequiredView(source, R.id.rl_writeinformation_age, "field 'rlWriteinformationAge'");
    target.rlWriteinformationAge = finder.castView(view, R.id.rl_writeinformation_age, "field 'rlWriteinformationAge'");
    view = finder.findRequiredView(source, R.id.et_writeinformation_phone, "field 'etWriteinformationPhone'");
    target.etWriteinformationPhone = finder.castView(view, R.id.et_writeinformation_phone, "field 'etWriteinformationPhone'");
    // The save button is wired the same way as the gender row, and both share the single
    // onViewClicked handler.
    view = finder.findRequiredView(source, R.id.btn_writeinformation_save, "field 'btnWriteinformationSave' and method 'onViewClicked'");
    target.btnWriteinformationSave = finder.castView(view, R.id.btn_writeinformation_save, "field 'btnWriteinformationSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_write_information, "field 'activityWriteInformation'");
    target.activityWriteInformation = finder.castView(view, R.id.activity_write_information, "field 'activityWriteInformation'");
  }

  /**
   * Clears every field that bind set, so no view outlives the binding through the activity.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etWriteinformationName = null;
    target.tvWriteinformationSex = null;
    target.rlWriteinformationSex = null;
    target.etWritetinformationCard = null;
    target.tvWriteinformationAge = null;
    target.rlWriteinformationAge = null;
    target.etWriteinformationPhone = null;
    target.btnWriteinformationSave = null;
    target.activityWriteInformation = null;
  }
}
