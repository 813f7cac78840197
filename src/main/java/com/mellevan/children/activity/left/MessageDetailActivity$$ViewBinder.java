/*
 * Binds MessageDetailActivity's toolbar and WebView fields to their views by ID, with a type cast.
 * unbind nulls both fields again. A missing or wrongly typed view fails during bind, naming the
 * field.
 */
package com.mellevan.children.activity.left;

import android.view.View;

import butterknife.ButterKnife;

import com.mellevan.children.R;

// Generated code from Butter Knife. Do not modify!
public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.wv_messagedetail, "field 'wvMessagedetail'");
    target.wvMessagedetail = finder.castView(view, R.id.wv_messagedetail, "field 'wvMessagedetail'");
  }

  /**
   * Clears only the two fields that bind set.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.wvMessagedetail = null;
  }
}
