/*
 * Connects the three views HealthRecordListActivity uses to its layout, looking each one up by id
 * and casting it to the field's type, and clears them again in unbind.
 */
package com.mellevan.children.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class HealthRecordListActivity$$ViewBinder<T extends HealthRecordListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout; the
    // quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_healthrecord, "field 'rvHealthrecord'");
    target.rvHealthrecord = finder.castView(view, R.id.rv_healthrecord, "field 'rvHealthrecord'");
    view = finder.findRequiredView(source, R.id.refresh_healthrecord, "field 'refreshHealthrecord'");
    target.refreshHealthrecord = finder.castView(view, R.id.refresh_healthrecord, "field 'refreshHealthrecord'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the fields stay null until bind runs again.
    target.toolbar = null;
    target.rvHealthrecord = null;
    target.refreshHealthrecord = null;
  }
}
