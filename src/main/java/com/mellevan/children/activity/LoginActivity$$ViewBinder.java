/*
 * Connects LoginActivity's root layout, password box, phone box and content layout. It also
 * attaches debounced listeners that call toRegister, modify and login for the register text, the
 * password link and the login button. unbind clears only the four view fields, because the three
 * clickable views are never stored on the target.
 */
package com.mellevan.children.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_login_root, "field 'll_login_root'");
    target.ll_login_root = finder.castView(view, R.id.ll_login_root, "field 'll_login_root'");
    // Field names differ from the ids here: et_password fills password, and et_usernumber fills
    // etPhone.
    view = finder.findRequiredView(source, R.id.et_password, "field 'password'");
    target.password = finder.castView(view, R.id.et_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.et_usernumber, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_usernumber, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.rel_content, "field 'rel_content'");
    target.rel_content = finder.castView(view, R.id.rel_content, "field 'rel_content'");
    // These three views are looked up only to hold a listener, so the variable view is reused and
    // nothing is assigned to the target.
    view = finder.findRequiredView(source, R.id.tv_register, "method 'toRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.modify_passward, "method 'modify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modify();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four bound fields are nulled. The listeners stay on their views.
    target.ll_login_root = null;
    target.password = null;
    target.etPhone = null;
    target.rel_content = null;
  }
}
