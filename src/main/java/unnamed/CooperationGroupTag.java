/*
 * Fills the two resource hooks of GroupTag: the cooperation name string and the orange tag colour.
 */
package unnamed;

/** The tag of cooperation groups. */
public final class CooperationGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_cooperation;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_orange;
    }
}
