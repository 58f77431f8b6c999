package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/** The contact module's switches for union (collaborating) organisations, read from remote config. */
public final class UnionFeatures {

    private UnionFeatures() {
    }

    /** The second wording of the union tag. */
    public static boolean isUnionTagV2() {
        return isEnabled("union_tag_v2_android");
    }

    /** Union organisations are worded as departments. */
    public static boolean isDeptOrgWording() {
        return isEnabled("union_dept_org_wording_android");
    }

    /** A union department shows the server's banner text. */
    public static boolean isUnionBannerEnabled() {
        return isEnabled("union_node_banner_android");
    }

    /** Upstream and downstream organisations have their own wording. */
    public static boolean isUpstreamDownstreamEnabled() {
        return isEnabled("union_upstream_downstream_android");
    }

    private static boolean isEnabled(String key) {
        return GaeaConfigInterface.isEnabled(GaeaConfigInterface.getInstance(), "contact", key, false);
    }
}
