/*
 * A group tag drawn with the manage-group name string in the blue tag colour.
 */
package unnamed;

/** The tag of manage groups. */
public final class ManageGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_manage;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_blue;
    }
}
