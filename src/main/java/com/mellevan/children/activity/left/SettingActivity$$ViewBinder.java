/*
 * Binds SettingActivity's six view fields by ID, with a type cast. It also attaches a click
 * listener to four of them: the password, about and grade rows and the logout button. Each
 * listener forwards the clicked view to onViewClicked, which tells the four apart by view ID. The
 * version label is bound without a listener. unbind nulls the six fields, while the listeners stay
 * attached to the views.
 */
package com.mellevan.children.activity.left;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;

// Generated code from Butter Knife. Do not modify!
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The description names both the field and the method, because this view feeds both of them.
    // It is the text used if the view is missing.
    view = finder.findRequiredView(source, R.id.rl_setting_upadatepsw, "field 'rlSettingUpadatepsw' and method 'onViewClicked'");
    target.rlSettingUpadatepsw = finder.castView(view, R.id.rl_setting_upadatepsw, "field 'rlSettingUpadatepsw'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a burst of taps reaches
    // onViewClicked once rather than opening several screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // Same pattern as the password row: find, cast, then forward clicks to onViewClicked.
    view = finder.findRequiredView(source, R.id.rl_setting_about, "field 'rlSettingAbout' and method 'onViewClicked'");
    target.rlSettingAbout = finder.castView(view, R.id.rl_setting_about, "field 'rlSettingAbout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_setting_grade, "field 'rlSettingGrade' and method 'onViewClicked'");
    target.rlSettingGrade = finder.castView(view, R.id.rl_setting_grade, "field 'rlSettingGrade'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The logout button shares the same onViewClicked entry point as the rows.
    view = finder.findRequiredView(source, R.id.btn_about_logout, "field 'btnAboutLogout' and method 'onViewClicked'");
    target.btnAboutLogout = finder.castView(view, R.id.btn_about_logout, "field 'btnAboutLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // Bound as a field only. The version text is set by the activity, not by a click.
    view = finder.findRequiredView(source, R.id.tv_setting_version, "field 'tvSettingVersion'");
    target.tvSettingVersion = finder.castView(view, R.id.tv_setting_version, "field 'tvSettingVersion'");
  }

  /**
   * Only fields are cleared here. The click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.rlSettingUpadatepsw = null;
    target.rlSettingAbout = null;
    target.rlSettingGrade = null;
    target.btnAboutLogout = null;
    target.tvSettingVersion = null;
  }
}
