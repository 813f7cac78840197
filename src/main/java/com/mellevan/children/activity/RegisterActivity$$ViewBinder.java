/*
 * Connects the registration screen to RegisterActivity. bind finds each view by id and casts it
 * into the target's field. It also attaches debounced click listeners to three of them: the
 * agreement row goes to onViewClicked, the code button to getcode and the submit button to submit.
 * unbind sets all seven view fields to null.
 */
package com.mellevan.children.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method. findRequiredView uses it in its
    // error when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.ll_register, "field 'llRegister' and method 'onViewClicked'");
    target.llRegister = finder.castView(view, R.id.ll_register, "field 'llRegister'");
    // The same view reference is stored in the field and given the listener. The local variable is
    // then reused for the next two clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_get_ver_code, "field 'btnGetVerCode' and method 'getcode'");
    target.btnGetVerCode = finder.castView(view, R.id.btn_get_ver_code, "field 'btnGetVerCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getcode();
      }
    });
    // The submit button is both stored and wired. The activity uses the stored field to switch its
    // clickable state and background as the form fills in.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.btn_submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submit();
      }
    });
    target.phonenumber = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'phonenumber'"), R.id.et_phone, "field 'phonenumber'");
    target.authcode = finder.castView(finder.findRequiredView(source, R.id.et_authCode, "field 'authcode'"), R.id.et_authCode, "field 'authcode'");
    target.password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'password'"), R.id.et_password, "field 'password'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.llRegister = null;
    target.toolbar = null;
    target.btnGetVerCode = null;
    target.submit = null;
    target.phonenumber = null;
    target.authcode = null;
    target.password = null;
  }
}
