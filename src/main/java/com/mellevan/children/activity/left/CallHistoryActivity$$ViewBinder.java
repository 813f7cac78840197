/*
 * Binds four view fields of a CallHistoryActivity to views from its layout and clears them again.
 * bind looks each id up in source through the finder, which fails if a required view is missing,
 * then casts it to the field's type and stores it on the target.
 */
package com.mellevan.children.activity.left;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;
import com.mellevan.children.widget.SwipeMenuListView;

public class CallHistoryActivity$$ViewBinder<T extends CallHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for each lookup, since each result is cast and stored before
    // the next search.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.smlv_callhistroy, "field 'rvCallhistroy'");
    target.rvCallhistroy = finder.castView(view, R.id.smlv_callhistroy, "field 'rvCallhistroy'");
    view = finder.findRequiredView(source, R.id.refresh_callhistory, "field 'refreshCallhistory'");
    target.refreshCallhistory = finder.castView(view, R.id.refresh_callhistory, "field 'refreshCallhistory'");
    view = finder.findRequiredView(source, R.id.ll_callhistory_null, "field 'llCallhistoryNull'");
    target.llCallhistoryNull = finder.castView(view, R.id.ll_callhistory_null, "field 'llCallhistoryNull'");
  }

  @Override public void unbind(T target) {
    // unbind nulls the same four fields that bind set, so the target stops holding the views.
    target.toolbar = null;
    target.rvCallhistroy = null;
    target.refreshCallhistory = null;
    target.llCallhistoryNull = null;
  }
}
