/*
 * Fills the call screen's view fields and click handlers from its layout. bind looks up each id
 * through the Finder on the source, casts the result into the matching field of the target, and
 * attaches listeners to the camera-switch and refuse buttons that forward to onViewClicked. unbind
 * nulls the same fields. bind has to run after the layout is set and before the activity reads any
 * of these fields; onCreate calls it right after setContentView.
 */
package com.mellevan.children.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;

public class AgoraCallActivity$$ViewBinder<T extends AgoraCallActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener has to be attached straight after
        // its own lookup, while view still refers to that button.
        View view;
        // findRequiredView fails with the quoted description if the id is absent from the source,
        // so every id bound here must exist in the layout the activity sets.
        view = finder.findRequiredView(source, R.id.remote_video_view_container, "field 'remoteVideoViewContainer'");
        target.remoteVideoViewContainer = finder.castView(view, R.id.remote_video_view_container, "field 'remoteVideoViewContainer'");
        view = finder.findRequiredView(source, R.id.local_video_view_container, "field 'localVideoViewContainer'");
        target.localVideoViewContainer = finder.castView(view, R.id.local_video_view_container, "field 'localVideoViewContainer'");
        view = finder.findRequiredView(source, R.id.iv_call_cameraswitch, "field 'ivCallCameraswitch' and method 'onViewClicked'");
        target.ivCallCameraswitch = finder.castView(view, R.id.iv_call_cameraswitch, "field 'ivCallCameraswitch'");
        // Both buttons call the same onViewClicked, which tells them apart by view id. The
        // debouncing wrapper drops a click that arrives before an earlier debounced click has
        // finished being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_call_icon, "field 'ivCallIcon'");
        target.ivCallIcon = finder.castView(view, R.id.iv_call_icon, "field 'ivCallIcon'");
        view = finder.findRequiredView(source, R.id.tv_call_name, "field 'tvCallName'");
        target.tvCallName = finder.castView(view, R.id.tv_call_name, "field 'tvCallName'");
        view = finder.findRequiredView(source, R.id.ll_call_other, "field 'llCallOther'");
        target.llCallOther = finder.castView(view, R.id.ll_call_other, "field 'llCallOther'");
        view = finder.findRequiredView(source, R.id.ib_call_refuse, "field 'ibCallRefuse' and method 'onViewClicked'");
        target.ibCallRefuse = finder.castView(view, R.id.ib_call_refuse, "field 'ibCallRefuse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_agora_call, "field 'activityAgoraCall'");
        target.activityAgoraCall = finder.castView(view, R.id.activity_agora_call, "field 'activityAgoraCall'");
        view = finder.findRequiredView(source, R.id.timer, "field 'cTimer'");
        target.cTimer = finder.castView(view, R.id.timer, "field 'cTimer'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the same nine fields that bind filled, so the target keeps no view references
        // after unbinding.
        target.remoteVideoViewContainer = null;
        target.localVideoViewContainer = null;
        target.ivCallCameraswitch = null;
        target.ivCallIcon = null;
        target.tvCallName = null;
        target.llCallOther = null;
        target.ibCallRefuse = null;
        target.activityAgoraCall = null;
        target.cTimer = null;
    }
}
