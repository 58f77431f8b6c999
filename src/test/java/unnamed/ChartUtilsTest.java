/*
 * Drives the chart-drawing helpers against a fresh chart and checks what the chart records:
 * whether it rendered, its serialized source rows, its coordinate type and its geometry list. Each
 * test builds its own chart through chart(), so no rendered flag or geometry carries over from one
 * case to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.antgroup.antv.f2.F2Chart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Card charts: a pie with percentage labels; grouped rows with one bad row draw nothing. */
@RunWith(RobolectricTestRunner.class)
public class ChartUtilsTest {

    /**
     * Builds a 300 by 200 chart on the Robolectric application; a new one on every call, so its
     * rendered flag and geoms start empty.
     */
    private static F2Chart chart() {
        return F2Chart.create(RuntimeEnvironment.getApplication(), "test", 300, 200);
    }

    @Test
    public void pieChartIsOneStackedRingWithPercentageLabels() {
        F2Chart pie = chart();
        // The values 1 and 3 sum to 4, so the percentage legend should turn them into 1/4 = 25.0%
        // and 3/4 = 75.0%, each put in front of its x label.
        ChartUtils.drawPieChart(pie, JSONObject.parseObject("{\"type\":\"pieChart\","
                + "\"data\":[{\"x\":\"A\",\"y\":1},{\"x\":\"B\",\"y\":3}],"
                + "\"config\":{\"pieChartStyle\":{\"legend\":\"percentage\"}}}"));
        assertTrue(pie.rendered);
        // The chart keeps its rows as JSON text, so they are parsed back to read the rewritten
        // labels.
        JSONArray rows = JSONArray.parseArray(pie.source);
        assertEquals("25.0% A", rows.getJSONObject(0).getString("x"));
        assertEquals("75.0% B", rows.getJSONObject(1).getString("x"));
        assertEquals("polar", pie.coord.getString("type"));
        // A pie is one stacked geometry in polar coordinates, with one colour per data row: two
        // rows here, so two colours.
        assertEquals("stack", pie.geoms.get(0).adjust);
        assertEquals(2, pie.geoms.get(0).colors.length);
    }

    @Test
    public void pieChartWhoseDataIsNoArrayDrawsNothing() {
        F2Chart pie = chart();
        // "data" is a plain string here rather than an array.
        ChartUtils.drawPieChart(pie, JSONObject.parseObject("{\"data\":\"A\"}"));
        assertFalse(pie.rendered);
    }

    @Test
    public void groupedChartsNeedXYAndGroupInEveryRow() {
        F2Chart line = chart();
        // The second row has no "type" group key, so the whole line chart is refused: nothing is
        // rendered and no geometry is added.
        ChartUtils.drawLineChart(line, JSONObject.parseObject("{\"data\":["
                + "{\"x\":\"Mon\",\"y\":1,\"type\":\"a\"},{\"x\":\"Tue\",\"y\":2}]}"));
        assertFalse(line.rendered);
        assertTrue(line.geoms.isEmpty());

        F2Chart bars = chart();
        // Both rows carry x, y and type, and config.stack asks for stacked bars, which shows up as
        // the geometry's adjust.
        ChartUtils.drawHistogram(bars, JSONObject.parseObject("{\"data\":["
                + "{\"x\":\"Mon\",\"y\":1,\"type\":\"a\"},{\"x\":\"Mon\",\"y\":2,\"type\":\"b\"}],"
                + "\"config\":{\"stack\":true}}"));
        assertTrue(bars.rendered);
        assertEquals("stack", bars.geoms.get(0).adjust);
        assertEquals("x*y", bars.geoms.get(0).position);
    }
}
