/*
 * Binds the twelve views of the health-data chart layout into HealthBodyMovementDataFragment and
 * nulls them all on unbind. These are the chart, the two axis texts, the label row, the dot, the
 * error text, and three pairs of a plain view and a text view. Each lookup goes by resource id.
 * Most results are cast to the field's type, while the three plain View fields take the found view
 * as is. bind must complete before the fragment configures the chart.
 */
package com.mellevan.children.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.mellevan.children.R;

public class HealthBodyMovementDataFragment$$ViewBinder<T extends com.mellevan.children.fragment.HealthBodyMovementDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any id absent from the inflated layout makes findRequiredView fail, and the quoted field
    // name appears in the error.
    view = finder.findRequiredView(source, R.id.lineChart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.lineChart, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_y, "field 'tvHealthdataY'");
    target.tvHealthdataY = finder.castView(view, R.id.tv_healthdata_y, "field 'tvHealthdataY'");
    view = finder.findRequiredView(source, R.id.ll_healthrecord_label, "field 'llHealthrecordLabel'");
    target.llHealthrecordLabel = finder.castView(view, R.id.ll_healthrecord_label, "field 'llHealthrecordLabel'");
    view = finder.findRequiredView(source, R.id.tv_healthdata_x, "field 'tvHealthdataX'");
    target.tvHealthdataX = finder.castView(view, R.id.tv_healthdata_x, "field 'tvHealthdataX'");
    view = finder.findRequiredView(source, R.id.iv_health_dot, "field 'ivHealthDot'");
    target.ivHealthDot = finder.castView(view, R.id.iv_health_dot, "field 'ivHealthDot'");
    view = finder.findRequiredView(source, R.id.tv_health_error, "field 'tvHealthError'");
    target.tvHealthError = finder.castView(view, R.id.tv_health_error, "field 'tvHealthError'");
    view = finder.findRequiredView(source, R.id.v_health_hight, "field 'vHealthHight'");
    // The field is declared as View, so the found view is assigned without a cast.
    target.vHealthHight = view;
    view = finder.findRequiredView(source, R.id.tv_health_hight, "field 'tvHealthHight'");
    target.tvHealthHight = finder.castView(view, R.id.tv_health_hight, "field 'tvHealthHight'");
    view = finder.findRequiredView(source, R.id.v_health_low, "field 'vHealthLow'");
    target.vHealthLow = view;
    view = finder.findRequiredView(source, R.id.tv_health_low, "field 'tvHealthLow'");
    target.tvHealthLow = finder.castView(view, R.id.tv_health_low, "field 'tvHealthLow'");
    view = finder.findRequiredView(source, R.id.v_health_heart, "field 'vHealthHeart'");
    target.vHealthHeart = view;
    view = finder.findRequiredView(source, R.id.tv_health_heart, "field 'tvHealthHeart'");
    target.tvHealthHeart = finder.castView(view, R.id.tv_health_heart, "field 'tvHealthHeart'");
  }

  /**
   * Clears every field bound above, so the fragment no longer references views of a destroyed
   * layout.
   */
  @Override public void unbind(T target) {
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
