// Stand-in for the F2 chart library's chart (a renderer): it keeps the chart's spec (data source,
// geometries, axes, scales, coordinate, legend, padding) as it is built; render() marks the spec
// drawn, but no pixels are painted.
package com.antgroup.antv.f2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class F2Chart {

    /** A geometry of the chart (line or interval) and its mappings. */
    public static class Geom {
        public final String type;
        public String position;
        public String colorField;
        public String[] colors;
        public String adjust;

        Geom(String type) {
            this.type = type;
        }

        public Geom position(String position) {
            this.position = position;
            return this;
        }

        public Geom color(String field, String[] colors) {
            this.colorField = field;
            this.colors = colors;
            return this;
        }

        public Geom adjust(String adjust) {
            this.adjust = adjust;
            return this;
        }

        /**
         * The config is ignored in this stub, whereas F2 applies it as the geometry's style.
         */
        public Geom style(F2Config config) {
            return this;
        }

        /**
         * The size is ignored here, whereas F2 sets it as the geometry's fixed size.
         */
        public Geom fixedSize(float size) {
            return this;
        }

        /**
         * The shape is ignored here, whereas F2 sets it as the geometry's fixed shape.
         */
        public Geom fixedShape(String shape) {
            return this;
        }
    }

    /** Options of an axis, coordinate or tooltip, as JSON. */
    public static class ConfigBuilder<T extends ConfigBuilder<T>> {
        public final JSONObject options = new JSONObject();

        @SuppressWarnings("unchecked")
        T set(String key, Object value) {
            options.put(key, value);
            return (T) this;
        }
    }

    public static class AxisConfigBuilder extends ConfigBuilder<AxisConfigBuilder> {
        public AxisConfigBuilder lineHidden() {
            return set("line", false);
        }

        public AxisConfigBuilder labelHidden() {
            return set("label", false);
        }

        public AxisConfigBuilder gridHidden() {
            return set("grid", false);
        }
    }

    public static class CoordConfigBuilder extends ConfigBuilder<CoordConfigBuilder> {
        public CoordConfigBuilder type(String type) {
            return set("type", type);
        }

        public CoordConfigBuilder transposed(boolean transposed) {
            return set("transposed", transposed);
        }
    }

    public static class ToolTipConfigBuilder extends ConfigBuilder<ToolTipConfigBuilder> {
    }

    public final String name;
    public final int width;
    public final int height;
    public String source;
    public final List<Geom> geoms = new ArrayList<>();
    public final JSONObject axes = new JSONObject();
    public final JSONObject scales = new JSONObject();
    public final JSONObject legends = new JSONObject();
    public final List<String> interactions = new ArrayList<>();
    public JSONObject coord;
    public JSONObject tooltip;
    public double[] padding;
    public boolean rendered;
    public boolean destroyed;
    private F2CanvasView canvas;

    private F2Chart(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public static F2Chart create(Context context, String name, int width, int height) {
        return new F2Chart(name, width, height);
    }

    public void setCanvas(F2CanvasView canvas) {
        this.canvas = canvas;
    }

    /** Drops the spec, ready for a new one. */
    public void clear() {
        source = null;
        geoms.clear();
        axes.clear();
        scales.clear();
        legends.clear();
        interactions.clear();
        coord = null;
        tooltip = null;
        padding = null;
        rendered = false;
    }

    public void source(String json) {
        source = json;
    }

    public Geom line() {
        Geom geom = new Geom("line");
        geoms.add(geom);
        return geom;
    }

    public Geom interval() {
        Geom geom = new Geom("interval");
        geoms.add(geom);
        return geom;
    }

    public void setAxis(String field, AxisConfigBuilder config) {
        axes.put(field, config.options);
    }

    public void setAxis(String field, String json) {
        axes.put(field, JSONObject.parseObject(json));
    }

    public void setScale(String field, String json) {
        scales.put(field, JSONObject.parseObject(json));
    }

    public void setCoord(CoordConfigBuilder config) {
        coord = config.options;
    }

    public void legend(String field, String json) {
        legends.put(field, JSONObject.parseObject(json));
    }

    public void tooltip(ToolTipConfigBuilder config) {
        tooltip = config.options;
    }

    public void interaction(String type) {
        interactions.add(type);
    }

    public void padding(double left, double top, double right, double bottom) {
        padding = new double[] {left, top, right, bottom};
    }

    /**
     * This stub only flags the spec as rendered, whereas F2's render draws the chart onto its
     * canvas.
     */
    public void render() {
        rendered = true;
    }

    /**
     * The event is dropped here, whereas F2 hands it to the chart's interactions, such as the
     * tooltip.
     */
    public void postTouchEvent(F2CanvasView.TouchEvent event) {
    }

    public void destroy() {
        destroyed = true;
        canvas = null;
    }
}
