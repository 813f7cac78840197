/*
 * Draws heart-rate and breathing values, taken from a list passed in the fragment's arguments, as
 * two curves on one line chart. onCreate reads the list. onCreateView binds the views, then
 * setupChart labels the axes and hides unused legend items. It keeps at most the first 14 records,
 * reverses their order, and turns each record into an x label plus two entries that share an
 * index. styleDataSet gives both series the same shape but different colours, and the finished
 * chart cannot be dragged or scaled.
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

public class HealthBreatheDataFragment extends Fragment {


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
    /**
     * The records as passed in the arguments; setupChart reads them but works on a copy, so this
     * list is never changed.
     */
    private List<SleepAndBreatheData.DataBean.BodyMovementBean> bodyMovements;
    /**
     * At most 14 records, in reversed order; this is the list the chart is built from.
     */
    private List<SleepAndBreatheData.DataBean.BodyMovementBean> recentMovements;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unchecked cast. If "bodyMovement" is missing, getSerializable returns null and
        // setupChart throws at size().
        bodyMovements = (List<SleepAndBreatheData.DataBean.BodyMovementBean>) getArguments().getSerializable("bodyMovement");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_healthdatagraph, container, false);
        ButterKnife.bind(this, view);

        // setupChart needs the bound views, so it must run after ButterKnife.bind.
        setupChart();

        return view;
    }


    private void setupChart() {

        tvHealthdataY.setText("次数");
        tvHealthdataX.setText("时间");

        // Hides the high-value marker, the dot and the error text; the low and heart label slots
        // are reused below as names for the two series.
        tvHealthHight.setVisibility(View.INVISIBLE);
        vHealthHight.setVisibility(View.INVISIBLE);
        ivHealthDot.setVisibility(View.INVISIBLE);
        tvHealthError.setVisibility(View.INVISIBLE);

        tvHealthLow.setText("心率");
        tvHealthHeart.setText("呼吸");

        XAxis xAxis = lineChart.getXAxis();
        lineChart.getLegend().setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setTextSize(10f);
        // The x axis starts at index 0, where the first entry sits.
        xAxis.setAxisMinValue(0f);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
        xAxis.setAxisLineColor(getResources().getColor(R.color.color_bule_2968f0));

        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.color_bule_2968f0));
        // The y axis is fixed at 0 to 160, and forcing 9 labels spaces them every 20: 0, 20, …
        // 160.
        leftAxis.setStartAtZero(true);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(160f);
        leftAxis.setLabelCount(9, true);


        ArrayList<String> xValue = new ArrayList<>();
        ArrayList<Entry> heartRateData = new ArrayList<>();
        ArrayList<Entry> breathingData = new ArrayList<>();

        // show at most the first 14 records
        if (bodyMovements.size() > 14) {
            // Example: with 20 records, items 0 to 13 are kept.
            recentMovements = bodyMovements.subList(0, 14);
        } else {
            // With 14 or fewer records all are kept; an empty list gives no labels and no entries.
            recentMovements = bodyMovements.subList(0, bodyMovements.size());
        }
        // A copy, so the reverse below leaves the argument list as it came; a rebuilt view
        // draws the same chart.
        recentMovements = new ArrayList<>(recentMovements);

        // Example: with 20 records, records 0 to 13 are kept, and after reversing, record 13 sits
        // at chart index 0 and record 0 at index 13.
        Collections.reverse(recentMovements);

        for (int i = 0; i < recentMovements.size(); i++) {
            SleepAndBreatheData.DataBean.BodyMovementBean bodyMovementBean = recentMovements.get(i);
            double heartValue = bodyMovementBean.getHeartValue();  //心率
            double breathingValue = bodyMovementBean.getBreathingValue();  // 呼吸
            String measuretime = bodyMovementBean.getMeasuretime();  //时间

            // Drops the first five characters of measuretime; for example, a 16-character time
            // keeps its last 11. A time shorter than five characters throws.
            xValue.add(measuretime.substring(5, measuretime.length()));
            // Entry takes the value first and the x index second; both series use index i, so each
            // point lines up with xValue.get(i).
            heartRateData.add(new Entry((float) heartValue, i));
            breathingData.add(new Entry((float) breathingValue, i));
        }

        LineDataSet heartRateSet = new LineDataSet(heartRateData, "心率");
        LineDataSet breathingSet = new LineDataSet(breathingData, "呼吸");

        heartRateSet.setDrawHorizontalHighlightIndicator(false);
        breathingSet.setDrawHorizontalHighlightIndicator(false);
        // Type 0 colours the heart-rate set and type 1 the breathing set; any other type keeps the
        // library's default colour.
        styleDataSet(heartRateSet, 0);
        styleDataSet(breathingSet, 1);

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(heartRateSet);
        dataSets.add(breathingSet);

        // LineData pairs the x labels with both sets; there is one label per entry index.
        LineData data = new LineData(xValue, dataSets);

        // The marker gets the same label list, so a highlighted point can show its time.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.marker_view_layout, xValue);
        lineChart.setMarkerView(mv);

        // An empty description removes the chart's default description text.
        lineChart.setDescription("");
        // With drag and scale off, all the kept points (14 at most) always show at once.
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);


        // Data is set last, after the axes and marker are configured.
        lineChart.setData(data);
    }

    private void styleDataSet(LineDataSet dataSet, int type) {
        dataSet.setDrawCubic(true);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setDrawFilled(false);
        dataSet.setDrawCircles(true);

        dataSet.setCircleRadius(2f);
        dataSet.setLineWidth(3f);
        dataSet.setDrawValues(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);

        // Both series share this highlight colour; only the line and circle colours differ by
        // type.
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));

        switch (type) {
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

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("HealthBreatheData");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthBreatheData");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; the next onCreateView rebinds them and rebuilds the chart from
        // bodyMovements.
        ButterKnife.unbind(this);
    }
}
