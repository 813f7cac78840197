/*
 * Connects FriendDetailActivity's ten view fields to the views in its layout, and sends clicks on
 * three of those views to its onViewClicked method. bind looks up each view by id in source
 * through the finder, casts it to the field's type and stores it in the target. The toolbar
 * button, the comment row and the add button also get a debouncing click listener. unbind clears
 * the same ten fields so the activity no longer holds the views, but it does not remove the
 * listeners.
 */
package com.mellevan.children.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class FriendDetailActivity$$ViewBinder<T extends FriendDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its cast
    // and before the local is reassigned.
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so binding stops at
    // the first missing id and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.lt_main_title, "field 'ltMainTitle'");
    target.ltMainTitle = finder.castView(view, R.id.lt_main_title, "field 'ltMainTitle'");
    view = finder.findRequiredView(source, R.id.tl_main_tablayout, "field 'tlMainTablayout'");
    target.tlMainTablayout = finder.castView(view, R.id.tl_main_tablayout, "field 'tlMainTablayout'");
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight' and method 'onViewClicked'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    // The listener goes on the found view, which is the same object as the cast field. Debouncing
    // drops a click that follows too closely on one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_frienddetail_name, "field 'tvFrienddetailName'");
    target.tvFrienddetailName = finder.castView(view, R.id.tv_frienddetail_name, "field 'tvFrienddetailName'");
    view = finder.findRequiredView(source, R.id.tv_frienddetail_userid, "field 'tvFrienddetailUserid'");
    target.tvFrienddetailUserid = finder.castView(view, R.id.tv_frienddetail_userid, "field 'tvFrienddetailUserid'");
    view = finder.findRequiredView(source, R.id.iv_frienddetail_code, "field 'ivFrienddetailCode'");
    target.ivFrienddetailCode = finder.castView(view, R.id.iv_frienddetail_code, "field 'ivFrienddetailCode'");
    // The description names both the field and the handler because this view is stored and also
    // wired for clicks.
    view = finder.findRequiredView(source, R.id.ll_frienddetail_comment, "field 'llFrienddetailComment' and method 'onViewClicked'");
    target.llFrienddetailComment = finder.castView(view, R.id.ll_frienddetail_comment, "field 'llFrienddetailComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_frienddetail_source, "field 'llFrienddetailSource'");
    target.llFrienddetailSource = finder.castView(view, R.id.ll_frienddetail_source, "field 'llFrienddetailSource'");
    // The field named button is the one bound to btn_frienddetail_add.
    view = finder.findRequiredView(source, R.id.btn_frienddetail_add, "field 'button' and method 'onViewClicked'");
    target.button = finder.castView(view, R.id.btn_frienddetail_add, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(final T target) {
    // Only fields are nulled here; any listener set in bind stays on its view.
    target.ltMainTitle = null;
    target.tlMainTablayout = null;
    target.btnTollbarRight = null;
    target.toolbar = null;
    target.tvFrienddetailName = null;
    target.tvFrienddetailUserid = null;
    target.ivFrienddetailCode = null;
    target.llFrienddetailComment = null;
    target.llFrienddetailSource = null;
    target.button = null;
  }
}
