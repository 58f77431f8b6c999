/*
 * Gives the GroupTag base the resources for a channel group: the channel label as its name and
 * blue as its colour.
 */
package unnamed;

/** The tag of channel groups. */
public final class ChannelGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_channel;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_blue;
    }
}
