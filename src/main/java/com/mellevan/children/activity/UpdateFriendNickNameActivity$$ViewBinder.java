/*
 * Binds UpdateFriendNickNameActivity with the same pattern. bind finds each required id in source,
 * casts it to its field type and assigns it on target, and routes the right toolbar button's
 * clicks to onViewClicked; unbind nulls all six fields.
 */
package com.mellevan.children.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class UpdateFriendNickNameActivity$$ViewBinder<T extends UpdateFriendNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.ltMainTitle = finder.castView(finder.findRequiredView(source, R.id.lt_main_title, "field 'ltMainTitle'"), R.id.lt_main_title, "field 'ltMainTitle'");
    target.tlMainTablayout = finder.castView(finder.findRequiredView(source, R.id.tl_main_tablayout, "field 'tlMainTablayout'"), R.id.tl_main_tablayout, "field 'tlMainTablayout'");
    // Looked up once and used twice: it is cast into btnTollbarRight and given the click listener.
    // A missing id, or a view that is not a Button, fails with the quoted description.
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight' and method 'onViewClicked'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    // Clicks pass through ButterKnife's debouncing before doClick calls the save handler, so rapid
    // repeats are filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.etUpdatenameComment = finder.castView(finder.findRequiredView(source, R.id.et_updatename_comment, "field 'etUpdatenameComment'"), R.id.et_updatename_comment, "field 'etUpdatenameComment'");
    target.tvUpdateAccount = finder.castView(finder.findRequiredView(source, R.id.tv_update_account, "field 'tvUpdateAccount'"), R.id.tv_update_account, "field 'tvUpdateAccount'");
  }

  /**
   * Follows the same order as bind; afterwards every bound field on target is null.
   */
  @Override public void unbind(T target) {
    target.ltMainTitle = null;
    target.tlMainTablayout = null;
    target.btnTollbarRight = null;
    target.toolbar = null;
    target.etUpdatenameComment = null;
    target.tvUpdateAccount = null;
  }
}
