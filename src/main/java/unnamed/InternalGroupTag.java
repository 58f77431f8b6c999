/*
 * Gives GroupTag the internal-group label and blue colour as resource ids.
 */
package unnamed;

/** The tag of internal groups. */
public final class InternalGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_internal;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_blue;
    }
}
