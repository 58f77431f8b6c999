package unnamed

import com.alibaba.android.mozisdk.conf.AudioType
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 设备: the meeting's sound output; the row shows the one in use, a tap switches it as the title
 * bar's speaker button does (a picker when more than two devices are there).
 */
class DeviceSettingItem : AbstractNavSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_conf_audio_device)
        rootView.setOnClickListener {
            ConfViewActionHelper.switchAudioOutput()
            refreshHint()
        }
        refreshHint()
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        refreshHint()
    }

    private fun refreshHint() {
        hintView.setText(
            when (AudioDeviceManager.getInstance().currentAudioType) {
                AudioType.Receiver -> R.string.dt_conf_audio_device_receiver
                AudioType.WiredHeadset -> R.string.dt_conf_audio_device_headset
                AudioType.Bluetooth -> R.string.dt_conf_audio_device_bluetooth
                else -> R.string.dt_conf_audio_device_speaker
            }
        )
    }
}
