/*
 * Provides a DinamicX widget node that draws a chart with the F2 library from a JSON map
 * attribute. The node keeps the JSON from onSetMapAttribute and creates a DDF2CanvasView in
 * onCreateView. In onRenderView it attaches or updates a ChartAdapter carrying the measured size
 * and that JSON, then asks for a draw. ChartAdapter creates the F2Chart on first draw and picks
 * histogram, line or pie drawing from the type field. It forwards touches to the chart and
 * destroys it on size change or detach.
 */
package com.alibaba.lightapp.runtime.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.antgroup.antv.f2.F2CanvasView;
import com.antgroup.antv.f2.F2Chart;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import unnamed.ChartUtils;

public final class DXDDChartViewWidgetNode extends DXWidgetNode {
    /**
     * Chart description taken from the map attribute. Clones assign the same JSONObject reference,
     * so a clone and its source share one object.
     */
    private JSONObject data;

    public static final class DXDDChartViewWidgetNodeBuilder implements IDXBuilderWidgetNode {
        public final DXWidgetNode build(Object args) {
            return new DXDDChartViewWidgetNode();
        }
    }

    public final DXWidgetNode build(Object args) {
        return new DXDDChartViewWidgetNode();
    }

    /**
     * Nothing is copied, not even base-class state, unless the source is also a chart node.
     */
    public final void onClone(DXWidgetNode source, boolean deepClone) {
        if (source != null && source instanceof DXDDChartViewWidgetNode) {
            super.onClone(source, deepClone);
            DXDDChartViewWidgetNode other = (DXDDChartViewWidgetNode) source;
            this.data = other.data;
        }

    }

    public final View onCreateView(Context context) {
        DXDDChartViewWidgetNode.DDF2CanvasView canvasView = new DXDDChartViewWidgetNode.DDF2CanvasView(context) {
            protected final void onAttachedToWindow() {
                super.onAttachedToWindow();
                this.postCanvasDraw();
            }

            // Destroying the chart on detach nulls it. A later attach posts a draw, and
            // onCanvasDraw then creates a fresh chart.
            protected final void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if (this.adapter != null) {
                    this.adapter.onDestroy();
                }

            }
        };
        canvasView.initCanvasContext();
        return canvasView;
    }

    public final void onRenderView(Context context, View view) {
        if (view instanceof DXDDChartViewWidgetNode.DDF2CanvasView) {
            DXDDChartViewWidgetNode.DDF2CanvasView canvasView = (DXDDChartViewWidgetNode.DDF2CanvasView) view;
            // The first render creates the adapter with the measured size. Later renders reuse it
            // and only compare sizes.
            if (canvasView.adapter == null) {
                canvasView.setAdapter(new DXDDChartViewWidgetNode.ChartAdapter(canvasView, this.getMeasuredWidth(), this.getMeasuredHeight()));
            } else {
                F2CanvasView.Adapter currentAdapter = canvasView.adapter;
                if (currentAdapter instanceof DXDDChartViewWidgetNode.ChartAdapter) {
                    DXDDChartViewWidgetNode.ChartAdapter chartAdapter = (DXDDChartViewWidgetNode.ChartAdapter) currentAdapter;
                    // Size changed: drop the chart so it is recreated with the new size
                    if (chartAdapter.width != this.getMeasuredWidth() || chartAdapter.height != this.getMeasuredHeight()) {
                        // For example, a view measured 300x200 and now 320x200 loses its chart
                        // here and the width becomes 320. The next draw creates a 320x200 chart.
                        chartAdapter.onDestroy();
                        chartAdapter.width = this.getMeasuredWidth();
                        chartAdapter.height = this.getMeasuredHeight();
                    }
                }
            }

            if (canvasView.adapter instanceof DXDDChartViewWidgetNode.ChartAdapter) {
                DXDDChartViewWidgetNode.ChartAdapter chartAdapter = (DXDDChartViewWidgetNode.ChartAdapter) canvasView.adapter;
                // Pushes the current data on every render, even when unchanged, before the draw
                // request below.
                chartAdapter.data = this.data;
            }

            canvasView.postCanvasDraw();
        }

    }

    public final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void onSetMapAttribute(long key, JSONObject value) {
        // Only this key is read as chart data. Any other map attribute goes to the base class.
        if (key == 33556442494L) {
            this.data = value;
        } else {
            super.onSetMapAttribute(key, value);
        }

    }

    /**
     * Keeps its own reference to the adapter passed through setAdapter, so the node and the detach
     * hook can read it back.
     */
    static class DDF2CanvasView extends F2CanvasView {
        Adapter adapter;

        public DDF2CanvasView(Context context) {
            this(context, null);
        }

        public DDF2CanvasView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setAdapter(Adapter adapter) {
            super.setAdapter(adapter);
            this.adapter = adapter;
        }
    }

    static final class ChartAdapter implements F2CanvasView.Adapter, F2CanvasView.OnCanvasTouchListener {
        JSONObject data;
        private F2Chart chart;
        private F2CanvasView canvasView;
        int width;
        int height;

        ChartAdapter(F2CanvasView canvasView, int width, int height) {
            this.canvasView = canvasView;
            this.width = width;
            this.height = height;
            this.canvasView.setOnCanvasTouchListener(this);
        }

        /**
         * Draws nothing and logs when data is null or either size is zero. A 0x200 measurement,
         * for example, logs a size error.
         */
        public final void onCanvasDraw(F2CanvasView view) {
            JSONObject chartData = this.data;
            if (chartData == null) {
                Log.e("chart", "onCanvasDraw: data error");
            } else if (this.width != 0 && this.height != 0) {
                if (this.chart == null) {
                    try {
                        this.chart = F2Chart.create(view.getContext(), "DXDDChartViewWidgetNode", this.width, this.height);
                    } catch (Throwable e) {
                        return;
                    }
                }

                // An unrecognised type clears the chart and draws nothing, leaving it blank.
                this.chart.clear();
                this.chart.setCanvas(view);
                String type = chartData.getString("type");
                if ("histogram".equals(type)) {
                    ChartUtils.drawHistogram(this.chart, chartData);
                } else if ("lineChart".equals(type)) {
                    ChartUtils.drawLineChart(this.chart, chartData);
                } else if ("pieChart".equals(type)) {
                    ChartUtils.drawPieChart(this.chart, chartData);
                }

            } else {
                Log.e("chart", "onCanvasDraw: size error");
            }
        }

        /**
         * Safe to call repeatedly; after the first call the chart is null and nothing happens.
         */
        public final void onDestroy() {
            F2Chart currentChart = this.chart;
            if (currentChart != null) {
                currentChart.destroy();
                this.chart = null;
            }

        }

        /**
         * Touches that arrive before the chart exists, or after it is destroyed, are dropped.
         */
        public final void onTouch(F2CanvasView view, F2CanvasView.TouchEvent event) {
            F2Chart currentChart = this.chart;
            if (currentChart != null) {
                currentChart.postTouchEvent(event);
            }

        }
    }
}
