/*
 * Computes a width and height in pixels for a display position from the picture sizes of its
 * creatives. Each creative's picHeight is scaled to screen width using its picWidth, and the
 * tallest result wins. A specified width or horizontal margin then fixes the width and scales that
 * height in proportion. Returns {width, height}, where width -1 means no width was fixed.
 */
package unnamed;

import android.content.Context;

import com.alipay.android.phone.businesscommon.ucdp.api.CreativeInfo;
import com.alipay.android.phone.businesscommon.ucdp.api.PositionInfo;
import com.alipay.android.phone.businesscommon.ucdp.log.UcdpLogger;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;

/**
 * 根据展位信息计算 View 尺寸
 */
public final class ViewSizeUtil {


    public static int[] getViewSizeByPosition(Context context, final PositionInfo positionInfo) {
        if (context == null || positionInfo == null
                || positionInfo.creativeList == null || positionInfo.creativeList.size() == 0) {
            UcdpLogger.warn("ViewUtil", "ViewUtil.getViewSizeByPosition params are invalide positionInfo: " + positionInfo);
            // Invalid input yields {-1, -2} without parsing anything.
            return new int[]{-1, -2};
        }
        int resultWidth = -1;  // default -1
        int maxHeight = 0;
        for (final CreativeInfo creativeInfo : positionInfo.creativeList) {
            if (creativeInfo == null
                    || creativeInfo.renderParams == null
                    || !creativeInfo.renderParams.containsKey("picHeight")) {
                // Creatives lacking picHeight are skipped, and if none has it maxHeight stays 0.
                continue;
            }
            int height = 0;
            try {
                // An unparseable height is logged and left at 0.
                height = Integer.parseInt(creativeInfo.renderParams.get("picHeight"));
            } catch (Exception e) {
                UcdpLogger.error("ViewUtil", "ViewUtil.getViewSizeByPosition() error when parsing view height", e);
            }
            int width = -1;
            try {
                // A missing or unparseable picWidth leaves -1, so the raw picHeight is used
                // unscaled.
                width = Integer.parseInt(creativeInfo.renderParams.get("picWidth"));
            } catch (Exception e) {
                UcdpLogger.error("ViewUtil", "ViewUtil.getViewSizeByPosition() error when parsing view width", e);
            }
            if (width != -1) {
                // E.g. a 750x300 picture on a 1080 px wide screen gives 300 * 1080 / 750 = 432.
                height = scaleByWidth(context, width, height);
            }
            if (height > maxHeight) {
                maxHeight = height;
            }
        }

        int specifiedWidth = 0;

        if (positionInfo.extInfoMap != null && positionInfo.extInfoMap.containsKey("REQ_INFO_SPECIFIED_WIDTH")) {
            // A specified width in the extension map takes precedence over the margin rule; a
            // non-numeric value here throws NumberFormatException out of the method.
            specifiedWidth = Integer.parseInt(positionInfo.extInfoMap.get("REQ_INFO_SPECIFIED_WIDTH"));
        } else if (positionInfo.renderParams != null && positionInfo.renderParams.containsKey("marginHorizontal")) {
            // The margin is in dp and applied on both sides, e.g. 12 dp at density 3 is 36 px,
            // leaving screen width minus 72.
            int margin = DensityUtil.dip2px(context, Integer.parseInt(positionInfo.renderParams.get("marginHorizontal")));
            if (margin > 0) {
                specifiedWidth = DisplayMetricsUtil.getWidthPixels(context) - 2 * margin;
            }
        }

        if (specifiedWidth > 0) {
            resultWidth = specifiedWidth;
            if (maxHeight > 0) {
                final int preResultWidth = context.getResources().getDisplayMetrics().widthPixels;
                UcdpLogger.info("ViewUtil", "ViewUtil.getViewSizeByPosition SPACE_INFO_PICVIEW_WIDTH code:" + positionInfo.positionCode + ", specifiedWidth: " + specifiedWidth + "px, preResultHeight: " + maxHeight + "px, preResultWidth: " + preResultWidth + "px");
                // 按指定宽度与屏幕宽度的比例缩放高度
                maxHeight = maxHeight * specifiedWidth / preResultWidth;
            }
        }
        // With no specified width the width stays -1 and only the height is computed.
        int resultHeight = maxHeight;
        UcdpLogger.info("ViewUtil", "ViewUtil.getViewSizeByPosition code:" + positionInfo.positionCode + " use resultHeight:" + resultHeight + ", resultWidth: " + resultWidth);
        return new int[]{resultWidth, resultHeight};
    }

    public static int scaleByWidth(Context context, int width, int height) {
        // A zero width or height gives 0, which also avoids dividing by zero; multiplying before
        // dividing keeps integer precision.
        if (height == 0 || width == 0) {
            return 0;
        }
        return height * DisplayMetricsUtil.getWidthPixels(context) / width;
    }

}
