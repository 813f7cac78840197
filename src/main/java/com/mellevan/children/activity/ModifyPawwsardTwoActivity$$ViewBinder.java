/*
 * Connects the password-reset screen to its layout. bind looks up the toolbar and both password
 * inputs by id, casts each into the matching field of the target and sends debounced clicks on the
 * submit button to sub(). unbind clears the three view fields.
 */
package com.mellevan.children.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class ModifyPawwsardTwoActivity$$ViewBinder<T extends ModifyPawwsardTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'password'"), R.id.et_password, "field 'password'");
    target.passwordtwo = finder.castView(finder.findRequiredView(source, R.id.et_password_two, "field 'passwordtwo'"), R.id.et_password_two, "field 'passwordtwo'");
    // The submit button is only given a listener and is not stored in a field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'sub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sub();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.password = null;
    target.passwordtwo = null;
  }
}
