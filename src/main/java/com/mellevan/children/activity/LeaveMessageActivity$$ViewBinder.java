/*
 * Connects LeaveMessageActivity to its layout: it finds and casts the toolbar, message box,
 * counter text and send button, and routes send-button taps to onViewClicked. unbind nulls the
 * four fields; it does not remove the click listener from the button view.
 */
package com.mellevan.children.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class LeaveMessageActivity$$ViewBinder<T extends LeaveMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_leavemessage_content, "field 'etLeavemessageContent'");
    target.etLeavemessageContent = finder.castView(view, R.id.et_leavemessage_content, "field 'etLeavemessageContent'");
    view = finder.findRequiredView(source, R.id.tv_leavemessage_count, "field 'tvLeavemessageCount'");
    target.tvLeavemessageCount = finder.castView(view, R.id.tv_leavemessage_count, "field 'tvLeavemessageCount'");
    // The button view is found once and used both for the field and for the listener, so the
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.btn_leavemessage_sure, "field 'btnLeavemessageSure' and method 'onViewClicked'");
    target.btnLeavemessageSure = finder.castView(view, R.id.btn_leavemessage_sure, "field 'btnLeavemessageSure'");
    // DebouncingOnClickListener ignores a tap that follows another too closely, so a quick double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.etLeavemessageContent = null;
    target.tvLeavemessageCount = null;
    target.btnLeavemessageSure = null;
  }
}
