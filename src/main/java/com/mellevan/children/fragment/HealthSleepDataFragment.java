/*
 * Shows deep and light sleep minutes as two curves on the health-chart layout that the
 * blood-pressure fragment also inflates. onCreate takes the record list from the arguments, and
 * onCreateView inflates and binds the views, then calls drawSleepChart. drawSleepChart relabels
 * the shared legend, configures both axes, turns at most fourteen records into chart entries and
 * hands them to the chart. styleLineDataSet gives each curve its look, the resume and pause
 * callbacks mark the page for Umeng analytics, and onDestroyView releases the bound views.
 */
package com.mellevan.children.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mellevan.children.R;
import com.mellevan.children.model.SleepAndBreatheData;
import com.mellevan.children.widget.MyMarkerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthSleepDataFragment extends Fragment {

    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.tv_healthdata_y)
    TextView tvHealthdataY;
    @Bind(R.id.ll_healthrecord_label)
    LinearLayout llHealthrecordLabel;
    @Bind(R.id.tv_healthdata_x)
    TextView tvHealthdataX;
    @Bind(R.id.iv_health_dot)
    ImageView ivHealthDot;
    @Bind(R.id.tv_health_error)
    TextView tvHealthError;
    @Bind(R.id.v_health_hight)
    View vHealthHight;
    @Bind(R.id.tv_health_hight)
    TextView tvHealthHight;
    @Bind(R.id.v_health_low)
    View vHealthLow;
    @Bind(R.id.tv_health_low)
    TextView tvHealthLow;
    @Bind(R.id.v_health_heart)
    View vHealthHeart;
    @Bind(R.id.tv_health_heart)
    TextView tvHealthHeart;

    //睡眠质量集合
    private List<SleepAndBreatheData.DataBean.SleepQualityBean> sleepQualities;
    //最近的睡眠质量数据（最多14条）
    private List<SleepAndBreatheData.DataBean.SleepQualityBean> recentSleepQualities;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments Bundle carrying a serialized List under "sleepQuality"; the cast is
        // unchecked, so a wrong element type only surfaces when drawSleepChart reads the elements.
        sleepQualities = (List<SleepAndBreatheData.DataBean.SleepQualityBean>) getArguments().getSerializable("sleepQuality");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_healthdatagraph, container, false);
        ButterKnife.bind(this, view);

        // Must follow bind, because every view field it touches is filled there; it runs again for
        // each new view, rebuilding the chart from sleepQualities.
        drawSleepChart();

        return view;
    }

    /**
     * 画睡眠质量图
     */
    private void drawSleepChart() {
        //设置横纵坐标的名称
        tvHealthdataX.setText("时间");
        tvHealthdataY.setText("分钟");
        //隐藏高压和异常
        tvHealthHight.setVisibility(View.INVISIBLE);
        vHealthHight.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE, so the hidden legend items keep their space in the label
        // row.
        ivHealthDot.setVisibility(View.INVISIBLE);
        tvHealthError.setVisibility(View.INVISIBLE);
        //设置心率和低压为深眠浅眠
        tvHealthLow.setText("深眠");
        // styleLineDataSet draws deep sleep in color_00b18c and light sleep in color_2865e9, the
        // colors the blood chart uses for its low-pressure and heart-rate curves.
        tvHealthHeart.setText("浅眠");

        XAxis xAxis = lineChart.getXAxis();
        Legend legend = lineChart.getLegend();
        //隐藏标识
        legend.setEnabled(false);
        //设置x轴的数据显示在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        //设置x轴字体的大小
        xAxis.setTextSize(10f);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setAxisMinValue(0f);
        xAxis.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
        xAxis.setAxisLineColor(getResources().getColor(R.color.color_bule_2968f0));
        //获取左边Y轴
        YAxis yAxisLeft = lineChart.getAxisLeft();
        //获取右边Y轴
        YAxis yAxisRight = lineChart.getAxisRight();
        //隐藏右边Y轴
        yAxisRight.setEnabled(false);
        //左边Y轴坐标字体样式
        yAxisLeft.setTextSize(10f);
        yAxisLeft.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
        yAxisLeft.setAxisLineWidth(1f);
        yAxisLeft.setAxisLineColor(getResources().getColor(R.color.color_bule_2968f0));
        yAxisLeft.setStartAtZero(true);
        yAxisLeft.setAxisMinValue(0f);
        // The range is fixed at 0 to 480 minutes; with nine labels forced below, they fall every
        // 60 minutes: 0, 60, ..., 480.
        yAxisLeft.setAxisMaxValue(480f);
        yAxisLeft.setLabelCount(9, true);

        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> dataYaxis_sleepShallow = new ArrayList<>();
        ArrayList<Entry> dataYaxis_sleepDeep = new ArrayList<>();
        //最多取最近14条数据
        if (sleepQualities.size() > 14) {
            // An empty list gives a chart with no points.
            recentSleepQualities = sleepQualities.subList(0, 14);
        } else {
            // For 20 records the slice above holds indices 0 to 13; for 6 records this branch
            // keeps all six.
            recentSleepQualities = sleepQualities.subList(0, sleepQualities.size());
        }
        // A copy, so the reversal leaves sleepQualities as it came and a rebuilt view draws the
        // same chart. The first record of the incoming list ends up at the right-hand end of the
        // x axis.
        recentSleepQualities = new ArrayList<>(recentSleepQualities);
        // After the reversal, position i of the copy is x index i: with 14 records, incoming
        // record 13 lands at x 0 and record 0 at x 13.
        Collections.reverse(recentSleepQualities);
        for (int i = 0; i < recentSleepQualities.size(); i++) {
            SleepAndBreatheData.DataBean.SleepQualityBean sleepBean = recentSleepQualities.get(i);
            int deepSleepTime = sleepBean.getDeepSleepTime();
            int lightSleepTime = sleepBean.getLightSleepTime();
            String date = sleepBean.getDate();
            // The label drops the first five characters of the date, so each date needs at least
            // five characters; a ten-character value keeps its last five.
            xValues.add(date.substring(5, date.length()));

            // Entry takes the value first and the x index second, so each point sits at index i,
            // matching xValues.get(i).
            Entry sleepShallow = new Entry(lightSleepTime, i);
            Entry sleepDeep = new Entry(deepSleepTime, i);
            dataYaxis_sleepShallow.add(sleepShallow);
            dataYaxis_sleepDeep.add(sleepDeep);
        }

        LineDataSet dataSet_deepSleep = new LineDataSet(dataYaxis_sleepDeep, "深度睡眠");
        LineDataSet dataSet_lightSleep = new LineDataSet(dataYaxis_sleepShallow, "轻度睡眠");

        dataSet_deepSleep.setDrawHorizontalHighlightIndicator(false);
        dataSet_lightSleep.setDrawHorizontalHighlightIndicator(false);

        //设置曲线的外观
        styleLineDataSet(dataSet_deepSleep, 0);
        styleLineDataSet(dataSet_lightSleep, 1);

        //组装折线数据
        List<ILineDataSet> dataSetList = new ArrayList<>();
        dataSetList.add(dataSet_deepSleep);
        dataSetList.add(dataSet_lightSleep);
        // One label per x index; both data sets hold exactly as many entries as there are labels,
        // one per record.
        LineData data = new LineData(xValues, dataSetList);
        // The marker view receives the same label list as the chart data.
        MyMarkerView myMarkerView = new MyMarkerView(getActivity(), R.layout.marker_view_layout, xValues);
        lineChart.setMarkerView(myMarkerView);
        //设置描述
        lineChart.setDescription("");
        //禁止拖拽
        lineChart.setDragEnabled(false);
        //禁止缩放
        lineChart.setScaleEnabled(false);
        // Data is set last, once the axes, marker and gestures are configured.
        lineChart.setData(data);
    }

    /**
     * 设置曲线的外观
     **/
    private void styleLineDataSet(LineDataSet dataSet, int DataSetType) {
        dataSet.setDrawCubic(true);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setDrawFilled(false);
        dataSet.setDrawCircles(true);
        //设置点的大小
        dataSet.setCircleRadius(2f);
        //设置点的外部圆的宽度
        dataSet.setLineWidth(3f);
        dataSet.setDrawValues(false);
        //设置是否绘制水平高亮
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));

        switch (DataSetType) {
            case 0:
                dataSet.setColor(getResources().getColor(R.color.color_00b18c));
                dataSet.setCircleColor(getResources().getColor(R.color.color_00b18c));
                break;
            case 1:
                dataSet.setColor(getResources().getColor(R.color.color_2865e9));
                dataSet.setCircleColor(getResources().getColor(R.color.color_2865e9));
                break;
        }
    }

    /**
     * Paired with onPageEnd in onPause under the same page name, so Umeng can time visits to this
     * page.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("HealthSleepData");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("HealthSleepData");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound view fields are cleared; sleepQualities stays, so a recreated view
        // redraws the same chart.
        ButterKnife.unbind(this);
    }
}
