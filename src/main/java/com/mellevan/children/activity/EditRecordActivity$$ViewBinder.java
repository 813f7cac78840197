/*
 * Connects EditRecordActivity's annotated fields to the views of its inflated layout and routes
 * taps to its click handler. bind looks up each view by resource id in source, casts it to the
 * field's type and stores it on target. The toolbar's right button and the blood-type row also get
 * a click listener that forwards to target.onViewClicked. unbind clears the same eleven fields
 * that bind sets.
 */
package com.mellevan.children.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;

public class EditRecordActivity$$ViewBinder<T extends EditRecordActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and the quoted text names
        // the field and method in that error. view is kept so the listener can be attached after
        // the cast.
        view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight' and method 'onViewClicked'");
        target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the next frame, so a
        // fast double tap on save reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // castView throws if the found view isn't assignable to the field's declared type. For
        // example, etEditrecordBlood is declared as a TextView in the activity, so any TextView in
        // the layout passes.
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.etEditrecordBlood = finder.castView(finder.findRequiredView(source, R.id.et_editrecord_blood, "field 'etEditrecordBlood'"), R.id.et_editrecord_blood, "field 'etEditrecordBlood'");
        target.etEditrecordStature = finder.castView(finder.findRequiredView(source, R.id.et_editrecord_stature, "field 'etEditrecordStature'"), R.id.et_editrecord_stature, "field 'etEditrecordStature'");
        target.etEditrecordWeight = finder.castView(finder.findRequiredView(source, R.id.et_editrecord_weight, "field 'etEditrecordWeight'"), R.id.et_editrecord_weight, "field 'etEditrecordWeight'");
        target.etEditrecordWaistline = finder.castView(finder.findRequiredView(source, R.id.et_editrecord_waistline, "field 'etEditrecordWaistline'"), R.id.et_editrecord_waistline, "field 'etEditrecordWaistline'");
        target.tvEditrecordBlood = finder.castView(finder.findRequiredView(source, R.id.tv_editrecord_blood, "field 'tvEditrecordBlood'"), R.id.tv_editrecord_blood, "field 'tvEditrecordBlood'");
        target.tvEditrecordStature = finder.castView(finder.findRequiredView(source, R.id.tv_editrecord_stature, "field 'tvEditrecordStature'"), R.id.tv_editrecord_stature, "field 'tvEditrecordStature'");
        target.tvEditrecordWeight = finder.castView(finder.findRequiredView(source, R.id.tv_editrecord_weight, "field 'tvEditrecordWeight'"), R.id.tv_editrecord_weight, "field 'tvEditrecordWeight'");
        target.tvEditrecordWaistline = finder.castView(finder.findRequiredView(source, R.id.tv_editrecord_waistline, "field 'tvEditrecordWaistline'"), R.id.tv_editrecord_waistline, "field 'tvEditrecordWaistline'");
        // The blood-type row is clickable rather than the blood field itself. Its tap also goes to
        // onViewClicked, which switches on the view id.
        view = finder.findRequiredView(source, R.id.ll_edit_record_blood, "field 'llEditRecordBlood' and method 'onViewClicked'");
        target.llEditRecordBlood = finder.castView(view, R.id.ll_edit_record_blood, "field 'llEditRecordBlood'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields keeps the activity from holding view references after unbind.
        target.btnTollbarRight = null;
        target.toolbar = null;
        target.etEditrecordBlood = null;
        target.etEditrecordStature = null;
        target.etEditrecordWeight = null;
        target.etEditrecordWaistline = null;
        target.tvEditrecordBlood = null;
        target.tvEditrecordStature = null;
        target.tvEditrecordWeight = null;
        target.tvEditrecordWaistline = null;
        target.llEditRecordBlood = null;
    }
}
