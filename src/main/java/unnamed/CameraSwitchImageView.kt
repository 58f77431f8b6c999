/*
 * Image-based camera switch button. It swaps in the image-button layout and fills its ImageView
 * with a fixed switch-camera drawable, and inherits click and visibility handling from
 * CameraSwitchView.
 */
package unnamed

import android.widget.ImageView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext

/**
 * 切换摄像头，带有图像的布局
 */
class CameraSwitchImageView : CameraSwitchView() {
    private lateinit var iconImageView: ImageView

    override fun initView(initContext: InitContext) {
        super.initView(initContext)
        iconImageView = rootView.findViewById(R.id.iv_icon)
        iconImageView.setImageResource(R.drawable.icon_switch_camera_line)
    }

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_title_image_btn
    }
}
