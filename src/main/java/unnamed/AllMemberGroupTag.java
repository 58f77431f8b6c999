package unnamed;

/** The tag of all member groups. */
public final class AllMemberGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_all_member;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_blue;
    }
}
