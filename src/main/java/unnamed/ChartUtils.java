/*
 * Turns a JSON payload of "data" rows plus an optional "config" object into an F2 line, bar or pie
 * chart. Each public draw method first reads the rows. It then resolves the x, y and group field
 * names from config, with defaults, and checks every row. Next it picks a color list, loads the
 * rows as the chart source and applies padding and the geometry. The line and bar paths then run
 * the shared axis, scale, legend, interaction and rotate helpers, while the pie path sets up its
 * own axes and coordinates; every path ends with render. The small getters catch every exception
 * and return a default, so a missing or malformed config key falls back instead of stopping the
 * draw.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.antgroup.antv.f2.F2Chart;
import com.antgroup.antv.f2.F2Config;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds no per-call state: every member is static, and the only shared data is the fixed color
 * table.
 */
public final class ChartUtils {
    /**
     * Fallback colors, used when config gives no color list of the right length; buildPalette
     * walks them in order and wraps around after the 38th entry.
     */
    private static final String[] palette = { "#1890FF", "#2FC25B", "#FACC14", "#223273", "#8543E0", "#13C2C2", "#3436C7", "#F04864", "#808A87", "#CCCCCC", "#808069", "#FAFFF0", "#E6E6E6", "#FAF0E6", "#9C661F", "#E3CF57", "#FF7F50", "#FFD700", "#FF6347", "#FF7D40", "#00FFFF", "#C76114", "#7FFF00", "#F4A460", "#40E0D0", "#D2B48C", "#082E54", "#BC8F8F", "#228B22", "#A0522D", "#6B8E23", "#C76114", "#03A89E", "#DA70D6", "#191970", "#8A2BE2", "#00C78C", "#9933FA" };

