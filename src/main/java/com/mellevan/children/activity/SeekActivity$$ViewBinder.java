/*
 * Attaches SeekActivity's four bound fields to their views in the content layout. Clicks on the
 * cancel text and on the search row go to onViewClicked, which chooses the action by view id.
 * unbind sets the same four fields back to null.
 */
package com.mellevan.children.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;

public class SeekActivity$$ViewBinder<T extends SeekActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.etSeekAccount = finder.castView(finder.findRequiredView(source, R.id.et_seek_account, "field 'etSeekAccount'"), R.id.et_seek_account, "field 'etSeekAccount'");
    target.tvSeekText = finder.castView(finder.findRequiredView(source, R.id.tv_seek_text, "field 'tvSeekText'"), R.id.tv_seek_text, "field 'tvSeekText'");
    // The description is reported if the layout lacks this id. The two clickable views are held in
    // view so their listeners can be set after the field is assigned.
    view = finder.findRequiredView(source, R.id.tv_seek_cancel, "field 'tvSeekCance' and method 'onViewClicked'");
    target.tvSeekCance = finder.castView(view, R.id.tv_seek_cancel, "field 'tvSeekCance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_seek_seek, "field 'llSeekSeek' and method 'onViewClicked'");
    target.llSeekSeek = finder.castView(view, R.id.ll_seek_seek, "field 'llSeekSeek'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Once these fields are null, the activity must not use them.
    target.etSeekAccount = null;
    target.tvSeekText = null;
    target.tvSeekCance = null;
    target.llSeekSeek = null;
  }
}
