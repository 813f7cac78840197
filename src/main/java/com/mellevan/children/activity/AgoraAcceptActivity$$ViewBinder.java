/*
 * Connects AgoraAcceptActivity's thirteen view fields to its layout and sends clicks on four of
 * them to one handler. bind finds each id with findRequiredView, which fails with a message naming
 * the quoted field if the id is absent, and castView converts the view to the field's type. The
 * camera switch, refuse, hang-up and accept views also get a DebouncingOnClickListener that passes
 * the clicked view to target.onViewClicked, which tells them apart by id. unbind nulls every field
 * but leaves the click listeners on the views.
 */
package com.mellevan.children.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;

public class AgoraAcceptActivity$$ViewBinder<T extends AgoraAcceptActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remote_video_view_container, "field 'remoteVideoViewContainer'");
    target.remoteVideoViewContainer = finder.castView(view, R.id.remote_video_view_container, "field 'remoteVideoViewContainer'");
    view = finder.findRequiredView(source, R.id.local_video_view_container, "field 'localVideoViewContainer'");
    target.localVideoViewContainer = finder.castView(view, R.id.local_video_view_container, "field 'localVideoViewContainer'");
    // The description names the method as well as the field, because this one lookup serves both
    // the field and the click binding.
    view = finder.findRequiredView(source, R.id.iv_accept_cameraswitch, "field 'ivAcceptCameraswitch' and method 'onViewClicked'");
    target.ivAcceptCameraswitch = finder.castView(view, R.id.iv_accept_cameraswitch, "field 'ivAcceptCameraswitch'");
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has moved past the current click. A quick double tap on accept or refuse therefore reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_accept_bg, "field 'ivAcceptBg'");
    target.ivAcceptBg = finder.castView(view, R.id.iv_accept_bg, "field 'ivAcceptBg'");
    view = finder.findRequiredView(source, R.id.iv_accept_icon, "field 'ivAcceptIcon'");
    target.ivAcceptIcon = finder.castView(view, R.id.iv_accept_icon, "field 'ivAcceptIcon'");
    view = finder.findRequiredView(source, R.id.tv_accept_name, "field 'tvAcceptName'");
    target.tvAcceptName = finder.castView(view, R.id.tv_accept_name, "field 'tvAcceptName'");
    view = finder.findRequiredView(source, R.id.tv_accept_text, "field 'tvAcceptText'");
    target.tvAcceptText = finder.castView(view, R.id.tv_accept_text, "field 'tvAcceptText'");
    // Refuse, hang-up and accept follow the same pattern. A new clickable view needs both a
    // binding here and a case in onViewClicked.
    view = finder.findRequiredView(source, R.id.ib_accept_refuse, "field 'ibAcceptRefuse' and method 'onViewClicked'");
    target.ibAcceptRefuse = finder.castView(view, R.id.ib_accept_refuse, "field 'ibAcceptRefuse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_accept_over, "field 'ibAcceptOver' and method 'onViewClicked'");
    target.ibAcceptOver = finder.castView(view, R.id.ib_accept_over, "field 'ibAcceptOver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_accept_accept, "field 'ibAcceptAccept' and method 'onViewClicked'");
    target.ibAcceptAccept = finder.castView(view, R.id.ib_accept_accept, "field 'ibAcceptAccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_agora_accept, "field 'activityAgoraAccept'");
    target.activityAgoraAccept = finder.castView(view, R.id.activity_agora_accept, "field 'activityAgoraAccept'");
    view = finder.findRequiredView(source, R.id.ll_accept, "field 'llAccept'");
    target.llAccept = finder.castView(view, R.id.ll_accept, "field 'llAccept'");
    // The view with id timer fills the field cTimer. The quoted string in any error gives the
    // field name, not the id.
    view = finder.findRequiredView(source, R.id.timer, "field 'cTimer'");
    target.cTimer = finder.castView(view, R.id.timer, "field 'cTimer'");
  }

  /**
   * After unbind, any activity code that reads these fields gets null.
   */
  @Override public void unbind(T target) {
    target.remoteVideoViewContainer = null;
    target.localVideoViewContainer = null;
    target.ivAcceptCameraswitch = null;
    target.ivAcceptBg = null;
    target.ivAcceptIcon = null;
    target.tvAcceptName = null;
    target.tvAcceptText = null;
    target.ibAcceptRefuse = null;
    target.ibAcceptOver = null;
    target.ibAcceptAccept = null;
    target.activityAgoraAccept = null;
    target.llAccept = null;
    target.cTimer = null;
  }
}
