/*
 * Gives the GroupTag base the service-group label and the orange colour resources.
 */
package unnamed;

/** The tag of service groups. */
public final class ServiceGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_service;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_orange;
    }
}
