/*
 * Binds the health data screen's views to the activity's fields and clears them again. bind looks
 * up each required view in the source by its resource id, casts it to the field's type and stores
 * it on the target. It also attaches a debounced click listener to the toolbar's right button that
 * forwards to onViewClicked. unbind sets every field that bind assigned back to null. bind has to
 * run before the activity touches any of these fields, and the fields must not be used after
 * unbind.
 */
package com.mellevan.children.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;
import com.mellevan.children.widget.CompatToolbar;
import com.mellevan.children.widget.ProgressView;

/**
 * The bound on T lets the binder write the activity's package-private fields directly, so this
 * class has to stay in the activity's package.
 */
public class HealthDataActivity$$ViewBinder<T extends com.mellevan.children.activity.HealthDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent, so the order of the pairs below does not matter; each pair first
   * finds the view and then casts it to the field's declared type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each view must be stored on the target before
    // the next lookup overwrites it.
    View view;
    // The description names both the field and the click method that need this view; ButterKnife
    // puts it in the exception it throws when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_tollbar_right, "field 'btnTollbarRight' and method 'onViewClicked'");
    target.btnTollbarRight = finder.castView(view, R.id.btn_tollbar_right, "field 'btnTollbarRight'");
    // The debouncing listener drops a repeat click that arrives in quick succession, so a double
    // tap opens the edit screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on because onViewClicked switches on the view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_familyname, "field 'tvHealthdataFamilyname'");
    target.tvHealthdataFamilyname = finder.castView(view, R.id.tv_healthdata_familyname, "field 'tvHealthdataFamilyname'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_blood, "field 'tvHealthdataBlood'");
    target.tvHealthdataBlood = finder.castView(view, R.id.tv_healthdata_blood, "field 'tvHealthdataBlood'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_stature, "field 'tvHealthdataStature'");
    target.tvHealthdataStature = finder.castView(view, R.id.tv_healthdata_stature, "field 'tvHealthdataStature'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_weight, "field 'tvHealthdataWeight'");
    target.tvHealthdataWeight = finder.castView(view, R.id.tv_healthdata_weight, "field 'tvHealthdataWeight'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_waistline, "field 'tvHealthdataWaistline'");
    target.tvHealthdataWaistline = finder.castView(view, R.id.tv_healthdata_waistline, "field 'tvHealthdataWaistline'");
    // castView infers the target type from the field, so this view must really be a ProgressView
    // in the layout or the cast fails.
    view = finder.findRequiredView(source, R.id.pb_healthdata_healthscore, "field 'pbHealthdataHealthscore'");
    target.pbHealthdataHealthscore = finder.castView(view, R.id.pb_healthdata_healthscore, "field 'pbHealthdataHealthscore'");
    view = finder.findRequiredView(source, R.id.tv_healthrecord_healthscore, "field 'tvHealthrecordHealthscore'");
    target.tvHealthrecordHealthscore = finder.castView(view, R.id.tv_healthrecord_healthscore, "field 'tvHealthrecordHealthscore'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_disease, "field 'tvHealthdataDisease'");
    target.tvHealthdataDisease = finder.castView(view, R.id.tv_healthdata_disease, "field 'tvHealthdataDisease'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_disease1, "field 'tvHealthdataDisease1'");
    target.tvHealthdataDisease1 = finder.castView(view, R.id.tv_healthdata_disease1, "field 'tvHealthdataDisease1'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_disease2, "field 'tvHealthdataDisease2'");
    target.tvHealthdataDisease2 = finder.castView(view, R.id.tv_healthdata_disease2, "field 'tvHealthdataDisease2'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_disease3, "field 'tvHealthdataDisease3'");
    target.tvHealthdataDisease3 = finder.castView(view, R.id.tv_healthdata_disease3, "field 'tvHealthdataDisease3'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_disease4, "field 'tvHealthdataDisease4'");
    target.tvHealthdataDisease4 = finder.castView(view, R.id.tv_healthdata_disease4, "field 'tvHealthdataDisease4'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_normal, "field 'tvHealthdataNormal'");
    target.tvHealthdataNormal = finder.castView(view, R.id.tv_healthdata_normal, "field 'tvHealthdataNormal'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_abnormal, "field 'tvHealthdataAbnormal'");
    target.tvHealthdataAbnormal = finder.castView(view, R.id.tv_healthdata_abnormal, "field 'tvHealthdataAbnormal'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_height, "field 'tvHealthdataHeight'");
    target.tvHealthdataHeight = finder.castView(view, R.id.tv_healthdata_height, "field 'tvHealthdataHeight'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_low, "field 'tvHealthdataLow'");
    target.tvHealthdataLow = finder.castView(view, R.id.tv_healthdata_low, "field 'tvHealthdataLow'");
    // The tab layout and the pager are only stored here; the activity links them to each other
    // later.
    view = finder.findRequiredView(source, R.id.tl_healthdata, "field 'tlHealthdata'");
    target.tlHealthdata = finder.castView(view, R.id.tl_healthdata, "field 'tlHealthdata'");
    view = finder.findRequiredView(source, R.id.vp_healthdata, "field 'vpHealthdata'");
    target.vpHealthdata = finder.castView(view, R.id.vp_healthdata, "field 'vpHealthdata'");
    // tvHdAge is declared second in the activity but bound last; only the id and the field have to
    // match.
    view = finder.findRequiredView(source, R.id.tv_hd_age, "field 'tvHdAge'");
    target.tvHdAge = finder.castView(view, R.id.tv_hd_age, "field 'tvHdAge'");
  }

  /**
   * Holds the same 21 fields that bind assigns, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.btnTollbarRight = null;
    target.toolbar = null;
    target.tvHealthdataFamilyname = null;
    target.tvHealthdataBlood = null;
    target.tvHealthdataStature = null;
    target.tvHealthdataWeight = null;
    target.tvHealthdataWaistline = null;
    target.pbHealthdataHealthscore = null;
    target.tvHealthrecordHealthscore = null;
    target.tvHealthdataDisease = null;
    target.tvHealthdataDisease1 = null;
    target.tvHealthdataDisease2 = null;
    target.tvHealthdataDisease3 = null;
    target.tvHealthdataDisease4 = null;
    target.tvHealthdataNormal = null;
    target.tvHealthdataAbnormal = null;
    target.tvHealthdataHeight = null;
    target.tvHealthdataLow = null;
    target.tlHealthdata = null;
    target.vpHealthdata = null;
    target.tvHdAge = null;
  }
}
