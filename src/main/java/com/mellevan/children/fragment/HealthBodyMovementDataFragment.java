/*
 * Draws a line chart of up to fourteen body-movement readings passed in through the fragment
 * arguments. onCreate reads the list once. onCreateView binds the shared health-chart layout, then
 * setupChart hides the parts this series does not use, fixes the axes, and builds the x labels and
 * y entries from the readings in reversed order. styleLineDataSet gives the single data set its
 * look, and analytics page tracking brackets each resume and pause.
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

public class HealthBodyMovementDataFragment extends Fragment {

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
     * The full argument list, which is never modified, so each setupChart call can rebuild from
     * it.
     */
    private List<SleepAndBreatheData.DataBean.BodyMovementBean> bodyMovements;
    /**
     * The at most fourteen entries actually charted, held as a reversed copy that is rebuilt on
     * each setupChart call.
     */
    private List<SleepAndBreatheData.DataBean.BodyMovementBean> recentMovements;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry a list under the key "bodyMovement". Without arguments,
        // getArguments() returns null and this line throws NullPointerException.
        bodyMovements = (List<SleepAndBreatheData.DataBean.BodyMovementBean>) getArguments().getSerializable("bodyMovement");

        Log.e("HealthBodyMovement", "bodyMovement = " + bodyMovements.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_healthdatagraph, container, false);
        ButterKnife.bind(this, view);
        //设置图表
        setupChart();
        return view;
    }

    private void setupChart() {
        tvHealthdataX.setText("时间");
        tvHealthdataY.setText("次数");
        // The vHealthHight/tvHealthHight pair, the dot and the error text are hidden but keep
        // their space, while the vHealthHeart/tvHealthHeart pair is removed from the layout with
        // GONE.
        tvHealthHight.setVisibility(View.INVISIBLE);
        vHealthHight.setVisibility(View.INVISIBLE);
        ivHealthDot.setVisibility(View.INVISIBLE);
        tvHealthError.setVisibility(View.INVISIBLE);
        tvHealthHeart.setVisibility(View.GONE);
        vHealthHeart.setVisibility(View.GONE);
        // The tvHealthLow label is reused to name this single series.
        tvHealthLow.setText("体动");
        XAxis xAxis = lineChart.getXAxis();
        //隐藏图例
        lineChart.getLegend().setEnabled(false);

        //X轴位于底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setTextSize(10f);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
        xAxis.setAxisLineColor(getResources().getColor(R.color.color_bule_2968f0));

        //获取左边的Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        //隐藏右边的Y轴
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(getResources().getColor(R.color.color_bule_2968f0));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.color_bule_2968f0));
        // With start-at-zero off and a fixed minimum and maximum, the y axis spans 2500 to 6500
        // whatever the readings are. Eight labels are requested without forcing the exact count.
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(2500f);
        leftAxis.setAxisMaxValue(6500f);
        leftAxis.setLabelCount(8, false);
        //获取x轴数据
        ArrayList<String> xValues = new ArrayList<>();
        //获取y轴数据
        List<Entry> yValues = new ArrayList<>();
        // Only the first fourteen entries are charted: 20 entries give subList(0, 14), and 9
        // entries give all 9. subList returns a view backed by bodyMovements.
        if (bodyMovements.size() > 14) {
            recentMovements = bodyMovements.subList(0, 14);
            Log.e("HealthBodyMovement", "bodyMovementList   " + recentMovements.toString());
        } else {
            recentMovements = bodyMovements.subList(0, bodyMovements.size());
        }
        // A copy, so this reverse leaves bodyMovements as it came and a rebuilt view draws the
        // same chart. With 20 entries, entry 13 plots at x index 0 and entry 0 plots at 13.
        recentMovements = new ArrayList<>(recentMovements);
        Collections.reverse(recentMovements);
        for (int i = 0; i < recentMovements.size(); i++) {
            SleepAndBreatheData.DataBean.BodyMovementBean bodyMovementBean = recentMovements.get(i);
            //y值
            double movementValue = bodyMovementBean.getSignDataValue();
            //测量时间
            String measureTime = bodyMovementBean.getMeasuretime();
            //去掉年份部分
            String timeLabel = measureTime.substring(5, measureTime.length());
            xValues.add(timeLabel);
            // The x index i matches the label's position in xValues, so both lists are filled in
            // the same loop and stay the same length.
            Entry entry = new Entry((float) movementValue, i);
            yValues.add(entry);
            Log.e("HealthBodyMovement", "时间  " + xValues.toString());
        }
        //y轴数据集
        LineDataSet lineDataSet = new LineDataSet(yValues, "体动");
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        styleLineDataSet(lineDataSet);
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);
        //构建一个LineData  将这个曲线和 X 轴标注传递进去
        LineData lineData = new LineData(xValues, lineDataSets);
        // The marker receives the same labels list the chart uses.
        MyMarkerView myMarkerView = new MyMarkerView(getActivity(), R.layout.marker_view_layout, xValues);
        lineChart.setMarkerView(myMarkerView);
        lineChart.setDescription(""); // 设置描述
        // With neither drag nor scaling allowed, the chart stays at its full x range.
        lineChart.setDragEnabled(false);// 是否可以拖拽
        lineChart.setScaleEnabled(false); // 是否可以缩放
        //将lineData传递给我们的lineChart
        lineChart.setData(lineData);


    }

    /**
     * Applies the series look: a smoothed cubic line, small circles in the same color resource as
     * the line, no value text, and a fixed highlight color. setDrawHorizontalHighlightIndicator is
     * also set by setupChart before this call.
     */
    private void styleLineDataSet(LineDataSet dataSet) {
        dataSet.setDrawCubic(true);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setDrawFilled(false);
        dataSet.setDrawCircles(true);
        dataSet.setCircleRadius(2f);
        dataSet.setLineWidth(3f);
        dataSet.setDrawValues(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSet.setColor(getResources().getColor(R.color.color_00b18c));
        dataSet.setCircleColor(getResources().getColor(R.color.color_00b18c));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name in onPause.
        MobclickAgent.onPageStart("HealthBodyMovement");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthBodyMovement");
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound fields are null, so setupChart may only run between onCreateView
        // and this point.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
