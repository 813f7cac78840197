/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): a plain View that
 * holds the data, axes, legend and marker the app gives it, so a test can read them back. It
 * draws each data set as a simple polyline and the marker of a selected value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private MarkerView mMarkerView;
    private LineData mData;
    private Highlight mHighlight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    /**
     * Ignores the text, which MPAndroidChart draws as the chart's description.
     */
    public void setDescription(String desc) {
    }

    /**
     * Ignored here, like setScaleEnabled; MPAndroidChart turns the drag and pinch-zoom gestures on
     * or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /** sets scaling on both axes */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * Selects the value at xIndex in the data set at dataSetIndex, as a tap on it would, and hands
     * it to the marker's refreshContent. Nothing is selected when there is no such value.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        mHighlight = null;
        ILineDataSet set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : set.getEntryForXIndex(xIndex);
        if (e != null) {
            mHighlight = new Highlight(xIndex, dataSetIndex);
            if (mMarkerView != null) {
                mMarkerView.refreshContent(e, mHighlight);
                mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || getWidth() == 0 || getHeight() == 0)
            return;
        // value range: the left axis' custom bounds, else the data's
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getVal());
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        if (mAxisLeft.isAxisMinCustom())
            min = mAxisLeft.getAxisMinimum();
        if (mAxisLeft.isAxisMaxCustom())
            max = mAxisLeft.getAxisMaximum();
        if (min > max)
            return;
        float range = max > min ? max - min : 1f;
        float step = getWidth() / (float) Math.max(mData.getXValCount() - 1, 1);

        mPaint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = e.getXIndex() * step;
                float y = getHeight() - (e.getVal() - min) / range * getHeight();
                if (i == 0)
                    path.moveTo(x, y);
                else
                    path.lineTo(x, y);
            }
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, mPaint);
        }

        if (mHighlight != null && mMarkerView != null) {
            Entry e = mData.getDataSetByIndex(mHighlight.getDataSetIndex()).getEntryForXIndex(mHighlight.getXIndex());
            float x = e.getXIndex() * step;
            float y = getHeight() - (e.getVal() - min) / range * getHeight();
            x += mMarkerView.getXOffset(x);
            y += mMarkerView.getYOffset(y);
            canvas.translate(x, y);
            mMarkerView.draw(canvas);
            canvas.translate(-x, -y);
        }
    }
}
