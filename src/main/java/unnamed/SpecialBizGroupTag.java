package unnamed;

/** The tag of special biz groups. */
public final class SpecialBizGroupTag extends GroupTag {

    @Override
    protected int nameRes() {
        return R.string.im_group_tag_special_biz;
    }

    @Override
    protected int colorRes() {
        return R.color.im_group_tag_blue;
    }
}
