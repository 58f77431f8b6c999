package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;

/** Switches of the organisation member list (remote switches with their defaults). */
public final class ContactFeatures {

    private ContactFeatures() {
    }

    private static boolean on(String key, boolean def) {
        return SwitchConfig.getInstance().getBoolean(key, def);
    }

    /** The invite info shows from the local cache before it is fetched again. */
    public static boolean isInviteCacheEnabled() {
        return on("contact_invite_cache_enable_android", true);
    }

    /** The organisation header shows above the default member list. */
    public static boolean isOrgHeaderEnabled() {
        return on("contact_org_header_enable_android", true);
    }

    /** The manage menu item shows as an icon instead of a word. */
    public static boolean isManageIconEnabled() {
        return on("contact_manage_icon_enable_android", false);
    }

    /** The "more" menu item (quit the organisation) is offered. */
    public static boolean isMoreMenuEnabled() {
        return on("contact_more_menu_enable_android", true);
    }

    /** Inviting is not offered on external and partner departments and on labels. */
    public static boolean isInviteHiddenForNode(OrgNodeItemObject node) {
        if (node == null) {
            return false;
        }
        if (node.nodeType == OrgNodeItemObject.NodeType.LABEL) {
            return true;
        }
        return node.deptObject != null && (NodeIdUtils.isExternalDept(node.deptObject) || NodeIdUtils.isPartnerDept(node.deptObject));
    }

    /** A manager sees the invite bar whatever the invite info says. */
    public static boolean isInviteShownForManager(long orgId) {
        return on("contact_invite_for_manager_enable_android", true);
    }

    /** The organisation is an ecological one (a union of organisations). */
    public static boolean isEcologicalOrg(long orgId) {
        return com.alibaba.android.user.contact.utils.UserUtils.isUnionOrg(orgId);
    }

    /** A member organisation of a union may be offered the ecological upgrade. */
    public static boolean isEcologicalUpgradeEnabled() {
        return on("contact_ecological_upgrade_enable_android", true);
    }
}
