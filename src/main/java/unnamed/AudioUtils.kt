/*
 * Answers two audio routing questions and builds string maps for tracking events. The two route
 * checks fetch the AudioManager from the app interface on every call and log what they read. They
 * turn any thrown error into false. The three param builders share addModuleFields, so every map
 * carries module and bizType, and the message variants add conversation and message ids on top.
 */
package unnamed

import com.alibaba.wukong.im.Message

object AudioUtils {

    @JvmStatic
    fun isWiredHeadsetOn(): Boolean {
        // A null AudioManager counts as no wired headset, and any Throwable is logged and reported
        // as false rather than passed on.
        try {
            val audioManager = AppContextHolder.getInstance().getAppInterface().genAudioManager()
            val isWiredOn = audioManager?.isWiredHeadsetOn ?: false
            ImLogger.logInfo("AudioUtils", "isWiredHeadsetOn: $isWiredOn")
            return isWiredOn
        } catch (th: Throwable) {
            ImLogger.logInfo("AudioUtils", "isWiredHeadsetConnected exception:" + th.message)
            return false
        }
    }

    @JvmStatic
    fun isBluetoothConnected(): Boolean {
        try {
            val audioManager = AppContextHolder.getInstance().getAppInterface().genAudioManager()
            val isBluetoothScoOn = audioManager?.isBluetoothScoOn ?: false
            val isBluetoothA2dpOn = audioManager?.isBluetoothA2dpOn ?: false

            ImLogger.logInfo("AudioUtils", "isBluetoothScoOn: $isBluetoothScoOn, isBluetoothA2dpOn: $isBluetoothA2dpOn")
            // Either SCO or A2DP being on counts as connected, so a device used only for media
            // output also gives true.
            return isBluetoothScoOn || isBluetoothA2dpOn
        } catch (th: Throwable) {
            ImLogger.logInfo("AudioUtils", "isBluetoothConnected exception:" + th.message)
            return false
        }
    }

    @JvmStatic
    fun buildCommonParams(bizType: String): Map<String, String?> {
        val hashMap = HashMap<String, String?>()
        addModuleFields(hashMap, bizType)
        return hashMap
    }

    @JvmStatic
    fun buildMessageParams(bizType: String, message: Message?): Map<String, String?> {
        val hashMap = HashMap<String, String?>()
        addModuleFields(hashMap, bizType)
        hashMap.put("cid", message?.conversationId())
        hashMap.put("msgId", message?.messageId().toString())
        return hashMap
    }

    @JvmStatic
    fun buildReplyParams(bizType: String, message: Message?, message2: Message?): Map<String, String?> {
        val hashMap = HashMap<String, String?>()
        addModuleFields(hashMap, bizType)
        hashMap.put("cid", message?.conversationId())
        hashMap.put("msgId", message?.messageId().toString())
        hashMap.put("replySrcMsgId", message2?.messageId().toString())
        return hashMap
    }

    private fun addModuleFields(map: HashMap<String, String?>, str: String) {
        map.put("module", "im")
        map.put("bizType", str)
    }
}
