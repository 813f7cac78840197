/*
 * Binds SystemMessageActivity's views: bind looks up each id in the source and casts the view into
 * the matching target field. For the four clickable views it also installs a listener that
 * forwards to target.onViewClicked. unbind clears the same fields, so the views are not held after
 * unbinding. The fields are assigned directly, so they cannot be private in SystemMessageActivity.
 */
package com.mellevan.children.activity.left;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;

// Written in the form Butter Knife generates, from the @Bind and @OnClick annotations of
// SystemMessageActivity (the annotation processor is off).
public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing, so every id here
   * must exist in the bound layout; castView likewise reports a field of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight' and method 'onViewClicked'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a double tap acts once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          // All four clickable views share this one handler, so onViewClicked must tell them apart
          // by v's id.
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_message_selector, "field 'tvMessageSelector' and method 'onViewClicked'");
    target.tvMessageSelector = finder.castView(view, R.id.tv_message_selector, "field 'tvMessageSelector'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_message_state, "field 'tvMessageState' and method 'onViewClicked'");
    target.tvMessageState = finder.castView(view, R.id.tv_message_state, "field 'tvMessageState'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_message_delete, "field 'tvMessageDelete' and method 'onViewClicked'");
    target.tvMessageDelete = finder.castView(view, R.id.tv_message_delete, "field 'tvMessageDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // Not clickable, so only the field is bound and no listener is installed.
    view = finder.findRequiredView(source, R.id.ll_message_edit, "field 'llMessageEdit'");
    target.llMessageEdit = finder.castView(view, R.id.ll_message_edit, "field 'llMessageEdit'");
    view = finder.findRequiredView(source, R.id.lv_systemmessage, "field 'lvSystemmessage'");
    target.lvSystemmessage = finder.castView(view, R.id.lv_systemmessage, "field 'lvSystemmessage'");
  }

  /**
   * Must list every field that bind sets; a field left out keeps its view referenced after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.btnTollbarRight = null;
    target.tvMessageSelector = null;
    target.tvMessageState = null;
    target.tvMessageDelete = null;
    target.llMessageEdit = null;
    target.lvSystemmessage = null;
  }
}
