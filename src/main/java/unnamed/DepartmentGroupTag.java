/*
 * Supplies the department label and the blue color as the resources that GroupTag's hooks ask for.
 */
package unnamed;

/** The tag of department groups. */
public final class DepartmentGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_department;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_blue;
    }
}
