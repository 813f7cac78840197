/*
 * Connects RelationActivity's annotated fields to the views of its content layout, and routes
 * clicks on two of those views to onViewClicked. bind looks up each id in source, casts the view
 * to the field's type and stores it on target; unbind clears the same six fields.
 */
package com.mellevan.children.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class RelationActivity$$ViewBinder<T extends RelationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The looked-up view is kept in view because it both fills the field and gets a click
    // listener; the text is the description reported if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight' and method 'onViewClicked'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, then passes the view
    // to onViewClicked, which tells the two clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tvRelation = finder.castView(finder.findRequiredView(source, R.id.tv_relation, "field 'tvRelation'"), R.id.tv_relation, "field 'tvRelation'");
    target.tvRelationName = finder.castView(finder.findRequiredView(source, R.id.tv_relation_name, "field 'tvRelationName'"), R.id.tv_relation_name, "field 'tvRelationName'");
    view = finder.findRequiredView(source, R.id.ll_relation, "field 'llRelation' and method 'onViewClicked'");
    target.llRelation = finder.castView(view, R.id.ll_relation, "field 'llRelation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    target.tvRelationRelation = finder.castView(finder.findRequiredView(source, R.id.tv_relation_relation, "field 'tvRelationRelation'"), R.id.tv_relation_relation, "field 'tvRelationRelation'");
  }

  @Override public void unbind(T target) {
    // With every bound field cleared, the activity must not touch these views after unbind.
    target.btnTollbarRight = null;
    target.toolbar = null;
    target.tvRelation = null;
    target.tvRelationName = null;
    target.llRelation = null;
    target.tvRelationRelation = null;
  }
}
