/*
 * Connects the welcome screen's two views to the activity's fields: bind looks up each view by id,
 * casts it and stores it, and unbind clears both fields so the activity stops holding the views.
 */
package com.mellevan.children.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mellevan.children.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the layout lacks this view.
    view = finder.findRequiredView(source, R.id.tv_welcome_count, "field 'tvWelcomeCount'");
    target.tvWelcomeCount = finder.castView(view, R.id.tv_welcome_count, "field 'tvWelcomeCount'");
    view = finder.findRequiredView(source, R.id.ll_welcome_jump, "field 'llWelcomeJump'");
    target.llWelcomeJump = finder.castView(view, R.id.ll_welcome_jump, "field 'llWelcomeJump'");
  }

  @Override public void unbind(T target) {
    target.tvWelcomeCount = null;
    target.llWelcomeJump = null;
  }
}