    /**
     * Returns true only for a non-empty array where every row yields non-empty text for the x, y
     * and group keys; numbers pass because getString uses toString. A row that cannot be read as
     * an object makes the read throw, and the catch turns that into false as well.
     */
    private static boolean isValidGroupedData(String xKey, String yKey, String groupKey, JSONArray jsonarray) {
        if (jsonarray.size() == 0) {
            return false;
        }
        JSONObject json;
        for (int i = 0; i < jsonarray.size(); i++) {
            try {
                json = jsonarray.getJSONObject(i);
                String x = ChartUtils.getString(json, xKey, null);
                String y = ChartUtils.getString(json, yKey, null);
                String group = ChartUtils.getString(json, groupKey, null);
                if (TextUtils.isEmpty(x) || TextUtils.isEmpty(y) || TextUtils.isEmpty(group)) {
                    return false;
                }
            } catch (Throwable throwable) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same check as isValidGroupedData without the group key; used by the pie chart, where each x
     * value is its own slice.
     */
    private static boolean isValidData(String xKey, String yKey, JSONArray jsonarray) {
        if (jsonarray.size() == 0) {
            return false;
        }
        JSONObject json;
        for (int i = 0; i < jsonarray.size(); i++) {
            try {
                json = jsonarray.getJSONObject(i);
                String x = ChartUtils.getString(json, xKey, null);
                String y = ChartUtils.getString(json, yKey, null);
                if (TextUtils.isEmpty(x) || TextUtils.isEmpty(y)) {
                    return false;
                }
            } catch (Throwable throwable) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts distinct values of key, with a missing key counted as one null value: for groups A,
     * B, A it returns 2, which sets how many colors are needed. It has no catch; in this file it
     * is called only after validation has rejected rows that are not objects.
     */
    private static int countDistinct(String key, JSONArray jsonarray) {
        if (jsonarray.size() == 0) {
            return 0;
        }
        ArrayList arraylist = new ArrayList();
        JSONObject json;
        for (int i = 0; i < jsonarray.size(); ++i) {
            json = jsonarray.getJSONObject(i);
            String value = ChartUtils.getString(json, key, null);
            if (!arraylist.contains(value)) {
                arraylist.add(value);
            }
        }

        return arraylist.size();
    }

    /**
     * Draws one line per distinct group value; it logs and returns without drawing when data is
     * missing, empty or fails validation.
     */
    public static void drawLineChart(F2Chart f2chart, JSONObject jsonobject) {
        JSONArray jsonarray = getJsonArray(jsonobject, "data");
        if ((jsonarray == null) || (jsonarray.size() == 0)) {
            MiniAppLogger.log("mini_widget", "ChartUtils", new Object[] { "drawLineChart data null" });
            return;
        }

        // Config may be absent; getString then lands in its catch and the defaults x, y and type
        // are used.
        JSONObject json = jsonobject.getJSONObject("config");
        String xKey = ChartUtils.getString(json, "xAxisDataKey", "x");
        String yKey = ChartUtils.getString(json, "yAxisDataKey", "y");
        String groupKey = ChartUtils.getString(json, "groupDataKey", "type");

        if (!isValidGroupedData(xKey, yKey, groupKey, jsonarray)) {
            MiniAppLogger.log("mini_widget", "ChartUtils", new Object[] { "drawLineChart data error" });
            return;
        }

        String lineShape = ChartUtils.getString(json, "lineShape", "line");
        String[] colors = ChartUtils.getStringArray(json, "color");
        int groupCount = ChartUtils.countDistinct(groupKey, jsonarray);
        String[] palette;
        // Configured colors are used only when there is exactly one per distinct group; with three
        // groups and two colors, a generated three-entry palette replaces them.
        if ((colors == null) || (groupCount != colors.length)) {
            palette = buildPalette(groupCount);
        }
        else {
            palette = colors;
        }

        // The chart source is the original rows serialized to JSON text.
        f2chart.source(jsonarray.toJSONString());

        applyPadding(f2chart, json);

        // Position "x*y" maps the x field to one axis and the y field to the other; color splits
        // the lines by the group field using the chosen palette, and lineShape defaults to "line".
        f2chart.line()
        .position(xKey + "*" + yKey)
        .color(groupKey, palette)
        .fixedSize(1.0F)
        .fixedShape(lineShape);

        applyAxes(xKey, yKey, f2chart, json);
        applyScales(xKey, yKey, f2chart, json);
        applyLegend(groupKey, f2chart, json);
        applyInteractions(f2chart, json);
        applyRotate(f2chart, json);

        // Render is called only after every setting above has been applied.
        f2chart.render();
    }

    /**
     * Draws grouped bars, with the same validation and color rules as drawLineChart.
     */
    public static void drawHistogram(F2Chart f2chart, JSONObject jsonobject) {
        JSONArray jsonarray = getJsonArray(jsonobject, "data");
        if ((jsonarray == null) || (jsonarray.size() == 0)) {
            MiniAppLogger.log("mini_widget", "ChartUtils", new Object[] { "drawHistogram data null" });
            return;
        }

        JSONObject json = jsonobject.getJSONObject("config");
        String xKey = ChartUtils.getString(json, "xAxisDataKey", "x");
        String yKey = ChartUtils.getString(json, "yAxisDataKey", "y");
        String groupKey = ChartUtils.getString(json, "groupDataKey", "type");
        if (!ChartUtils.isValidGroupedData(xKey, yKey, groupKey, jsonarray)) {
            MiniAppLogger.log("mini_widget", "ChartUtils", new Object[] { "drawHistogram data error" });
            return;
        }

        String colors[] = ChartUtils.getStringArray(json, "color");
        int groupCount = ChartUtils.countDistinct(groupKey, jsonarray);
        String palette[];
        if (colors == null || groupCount != colors.length) {
            palette = buildPalette(groupCount);
        }
        else {
            palette = colors;
        }

        f2chart.source(jsonarray.toJSONString());
        applyPadding(f2chart, json);

        String adjust;
        // A truthy "stack" flag stacks the bars of one x value on top of each other; otherwise
        // "dodge" places them side by side.
        if (!getBoolean(json, "stack")) {
            adjust = "dodge";
        }
        else {
            adjust = "stack";
        }
        (f2chart.interval()
         .position(xKey + "*" + yKey))
        .color(groupKey, palette)
        .adjust(adjust);

        applyAxes(xKey, yKey, f2chart, json);
        applyScales(xKey, yKey, f2chart, json);
        applyLegend(groupKey, f2chart, json);
        applyInteractions(f2chart, json);
        applyRotate(f2chart, json);

        f2chart.render();
    }

    /**
     * Builds a pie: each row becomes a slice colored by its x value, and the slices are stacked in
     * a polar coordinate system.
     */
    public static void drawPieChart(F2Chart f2chart, JSONObject jsonobject) {
        JSONArray jsonarray = getJsonArray(jsonobject, "data");
        if (jsonarray == null || jsonarray.size() == 0) {
            MiniAppLogger.log("mini_widget", "ChartUtils", new Object[] { "drawPieChart data null" });
            return;
        }

        JSONObject json = jsonobject.getJSONObject("config");
        String xKey = ChartUtils.getString(json, "xAxisDataKey", "x");
        String yKey = ChartUtils.getString(json, "yAxisDataKey", "y");
        if (!ChartUtils.isValidData(xKey, yKey, jsonarray)) {
            MiniAppLogger.log("mini_widget", "ChartUtils", new Object[] { "drawPieChart data error" });
            return;
        }

        String colors[] = ChartUtils.getStringArray(json, "color");
        // Needs one color per distinct x value rather than per group.
        int colorCount = ChartUtils.countDistinct(xKey, jsonarray);
        String palette[];
        if (colors == null || colorCount != colors.length) {
            palette = buildPalette(colorCount);
        }
        else {
            palette = colors;
        }

        JSONObject pieStyle = getJsonObject(json, "pieChartStyle");
        // pieChartStyle.legend picks the label text: "num", "percentage", or anything else to keep
        // the labels as they are.
        String legend = ChartUtils.getString(pieStyle, "legend", "default");
        double total = 0.0D;
        // The total is only needed for percentages; a missing or unparseable y counts as 0.
        if ("percentage".equals(legend)) {
            for (int i = 0; i < jsonarray.size(); i++) {
                total += ChartUtils.getDouble(jsonarray.getJSONObject(i), yKey);
            }

        }

        // Rebuilds the rows keeping only the x, y and "a" fields, so any other field is dropped
        // from the chart source.
        JSONArray slices = new JSONArray();
        JSONObject row;
        for (int i = 0; i < jsonarray.size(); i++) {
            row = jsonarray.getJSONObject(i);
            double value = ChartUtils.getDouble(row, yKey);
            String label = ChartUtils.getString(row, xKey, "");
            // Field "a" defaults to "1", so rows without it share one category and stack into a
            // single ring.
            String group = ChartUtils.getString(row, "a", "1");
            if ("num".equals(legend)) {
                // A value of 30 and the label "Food" give "30.0 Food", because a double is
                // concatenated.
                label = value + " " + label;
            }
            else if (("percentage".equals(legend)) && (total > 0.0D)) {
                // Values 1 and 3 give a total of 4, so the first label becomes "25.0% ..."; the
                // "#.0" pattern drops a zero integer part, so 0.5 percent prints as ".5%". A total
                // of 0 leaves the label unchanged and avoids dividing by zero.
                double percent = value / total * 100D;
                label = (new DecimalFormat("#.0")).format(percent) + "% " + label;
            }

            JSONObject slice = new JSONObject();
            slice.put(xKey, label);
            slice.put(yKey, value);
            slice.put("a", group);
            slices.add(slice);
        }

        f2chart.source(slices.toJSONString());

        applyPadding(f2chart, json);

        // Hides the value axis and the "a" axis, since neither is drawn as a scale on the pie.
        f2chart.setAxis(yKey, (new F2Chart.AxisConfigBuilder()).lineHidden()
                        .labelHidden()
                        .gridHidden());

        f2chart.setAxis("a", (new F2Chart.AxisConfigBuilder()).labelHidden()
                        .lineHidden()
                        .gridHidden());

        // Transposed polar coordinates turn the stacked intervals below into angular sectors.
        f2chart.setCoord((new F2Chart.CoordConfigBuilder()).type("polar")
                         .transposed(true));

        f2chart.interval()
        .position("a*" + yKey)
        .style((new F2Config.Builder()).build())
        .color(xKey, palette)
        .adjust("stack");

        f2chart.render();
    }

    /**
     * Swaps the x and y axes when config "rotate" is truthy; a missing or null config gives false.
     */
    private static void applyRotate(F2Chart f2chart, JSONObject jsonobject) {
        boolean flag = getBoolean(jsonobject, "rotate");
        if (flag) {
            f2chart.setCoord(new F2Chart.CoordConfigBuilder()
                             .transposed(true));
        }
    }

    /**
     * Passes the legend config as JSON text, filling in position "bottom" and align "center" when
     * absent; with no legend object, only those two keys are sent.
     */
    private static void applyLegend(String groupKey, F2Chart f2chart, JSONObject json) {
        JSONObject legend = getJsonObject(json, "legend");
        if (legend == null) {
            legend = new JSONObject();
        }
        if (!legend.containsKey("position")) {
            legend.put("position", "bottom");
        }

        if (!legend.containsKey("align")) {
            legend.put("align", "center");
        }
        f2chart.legend(groupKey, legend.toJSONString());
    }

    /**
     * Each axis option is applied only when present; a JSON object value reaches setAxis as its
     * JSON text through toString.
     */
    private static void applyAxes(String xKey, String yKey, F2Chart f2chart, JSONObject json) {
        String xOptions = getString(json, "xAxisOptions", null);
        if (!TextUtils.isEmpty(xOptions)) {
            f2chart.setAxis(xKey, xOptions);
        }

        String yOptions = getString(json, "yAxisOptions", null);
        if (!TextUtils.isEmpty(yOptions)) {
            f2chart.setAxis(yKey, yOptions);
        }
    }

    /**
     * Same pattern as applyAxes, but reads xAxisConfig and yAxisConfig and routes them to
     * setScale.
     */
    private static void applyScales(String xKey, String yKey, F2Chart f2chart, JSONObject json) {
        String xConfig = getString(json, "xAxisConfig", null);
        if (!TextUtils.isEmpty(xConfig)) {
            f2chart.setScale(xKey, xConfig);
        }

        String yConfig = getString(json, "yAxisConfig", null);
        if (!TextUtils.isEmpty(yConfig)) {
            f2chart.setScale(yKey, yConfig);
        }
    }

    /**
     * The flags are independent: longPress adds a default tooltip, while pan and pinch each enable
     * that interaction.
     */
    private static void applyInteractions(F2Chart f2chart, JSONObject jsonobject) {
        boolean flag = getBoolean(jsonobject, "longPress");
        if (flag) {
            f2chart.tooltip(new F2Chart.ToolTipConfigBuilder());
        }

        flag = getBoolean(jsonobject, "pan");
        if (flag) {
            f2chart.interaction("pan");
        }

        flag = getBoolean(jsonobject, "pinch");
        if (flag) {
            f2chart.interaction("pinch");
        }

    }

    /**
     * Reads up to four values from config "padding" and adds 5 to each, so [10, 20] yields 15, 25,
     * 5, 5. Extra entries are ignored, non-numeric ones count as 0, and no config or no array
     * gives 5 on all sides.
     */
    private static void applyPadding(F2Chart f2chart, JSONObject json) {
        double firstPadding = 0.0;
        double secondPadding = 0.0;
        double thirdPadding = 0.0;
        double fourthPadding = 0.0;
        JSONArray jsonarray;
        if (json != null) {
            jsonarray = json.getJSONArray("padding");
            if (jsonarray != null) {
                int size = jsonarray.size();
                if (size > 0) {
                    firstPadding = getDoubleAt(jsonarray, 0);
                }

                if (size > 1) {
                    secondPadding = getDoubleAt(jsonarray, 1);
                }

                if (size > 2) {
                    thirdPadding = getDoubleAt(jsonarray, 2);
                }

                if (size > 3) {
                    fourthPadding = getDoubleAt(jsonarray, 3);
                }

                f2chart.padding(firstPadding + 5.0, secondPadding + 5.0, thirdPadding + 5.0, fourthPadding + 5.0);
                return;
            }
        }

        f2chart.padding(firstPadding + 5.0, secondPadding + 5.0, thirdPadding + 5.0, fourthPadding + 5.0);
    }

    /**
     * Returns null when config is null, the key is absent, or the elements cannot be stored in a
     * String array, so callers fall back to a generated palette.
     */
    private static String[] getStringArray(JSONObject jsonobject, String key) {
        JSONArray jsonarray = null;
        try {
            jsonarray = jsonobject.getJSONArray(key);
        }
        catch (Throwable throwable) {
            // 读取失败时按没有配置处理
        }

        if (jsonarray == null) {
            return null;
        }
        try {
            return jsonarray.toArray(new String[jsonarray.size()]);
        }
        catch (Throwable throwable) {
            return null;
        }

    }

    /**
     * Returns null on any failure, including a null object or a value that is not an array; the
     * draw methods treat null as no data.
     */
    private static JSONArray getJsonArray(JSONObject jsonobject, String key) {
        try {
            return jsonobject.getJSONArray(key);
        }
        catch (Throwable throwable) {
            return null;
        }

    }

    private static JSONObject getJsonObject(JSONObject jsonobject, String key) {
        try {
            return jsonobject.getJSONObject(key);
        }
        catch (Throwable throwable) {
            return null;
        }

    }

    /**
     * Converts any present value with toString; a null object, a missing key or any exception
     * returns the fallback.
     */
    private static String getString(JSONObject jsonobject, String key, String fallback) {
        Object obj;
        try {
            obj = jsonobject.get(key);
            if (obj == null) {
                return fallback;
            }
            else {
                return obj.toString();
            }
        }
        catch (Throwable t) {
            return fallback;
        }

    }

    /**
     * Returns false for a null object, a missing key, or a value that TypeUtils cannot convert.
     */
    private static boolean getBoolean(JSONObject jsonobject, String key) {
        Object obj;
        try {
            obj = jsonobject.get(key);
            if (obj == null) {
                return false;
            }
            else {
                return TypeUtils.castToBoolean(obj);
            }
        }
        catch (Throwable t) {
            return false;
        }

    }

    /**
     * Returns 0 for missing or unconvertible values, so a bad y counts as 0 in both the total and
     * the slice.
     */
    private static double getDouble(JSONObject jsonobject, String key) {
        Object obj;
        try {
            obj = jsonobject.get(key);
            if (obj == null) {
                return 0.0D;
            }
            else {
                return TypeUtils.castToDouble(obj)
                    .doubleValue();
            }
        }
        catch (Throwable t) {
            return 0.0D;
        }

    }

    /**
     * Works like getDouble for an array index; an out-of-range index is caught and gives 0.
     */
    private static double getDoubleAt(JSONArray jsonarray, int index) {
        Object obj;
        try {
            obj = jsonarray.get(index);
            if (obj == null) {
                return 0.0D;
            }
            else {
                return TypeUtils.castToDouble(obj)
                    .doubleValue();
            }
        }
        catch (Throwable t) {
            return 0.0D;
        }

    }

    /**
     * Repeats the fixed table cyclically: with 40 groups, entries 38 and 39 reuse the first two
     * colors. A zero or negative count gives an empty array.
     */
    private static String[] buildPalette(int count) {
        if (count <= 0) {
            return new String[0];
        }
        else {
            String colors[] = new String[count];
            for (int j = 0; j < count; j++) {
                colors[j] = ChartUtils.palette[j % ChartUtils.palette.length];
            }

            return colors;
        }
    }
}
