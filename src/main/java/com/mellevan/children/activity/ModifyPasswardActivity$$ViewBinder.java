/*
 * Wires the first password-change screen's views into its fields and connects two buttons.
 * btn_submit calls sub and btn_get_ver_code calls getcode, both through debouncing listeners. bind
 * throws if any required id is missing from source. unbind nulls all six fields, so the activity
 * must not touch them afterwards.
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

public class ModifyPasswardActivity$$ViewBinder<T extends ModifyPasswardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tvModifypswPhone = finder.castView(finder.findRequiredView(source, R.id.tv_modifypsw_phone, "field 'tvModifypswPhone'"), R.id.tv_modifypsw_phone, "field 'tvModifypswPhone'");
    // This one lookup both fills btnSubmit and receives the click listener; the message names both
    // uses for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'sub'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sub();
      }
    });
    target.phonenumber = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'phonenumber'"), R.id.et_phone, "field 'phonenumber'");
    target.authcode = finder.castView(finder.findRequiredView(source, R.id.et_authCode, "field 'authcode'"), R.id.et_authCode, "field 'authcode'");
    // The get-code button is found once and used for both the field and the listener.
    // ResendCountDownTimer later changes this same view's text and clickability.
    view = finder.findRequiredView(source, R.id.btn_get_ver_code, "field 'btnGetVerCode' and method 'getcode'");
    target.btnGetVerCode = finder.castView(view, R.id.btn_get_ver_code, "field 'btnGetVerCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getcode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvModifypswPhone = null;
    target.btnSubmit = null;
    target.phonenumber = null;
    target.authcode = null;
    target.btnGetVerCode = null;
  }
}
