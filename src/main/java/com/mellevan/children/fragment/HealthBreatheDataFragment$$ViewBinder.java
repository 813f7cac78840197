/*
 * Attaches the breathing chart fragment to twelve views of its inflated layout. bind finds each
 * view by id in the source and stores it in the target, casting it to the field's type. unbind
 * sets the same twelve fields to null. bind runs once per inflated view, before the fragment reads
 * any field, and unbind runs when that view is destroyed.
 */
package com.mellevan.children.fragment;

import butterknife.ButterKnife;

import com.mellevan.children.R;

public class HealthBreatheDataFragment$$ViewBinder<T extends HealthBreatheDataFragment> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's declared type and uses the
        // description string when the check fails.
        target.lineChart = finder.castView(finder.findRequiredView(source, R.id.lineChart, "field 'lineChart'"), R.id.lineChart, "field 'lineChart'");
        target.tvHealthdataY = finder.castView(finder.findRequiredView(source, R.id.tv_healthdata_y, "field 'tvHealthdataY'"), R.id.tv_healthdata_y, "field 'tvHealthdataY'");
        target.llHealthrecordLabel = finder.castView(finder.findRequiredView(source, R.id.ll_healthrecord_label, "field 'llHealthrecordLabel'"), R.id.ll_healthrecord_label, "field 'llHealthrecordLabel'");
        target.tvHealthdataX = finder.castView(finder.findRequiredView(source, R.id.tv_healthdata_x, "field 'tvHealthdataX'"), R.id.tv_healthdata_x, "field 'tvHealthdataX'");
        target.ivHealthDot = finder.castView(finder.findRequiredView(source, R.id.iv_health_dot, "field 'ivHealthDot'"), R.id.iv_health_dot, "field 'ivHealthDot'");
        target.tvHealthError = finder.castView(finder.findRequiredView(source, R.id.tv_health_error, "field 'tvHealthError'"), R.id.tv_health_error, "field 'tvHealthError'");
        // vHealthHight is declared as a plain View, so the found view is stored without a cast;
        // vHealthLow and vHealthHeart below work the same way.
        target.vHealthHight = finder.findRequiredView(source, R.id.v_health_hight, "field 'vHealthHight'");
        target.tvHealthHight = finder.castView(finder.findRequiredView(source, R.id.tv_health_hight, "field 'tvHealthHight'"), R.id.tv_health_hight, "field 'tvHealthHight'");
        target.vHealthLow = finder.findRequiredView(source, R.id.v_health_low, "field 'vHealthLow'");
        target.tvHealthLow = finder.castView(finder.findRequiredView(source, R.id.tv_health_low, "field 'tvHealthLow'"), R.id.tv_health_low, "field 'tvHealthLow'");
        target.vHealthHeart = finder.findRequiredView(source, R.id.v_health_heart, "field 'vHealthHeart'");
        target.tvHealthHeart = finder.castView(finder.findRequiredView(source, R.id.tv_health_heart, "field 'tvHealthHeart'"), R.id.tv_health_heart, "field 'tvHealthHeart'");
    }

    @Override
    public void unbind(T target) {
        // All twelve fields set in bind are cleared here; a field added to one method needs a
        // matching line in the other.
        target.lineChart = null;
        target.tvHealthdataY = null;
        target.llHealthrecordLabel = null;
        target.tvHealthdataX = null;
        target.ivHealthDot = null;
        target.tvHealthError = null;
        target.vHealthHight = null;
        target.tvHealthHight = null;
        target.vHealthLow = null;
        target.tvHealthLow = null;
        target.vHealthHeart = null;
        target.tvHealthHeart = null;
    }
}
