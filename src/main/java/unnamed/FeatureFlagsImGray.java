package unnamed;

/**
 * The IM module's gray switches of the group settings page, read from the config service's "im"
 * module; each is off unless the config turns it on.
 */
public final class FeatureFlagsImGray {

    private FeatureFlagsImGray() {
    }

    /** The "all members" entry is tracked as "MoreMember". */
    public static boolean isMoreMemberEntryEnabled() {
        return ImSwitchUtils.isSwitchEnabled("group_setting_more_member_entry_android", false, true);
    }

    /** Group members open in the new members page. */
    public static boolean useNewMemberPage() {
        return ImSwitchUtils.isSwitchEnabled("group_setting_new_member_page_android", false, true);
    }

    /** The add cell is tracked as "AddMember". */
    public static boolean isAddMemberEntryEnabled() {
        return ImSwitchUtils.isSwitchEnabled("group_setting_add_member_entry_android", false, true);
    }

    /** Members added to an outer (special business) group are checked by the safety server. */
    public static boolean isOuterGroupCheckEnabled() {
        return ImSwitchUtils.isSwitchEnabled("outer_group_add_member_check_android", false, true);
    }

    /** A recalled link shows a notice instead of opening. */
    public static boolean isRecallCheckEnabled() {
        return ImSwitchUtils.isSwitchEnabled("conversation_links_recall_check_android", false, true);
    }
}
