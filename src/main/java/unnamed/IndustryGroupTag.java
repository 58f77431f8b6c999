/*
 * Gives the group tag base class the industry label string and the green color resource.
 */
package unnamed;

/** The tag of industry groups. */
public final class IndustryGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_industry;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_green;
    }
}
