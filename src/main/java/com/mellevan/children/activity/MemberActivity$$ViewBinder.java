/*
 * Wires the member screen's layout views into the activity's fields and sends taps on the
 * toolbar's right button to onViewClicked. bind looks up each id in source, failing if it is
 * missing, and casts it to the field's type. unbind clears the same four fields.
 */
package com.mellevan.children.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class MemberActivity$$ViewBinder<T extends MemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight' and method 'onViewClicked'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // handled, so a quick double tap on save calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.rvMember = finder.castView(finder.findRequiredView(source, R.id.rv_member, "field 'rvMember'"), R.id.rv_member, "field 'rvMember'");
    target.tvMemberNumber = finder.castView(finder.findRequiredView(source, R.id.tv_member_number, "field 'tvMemberNumber'"), R.id.tv_member_number, "field 'tvMemberNumber'");
  }

  @Override
  public void unbind(T target) {
    target.btnTollbarRight = null;
    target.toolbar = null;
    target.rvMember = null;
    target.tvMemberNumber = null;
  }
}
