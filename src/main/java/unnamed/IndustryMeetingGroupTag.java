package unnamed;

/** The tag of industry meeting groups. */
public final class IndustryMeetingGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_industry_meeting;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_green;
    }
}
