/*
 * Answers feature-switch questions for a conference from four sources: the global config, the
 * remote config's "conf" namespace, the session's SessionConfig gray keys, and values cached in
 * the session's local extension. Switches read through getLocalGrayValue, and the half-fold check
 * that repeats its pattern, are fetched once per session and then served from that cache, so later
 * config changes do not reach a running session. Several checks chain others with && or ||, so a
 * later switch is read, and cached, only when the earlier operand does not already decide the
 * result.
 */
package unnamed

import android.content.Context
import com.alibaba.android.dingtalk.config.base.ConfigInterface
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.beauty.BeautyFilterConfigService
import owt.conference.videoeffect.beautify.BeautyFilterFeature

public object ConfGrayUtils {
    @JvmStatic
    public fun isInternalConf(): Boolean {
        // A missing key falls back to false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.INTERNAL_CONF, false)
    }

    @JvmStatic
    public fun isMagicWindowEnabled(context: Context?, session: IConfSession?): Boolean {
        // True only when this feature flag is set and McsSupportChecker accepts the session's
        // magic-window flags string; a null session passes a null string to the checker.
        if (ConferenceFeatureFlags.isManualRotationInPadMagicWindowDisabled()) {
            val propertyString: String? = session?.getSessionConfig()?.getPropertyString(SessionConfig.GrayKey.DEVICE_MAGIC_WINDOW_FLAGS)
            if (McsSupportChecker.isSupported(context, propertyString)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    public fun isSessionConfigEnabled(session: IConfSession?): Boolean {
        return if (session == null) {
            // Reports the voice-activity-detection setting of the session config; a null session
            // gives false.
            false
        } else VadCompatUtil.isVoiceActiveDetectEnabled(session.getSessionConfig())
    }

    // Reads a gray switch once per session and caches it in the session's local extension
    @JvmStatic
    private fun getLocalGrayValue(session: IConfSession, key: String): Boolean {
        // A stored value is returned as is, even false; only a missing entry triggers the remote
        // read, which defaults to false, is logged and is stored for the next call.
        return session.getLocalExtension().getObject(key) as Boolean? ?: run {
            val value: Boolean = GaeaConfigInterface.getInstance().getBoolean("conf", key, false)
            Logger3.log("GrayUtils", key + " = [" + value + "]")
            session.getLocalExtension().put(key, value)
            value
        }
    }

    @JvmStatic
    public fun isBroadcastSendingEnabled(): Boolean {
        // Unlike most switches here, this one defaults to true when the key is absent.
        return GaeaConfigInterface.getInstance().getBoolean("conf", "mozi_conf_occur_broadcast_sending_android", true)
    }

    @JvmStatic
    public fun isChangeNicknameEnabled(session: IConfSession?): Boolean {
        if (session != null) {
            val sessionConfig: SessionConfig? = session.getSessionConfig()
            if (sessionConfig != null) {
                // A null session or session config gives false; the other SessionConfig-backed
                // checks below follow the same pattern.
                return sessionConfig.getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE)
            }
        }
        return false
    }

    @JvmStatic
    public fun isPstnCallEnabled(session: IConfSession?): Boolean {
        // With the server-driven switch on (its default), the session's feature JSON decides;
        // otherwise a local switch that defaults to false decides.
        return if (GaeaConfigInterface.getInstance().getBoolean("conf", "tele_conf_enable_pstn_by_server_android", true)) {
            val map: MutableMap<String?, String?> = JsonUtils3.parseJsonToMap(ConfFeatureUtils.getFeatureJson(session))
            // Top-level rcs_call wins, and only when it is absent is function_map's value parsed
            // as a second JSON object and searched. Example: top-level "0" gives false and
            // function_map is never read; no top-level key with function_map holding rcs_call "1"
            // gives true.
            val obj: String? = map.get("rcs_call") ?: JsonUtils3.parseJsonToMap(map.get("function_map")).get("rcs_call")
            // With the fallback of 0, only a value parsed as 1 enables the feature.
            NumberParser.parseInt(obj, 0) == 1
        } else {
            GaeaConfigInterface.getInstance().getBoolean("conf", "tele_conf_enable_pstn_android", false)
        }
    }

    @JvmStatic
    public fun isBeautyFilterEnabled(session: IConfSession?): Boolean {
        val api: BeautyFilterConfigService? = session?.getAPI(BeautyFilterConfigService::class.java)
        var beautyFilterConfig: Any? = null
        if (api != null) {
            // Only the Race feature's config is consulted; without a session or the service, null
            // is passed to NumberUtils.isTrue.
            beautyFilterConfig = api.getBeautyFilterConfig(BeautyFilterFeature.Race)
        }
        return NumberUtils.isTrue(beautyFilterConfig)
    }

    @JvmStatic
    public fun isMemberSearchEnabled(session: IConfSession?): Boolean {
        if (session != null) {
            val sessionConfig: SessionConfig? = session.getSessionConfig()
            if (sessionConfig != null) {
                return sessionConfig.getProperty(SessionConfig.GrayKey.ENABLE_MEMBER_SEARCH_FEATURE)
            }
        }
        return false
    }

    @JvmStatic
    public fun isLargeScreenUnified(session: IConfSession?): Boolean {
        if (session != null) {
            val sessionConfig: SessionConfig? = session.getSessionConfig()
            if (sessionConfig != null) {
                return sessionConfig.getProperty(SessionConfig.GrayKey.LARGE_SCREEN_UNIFY)
            }
        }
        return false
    }

    @JvmStatic
    public fun isFocusInteractionEnabled(session: IConfSession?): Boolean {
        // Needs both the per-session cached switch and the session's large-screen unify key; when
        // the cached switch is false the unify key is not read.
        return session != null && getLocalGrayValue(session, "redesign_focus_user_interaction_v2_android") && isLargeScreenUnified(session)
    }

    @JvmStatic
    public fun isLocalFocusAnimationEnabled(session: IConfSession?): Boolean {
        // Builds on isFocusInteractionEnabled, so it also needs that switch and large-screen
        // unify; when its own switch is false, the focus interaction switch is neither read nor
        // cached.
        return session != null && getLocalGrayValue(session, "use_local_focus_animation_android") && isFocusInteractionEnabled(session)
    }

    @JvmStatic
    public fun isMemberChantToNodeEnabled(session: IConfSession?): Boolean {
        if (session != null) {
            val sessionConfig: SessionConfig? = session.getSessionConfig()
            if (sessionConfig != null) {
                return sessionConfig.getProperty(SessionConfig.GrayKey.MEMBER_CHANT_TO_NODE_OPT)
            }
        }
        return false
    }

    @JvmStatic
    public fun isHalfFoldEnabled(session: IConfSession?): Boolean {
        // Device support alone is enough; the cached switch is read, and cached, only when the
        // device check is false.
        return DeviceUtils.supportHalfFold(session) || session != null && getLocalGrayValue(session, "opt_half_fold_switch_android")
    }

    @JvmStatic
    public fun isOppoHalfFoldEnabled(session: IConfSession?): Boolean {
        if (session == null) {
            return false
        }
        // Same per-session caching as getLocalGrayValue, stored under the same key as the remote
        // switch.
        val bo: Boolean? = session.getLocalExtension().getObject("support_oppo_half_fold_v2_android") as Boolean?
        if (bo != null) {
            return bo
        }
        // Unlike getLocalGrayValue, the cached value is the remote switch ANDed with the activity
        // half-fold flag, so that flag is also checked only once per session, and not at all when
        // the remote switch is false.
        val oppoHalfFoldEnable: Boolean = GaeaConfigInterface.getInstance().getBoolean("conf", "support_oppo_half_fold_v2_android", false) && ConferenceFeatureFlags.isActivityHalfFoldStatusManageEnabled()
        Logger3.log("GrayUtils", "support_oppo_half_fold_v2_android = [" + oppoHalfFoldEnable + "]")
        session.getLocalExtension().put("support_oppo_half_fold_v2_android", oppoHalfFoldEnable)
        return oppoHalfFoldEnable
    }

    /** The running page is the newer one; read once per session like the other session switches. */
    @JvmStatic
    public fun isMoziRunningPageEnabled(session: IConfSession?): Boolean {
        return session != null && getLocalGrayValue(session, "enable_mozi_running_page_android")
    }

    /** The page keeps its orientation: the device shows it in a magic window. */
    @JvmStatic
    public fun isOrientationLocked(context: Context?, session: IConfSession?): Boolean {
        return isMagicWindowEnabled(context, session)
    }

    /** The user hosts the meeting. */
    @JvmStatic
    public fun isHost(session: IConfSession?): Boolean = session?.self?.isHost == true

    /** The meeting shows the speaker layout (its page layout setting is Speaker). */
    @JvmStatic
    public fun isSpeakerMode(session: IConfSession?): Boolean {
        // A missing setting or one of another type gives null here, and the comparison below then
        // yields false; the Unknown passed to getLayoutMode never equals Speaker.
        val item = SettingFactory.getSetting2(session, com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem
        return item?.getLayoutMode(com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode.Unknown) ==
            com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode.Speaker
    }
}
