package unnamed;

/** A row of a group's settings, filled into the settings container's group chat menu slot. */
public abstract class GroupChatMenuPlugin extends BaseSettingMenuPlugin {
}
