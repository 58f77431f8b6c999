/*
 * Section row with no text; it only supplies its layout.
 */
package unnamed

class SectionNoTextView: AbstractSettingView() {

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_running_section_no_text
    }

}
