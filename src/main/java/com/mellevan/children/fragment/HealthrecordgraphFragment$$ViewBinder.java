/*
 * Connects the views of the shared health-chart layout to the fields of a
 * HealthrecordgraphFragment and releases them again. bind resolves twelve required ids under the
 * source root, and castView converts each view to its field type; here that makes
 * llHealthrecordLabel an AutoLinearLayout, while the sleep fragment types the same id as a
 * LinearLayout. unbind nulls the same twelve fields, so the two lists must stay in step.
 */
package com.mellevan.children.fragment;

import butterknife.ButterKnife;

import com.mellevan.children.R;

public class HealthrecordgraphFragment$$ViewBinder<T extends HealthrecordgraphFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id or a view of the wrong class ends binding with an exception naming the quoted
     * field, so no field is silently left null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.lineChart = finder.castView(finder.findRequiredView(source, R.id.lineChart,
                "field 'lineChart'"), R.id.lineChart, "field 'lineChart'");
        target.llHealthrecordLabel = finder.castView(finder.findRequiredView(source,
                R.id.ll_healthrecord_label, "field 'llHealthrecordLabel'"), R.id.ll_healthrecord_label,
                "field 'llHealthrecordLabel'");
        target.tvHealthdataY = finder.castView(finder.findRequiredView(source, R.id.tv_healthdata_y,
                "field 'tvHealthdataY'"), R.id.tv_healthdata_y, "field 'tvHealthdataY'");
        target.tvHealthdataX = finder.castView(finder.findRequiredView(source, R.id.tv_healthdata_x,
                "field 'tvHealthdataX'"), R.id.tv_healthdata_x, "field 'tvHealthdataX'");
        target.ivHealthDot = finder.castView(finder.findRequiredView(source, R.id.iv_health_dot,
                "field 'ivHealthDot'"), R.id.iv_health_dot, "field 'ivHealthDot'");
        target.tvHealthError = finder.castView(finder.findRequiredView(source, R.id.tv_health_error,
                "field 'tvHealthError'"), R.id.tv_health_error, "field 'tvHealthError'");
        // vHealthHight, vHealthLow and vHealthHeart are plain View fields, so they take the found
        // view without a cast.
        target.vHealthHight = finder.findRequiredView(source, R.id.v_health_hight, "field 'vHealthHight'");
        target.tvHealthHight = finder.castView(finder.findRequiredView(source, R.id.tv_health_hight,
                "field 'tvHealthHight'"), R.id.tv_health_hight, "field 'tvHealthHight'");
        target.vHealthLow = finder.findRequiredView(source, R.id.v_health_low, "field 'vHealthLow'");
        target.tvHealthLow = finder.castView(finder.findRequiredView(source, R.id.tv_health_low,
                "field 'tvHealthLow'"), R.id.tv_health_low, "field 'tvHealthLow'");
        target.vHealthHeart = finder.findRequiredView(source, R.id.v_health_heart, "field 'vHealthHeart'");
        target.tvHealthHeart = finder.castView(finder.findRequiredView(source, R.id.tv_health_heart,
                "field 'tvHealthHeart'"), R.id.tv_health_heart, "field 'tvHealthHeart'");
    }

    /**
     * Called via ButterKnife.unbind from onDestroyView, dropping references into the destroyed
     * view tree; the fields stay null until onCreateView binds again.
     */
    @Override
    public void unbind(T target) {
        target.lineChart = null;
        target.llHealthrecordLabel = null;
        target.tvHealthdataY = null;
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
