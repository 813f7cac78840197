/*
 * Fills AddAccountActivity's six view fields from a view hierarchy and clears them again. bind
 * looks up each id with findRequiredView, which fails with an error naming the quoted field when
 * the id is absent, and castView converts the view to the field's declared type. unbind sets every
 * field back to null so the target no longer refers to those views.
 */
package com.mellevan.children.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mellevan.children.R;

public class AddAccountActivity$$ViewBinder<T extends AddAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in order and the first missing id throws, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lt_main_title, "field 'ltMainTitle'");
    target.ltMainTitle = finder.castView(view, R.id.lt_main_title, "field 'ltMainTitle'");
    view = finder.findRequiredView(source, R.id.tl_main_tablayout, "field 'tlMainTablayout'");
    target.tlMainTablayout = finder.castView(view, R.id.tl_main_tablayout, "field 'tlMainTablayout'");
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_account_account, "field 'etAccountAccount'");
    target.etAccountAccount = finder.castView(view, R.id.et_account_account, "field 'etAccountAccount'");
    view = finder.findRequiredView(source, R.id.ll_addaccount_code, "field 'llAddaccountCode'");
    target.llAddaccountCode = finder.castView(view, R.id.ll_addaccount_code, "field 'llAddaccountCode'");
  }

  @Override public void unbind(T target) {
    target.ltMainTitle = null;
    target.tlMainTablayout = null;
    target.btnTollbarRight = null;
    target.toolbar = null;
    target.etAccountAccount = null;
    target.llAddaccountCode = null;
  }
}
