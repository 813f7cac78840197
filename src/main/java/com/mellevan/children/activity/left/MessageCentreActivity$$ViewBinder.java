/*
 * Binds the seven views that MessageCentreActivity declares with @Bind, and clears them again.
 * bind looks up each view by ID in the source and casts it to the field's declared type, and it
 * assigns the result to the target's field. The quoted text names the field in the error raised
 * when a view is absent. unbind sets the same seven fields back to null, so the activity keeps no
 * view references once it is unbound.
 */
package com.mellevan.children.activity.left;

import android.view.View;

import butterknife.ButterKnife;

import com.mellevan.children.R;

// Generated code from Butter Knife. Do not modify!
public class MessageCentreActivity$$ViewBinder<T extends MessageCentreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup. A view that exists but has the wrong
    // type gets past findRequiredView and fails at castView.
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_messagecentre_selector, "field 'tvMessagecentreSelector'");
    target.tvMessagecentreSelector = finder.castView(view, R.id.tv_messagecentre_selector, "field 'tvMessagecentreSelector'");
    view = finder.findRequiredView(source, R.id.tv_messagecentre_state, "field 'tvMessagecentreState'");
    target.tvMessagecentreState = finder.castView(view, R.id.tv_messagecentre_state, "field 'tvMessagecentreState'");
    view = finder.findRequiredView(source, R.id.tv_messagecentre_delete, "field 'tvMessagecentreDelete'");
    target.tvMessagecentreDelete = finder.castView(view, R.id.tv_messagecentre_delete, "field 'tvMessagecentreDelete'");
    view = finder.findRequiredView(source, R.id.ll_messagecentre_edit, "field 'llMessagecentreEdit'");
    target.llMessagecentreEdit = finder.castView(view, R.id.ll_messagecentre_edit, "field 'llMessagecentreEdit'");
    view = finder.findRequiredView(source, R.id.lv_messagecentre, "field 'lvMessagecentre'");
    target.lvMessagecentre = finder.castView(view, R.id.lv_messagecentre, "field 'lvMessagecentre'");
  }

  /**
   * Clears exactly the fields that bind assigned, and in the same order.
   */
  @Override public void unbind(T target) {
    target.btnTollbarRight = null;
    target.toolbar = null;
    target.tvMessagecentreSelector = null;
    target.tvMessagecentreState = null;
    target.tvMessagecentreDelete = null;
    target.llMessagecentreEdit = null;
    target.lvMessagecentre = null;
  }
}
