/*
 * Draws high pressure, low pressure and heart rate as three curves over time, giving each abnormal
 * reading its own circle color. newInstance stores a record count and the record list as
 * arguments, and onCreate reads them back. onCreateView binds the views, sets the legend texts and
 * passes either all records or a trailing slice to drawBloodChart. drawBloodChart fills the three
 * color fields and the chart entries in one loop; styleLineDataSet then reads those fields, so it
 * must run after that loop. The resume and pause callbacks report page start and end to Umeng
 * analytics.
 */
package com.mellevan.children.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.mellevan.children.model.BloodData;
import com.mellevan.children.widget.MyMarkerView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthrecordgraphFragment extends Fragment {

    private int position;
    private List<BloodData.DataBean.BooldBean.BloodDataBean> data;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.tv_healthdata_y)
    TextView tvHealthdataY;
    @Bind(R.id.ll_healthrecord_label)
    AutoLinearLayout llHealthrecordLabel;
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
    /**
     * Each slice is a subList view of data rather than a copy, and only the one matching position
     * is filled.
     */
    private List<BloodData.DataBean.BooldBean.BloodDataBean> sevenDayData;
    private List<BloodData.DataBean.BooldBean.BloodDataBean> fourteenDayData;
    private List<BloodData.DataBean.BooldBean.BloodDataBean> thirtyDayData;
    /**
     * One circle color per point, rebuilt by each drawBloodChart call; index i matches entry x
     * index i of the same series.
     */
    private ArrayList<Integer> highPressureColors;
    private ArrayList<Integer> lowPressureColors;
    private ArrayList<Integer> heartRateColors;

    /**
     * data is cast to Serializable, so the List passed in must implement it or this throws
     * ClassCastException; position is stored as given, with no check that it is one of the handled
     * counts.
     */
    public static final HealthrecordgraphFragment newInstance(int position, List<BloodData.DataBean.BooldBean.BloodDataBean> data) {
        HealthrecordgraphFragment f = new HealthrecordgraphFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("data", (Serializable) data);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        data = (List<BloodData.DataBean.BooldBean.BloodDataBean>) getArguments().getSerializable("data");
        // Logging data.toString() means a list missing from the arguments fails here, before any
        // view exists.
        Log.e("Healthrecord", "position  =  " + position + ",,," + "data  = " + data.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_healthdatagraph, container, false);
        ButterKnife.bind(this, view);

        // The texts are set on every new view, because each inflation creates fresh TextViews.
        tvHealthdataX.setText("时间");
        tvHealthdataY.setText("血压（mmHg）");
        tvHealthError.setText("异常");
        tvHealthLow.setText("低压");
        tvHealthHeart.setText("心率");
        tvHealthHight.setText("高压");

        // position is a record count, not a page index. 0 draws every record; 7, 14 and 30 draw at
        // most that many from the end of the (oldest-first) list, i.e. the newest; any other value
        // leaves the chart without data. For example, 20 records with position 14 draw the last 14,
        // and 5 records with 14 draw all 5.
        switch (position) {
            case 0:
                drawBloodChart(data);
                break;
            case 7:
                if (data.size() > 7) {
                    // Starting at size - 7 keeps the last seven records: 10 records give indices 3
                    // to 9.
                    sevenDayData = data.subList(data.size() - 7, data.size());
                } else {
                    // With seven or fewer records the whole list is used; an empty list yields a
                    // chart with no points.
                    sevenDayData = data.subList(0, data.size());
                }
                drawBloodChart(sevenDayData);
                break;
            case 14:
                if (data.size() > 14) {
                    fourteenDayData = data.subList(data.size() - 14, data.size());
                } else {
                    fourteenDayData = data.subList(0, data.size());
                }
                drawBloodChart(fourteenDayData);
                break;
            case 30:
                if (data.size() > 30) {
                    thirtyDayData = data.subList(data.size() - 30, data.size());
                } else {
                    thirtyDayData = data.subList(0, data.size());
                }
                drawBloodChart(thirtyDayData);
                break;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound views are cleared; data, the slices and the color lists survive until the
        // next onCreateView redraws.
        ButterKnife.unbind(this);
    }

    /**
     * 绘制血压图
     */
    private void drawBloodChart(List<BloodData.DataBean.BooldBean.BloodDataBean> data) {
        // Fresh lists on each call, so their sizes equal this call's record count;
        // styleLineDataSet, called after the loop, reads them.
        highPressureColors = new ArrayList<>();
        lowPressureColors = new ArrayList<>();
        heartRateColors = new ArrayList<>();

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
        xAxis.setAxisMinValue(0f);
        xAxis.setSpaceBetweenLabels(1); //控制x轴的间隔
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
        yAxisLeft.setStartAtZero(false);
        yAxisLeft.setAxisMinValue(40f);
        yAxisLeft.setAxisMaxValue(170f);
        // The range is fixed from 40 to 170 rather than starting at zero; with force false, seven
        // labels is a target and the library rounds the step.
        yAxisLeft.setLabelCount(7, false);
        ArrayList<Entry> dataYaxis_heartRate = new ArrayList<>();
        ArrayList<Entry> dataYaxis_lowPressure = new ArrayList<>();
        ArrayList<Entry> dataYaxis_highPressure = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            BloodData.DataBean.BooldBean.BloodDataBean bloodDataBean = data.get(i);
            String create_time = bloodDataBean.getCreate_time();
            // Labels drop the first five characters only when the timestamp is longer than five; a
            // sixteen-character value keeps its last eleven, and shorter values are shown whole.
            if (create_time.length() > 5)
                create_time = create_time.substring(5, create_time.length());
            int heart_rate = bloodDataBean.getHeart_rate();
            int high_pressure = bloodDataBean.getHigh_pressure();
            int low_pressure = bloodDataBean.getLow_pressure();
            xValues.add(create_time);
            boolean high_pressure_normal = bloodDataBean.isHigh_pressure_normal();
            boolean low_pressure_normal = bloodDataBean.isLow_pressure_normal();
            boolean heart_rate_normal = bloodDataBean.isHeart_rate_normal();

            // An abnormal reading gets color_fe3824 in any series, and a normal one gets that
            // series' own line color, so only the flagged points differ from their line.
            if (!high_pressure_normal) {
                highPressureColors.add(getResources().getColor(R.color.color_fe3824));
            } else {
                highPressureColors.add(getResources().getColor(R.color.color_40af05));
            }
            if (!low_pressure_normal) {
                lowPressureColors.add(getResources().getColor(R.color.color_fe3824));
            } else {
                lowPressureColors.add(getResources().getColor(R.color.color_00b18c));
            }
            if (!heart_rate_normal) {
                heartRateColors.add(getResources().getColor(R.color.color_fe3824));
            } else {
                heartRateColors.add(getResources().getColor(R.color.color_2865e9));
            }

            // Entry(value, xIndex): all three series share index i, which also indexes xValues and
            // the three color lists.
            Entry heartRate = new Entry(heart_rate, i);
            Entry lowPressure = new Entry(low_pressure, i);
            Entry highPressure = new Entry(high_pressure, i);
            dataYaxis_heartRate.add(heartRate);
            dataYaxis_lowPressure.add(lowPressure);
            dataYaxis_highPressure.add(highPressure);
        }

        LineDataSet dataSet_heartRate = new LineDataSet(dataYaxis_heartRate, "心率");
        dataSet_heartRate.setDrawHorizontalHighlightIndicator(false);
        LineDataSet dataSet_lowPressure = new LineDataSet(dataYaxis_lowPressure, "低压");
        dataSet_lowPressure.setDrawHorizontalHighlightIndicator(false);
        LineDataSet dataSet_highPressure = new LineDataSet(dataYaxis_highPressure, "高压");
        dataSet_highPressure.setDrawHorizontalHighlightIndicator(false);
        //设置曲线的外观
        styleLineDataSet(dataSet_heartRate, 2);
        styleLineDataSet(dataSet_lowPressure, 1);
        styleLineDataSet(dataSet_highPressure, 0);

        //组装折线数据
        List<ILineDataSet> dataSetList = new ArrayList<>();
        dataSetList.add(dataSet_heartRate);
        dataSetList.add(dataSet_lowPressure);
        dataSetList.add(dataSet_highPressure);
        LineData lineData = new LineData(xValues, dataSetList);
        // The marker view receives the same x labels as the chart data.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.marker_view_layout, xValues);
        lineChart.setMarkerView(mv);
        //设置描述
        lineChart.setDescription("");
        //设置禁止拖拽
        lineChart.setDragEnabled(false);
        //设置禁止缩放
        lineChart.setScaleEnabled(false);
        // Set last, once the axes, marker and gestures are configured.
        lineChart.setData(lineData);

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
        //点点和点周围的边圈颜色
        switch (DataSetType) {
            case 0:
                dataSet.setColor(getResources().getColor(R.color.color_40af05));
                // setCircleColors takes one color per entry in x order, matching the list that was
                // built alongside the entries.
                dataSet.setCircleColors(highPressureColors);
                break;
            case 1:
                dataSet.setColor(getResources().getColor(R.color.color_00b18c));
                dataSet.setCircleColors(lowPressureColors);
                break;
            case 2:
                dataSet.setColor(getResources().getColor(R.color.color_2865e9));
                dataSet.setCircleColors(heartRateColors);
                break;
        }
    }

    /**
     * Paired with onPageEnd in onPause under the same page name, "Healthrecord".
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("Healthrecord");
    }

    /**
     * Ends the Umeng page period begun in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("Healthrecord");
    }


}
