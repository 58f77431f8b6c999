/*
 * Answers, per organisation, whether one part of its rows is hidden. Each question reads one named
 * switch from the organisation switch config, and a switch that is on means the part is hidden.
 */
package unnamed;

/**
 * Which parts of an organisation's rows its configuration hides: certification, edition badges,
 * the efficiency score, the enterprise entry (per-organisation switches).
 */
public final class OrgFilter {

    private static final OrgFilter INSTANCE = new OrgFilter();

    public static OrgFilter getInstance() {
        return INSTANCE;
    }

    private static boolean hidden(String key, long orgId) {
        return OrgSwitchConfig.getInstance().isSwitchOn(key, orgId);
    }

    public boolean isCertHidden(long orgId) {
        return hidden("hide_org_certification", orgId);
    }

    /**
     * Gives the same answer as isCertHidden, under a second name.
     */
    public boolean isCertificationHidden(long orgId) {
        return isCertHidden(orgId);
    }

    public boolean isExclusiveHidden(long orgId) {
        return hidden("hide_org_exclusive_tag", orgId);
    }

    public boolean isProHidden(long orgId) {
        return hidden("hide_org_pro_tag", orgId);
    }

    public boolean isScoreHidden(long orgId) {
        return hidden("hide_org_score", orgId);
    }

    public boolean isEnterpriseHidden(long orgId) {
        return hidden("hide_org_enterprise_entry", orgId);
    }
}
