/*
 * Performs the one-time startup wiring of the conference engine into the host app, and offers
 * small helpers for the current session, cellular use and notifications. init registers service
 * implementations in the BeanContext registry, event and behavior handlers, and push handlers. It
 * then initializes ConfEngine with a provider that builds its EngineConfig from gray and remote
 * configuration. It also queues a lazy task that later installs the conference listener, the
 * incoming-call interceptor and camera settings. Several steps hinge on config flags read at init
 * time, such as where push registration and statistics loading fall in the sequence. The
 * initialized flag, read and set only inside the synchronized init, makes repeated calls return
 * immediately.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.livebase.LiveInterface
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.dso.DynamicSoManager
import com.alibaba.android.dingtalkbase.notification.DtChannel
import com.alibaba.android.moziapp.MoziBizThemeProvider
import com.alibaba.android.moziapp.ui.BaseMemberDecorView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.EngineConfig
import com.alibaba.android.mozisdk.bean.AccountService
import com.alibaba.android.mozisdk.bean.AppRuntimeService
import com.alibaba.android.mozisdk.bean.BeanContext
import com.alibaba.android.mozisdk.bean.ConfActivityProvider
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.config.VideoResolution
import com.alibaba.android.mozisdk.mozi.client.CellularStrategy
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfMemberStatusPushModel
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfPushModel
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushModelBroadcast
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushRegister
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfAppService
import com.alibaba.android.mozisdk.mozi.idl.service.MoziCoreAppService
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.mozisdk.utils.IDynamicSoManager
import com.alibaba.android.teleconf.mozi.behavior.BehaviorManager
import com.alibaba.android.teleconf.mozi.`object`.McsUserInfo
import com.alibaba.android.teleconf.mozi.setting.data.IGetSetting
import com.alibaba.android.teleconf.mozi.setting.data.IGetSettingProvider
import com.alibaba.android.teleconf.saascore.lightapp.ILightApp
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.APPStateListener
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import com.selrovel.protocol.media.MediaIdManager
import org.webrtc.mozi.MediaCodecCache
import owt.base.GrayConfigProvider
import owt.base.OwtClientConfig
import owt.base.utils.GrayField
import owt.conference.api.BeautifyStrategy

/**
 * Description : tele会议入口处理器
 */
object TeleConfMoziHelper {

    /**
     * Set to true only near the end of init, after every registration step has run. If a step
     * throws before that, the flag stays false and a later init call starts again from the top.
     */
    private var initialized = false

    /**
     * The Kotlin object is the lock for Synchronized, so two threads calling init at once run it
     * one after the other. The second caller then sees initialized as true and returns.
     */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        // Each registration below adds listeners or beans, so running them twice would register
        // duplicates; this guard limits the work to one pass per process.
        if (initialized) return
        Logger.log("mozi_conf", "TeleConfMoziHelper", "mozi init total")
        // Forwards every SDK DDLog message to the app Logger under the mozi_conf category, keeping
        // the SDK tag and message but dropping the level.
        DDLog.setLogger(object : DDLog.Logger {
            override fun log(
                level: DDLog.Logger.LogLevel?,
                tag: String?,
                msg: String?
            ) {
                Logger.log("mozi_conf", tag, msg)
            }
        })
        // Chooses when registerPushHandlers runs. When false, it runs here, before any beans are
        // registered. When true, it runs later, after ConfEngine.init, the lazy task registration
        // and the warm-up scheduling. Either way it runs exactly once per successful init.
        val initPushAfterInit = GaeaConfigInterface.getBoolean(
            GaeaConfigInterface.getInstance(),
            "conf",
            "enable_init_push_after_init_eigine_android",
            false
        )
        if (!initPushAfterInit) {
            registerPushHandlers()
        }
        // BeanContext acts as a type-keyed registry the SDK reads from. Register binds a fixed
        // instance, while registerProvider, used just below, defers creation to getBean.
        BeanContext.InstanceHolder.getInstance().register(
            BaseMemberDecorView.ViewFactory::class.java,
            MoziMemberDecorViewFactory()
        )
        // The SDK receives whatever ServiceLocator returns for MoziConfAppService at the moment it
        // asks, not a copy taken during init; the requested clazz argument is ignored.
        BeanContext.InstanceHolder.getInstance()
            .registerProvider(MoziConfAppService::class.java, object : BeanContext.BeanProvider {
                override fun getBean(clazz: Class<*>?): Any? {
                    return ServiceLocator.get(MoziConfAppService::class.java)
                }
            })

        BeanContext.InstanceHolder.getInstance()
            .registerProvider(MoziCoreAppService::class.java, object : BeanContext.BeanProvider {
                override fun getBean(clazz: Class<*>?): Any? {
                    return ServiceLocator.get(MoziCoreAppService::class.java)
                }
            })
        // register account service
        BeanContext.InstanceHolder.getInstance()
            .register(AccountService::class.java, object : AccountService {
                override fun getUid(): String? {
                    // Reads the current user from UserEngine on each call, so the values follow
                    // whichever user is signed in when the SDK asks.
                    return UserEngine.get().uid.toString()
                }

                override fun getNick(): String? {
                    return UserEngine.get().nick
                }

                override fun getAvatarMediaId(): String? {
                    // The SDK gets a media id, not a URL; the conversion is left to
                    // MediaIdManager.
                    return MediaIdManager.transferToMediaIdFromUrl(UserEngine.get().avatarUrl)
                }
            })
        BeanContext.InstanceHolder.getInstance().register(
            IDynamicSoManager::class.java,
            object : IDynamicSoManager {
                // Loads one dynamic library through DynamicSoManager and reports the outcome
                // through the DDCallback. Start, success and failure are each tracked as events,
                // with the library name appended to a fixed prefix.
                override fun checkDynamicSo(soName: String?, ddCallback: DDCallback<Any>?) {
                    // A null or empty name returns at once without tracking anything or invoking
                    // ddCallback, so callers waiting on the callback get no reply.
                    if (TextUtils.isEmpty(soName)) {
                        return
                    }
                    EventTracker2.track("teldso_start_" + soName)
                    DynamicSoManager.getInstance().loadDynamicSo(soName,
                        object : DynamicSoManager.OnDynamicSoLoadCallback {
                            override fun onStart() {
                            }

                            override fun onProgress(
                                dynamicSoStatus: Any?,
                                i: Int
                            ) {
                            }

                            override fun onSuccess(dynamicSoStatus: Any?) {
                                EventTracker2.track("teldso_success_" + soName)
                                // On success the callback receives an empty string as its result;
                                // callers only learn that loading finished.
                                CallbackUtils2.dispatch(
                                    ddCallback,
                                    ""
                                )
                            }

                            override fun onException(
                                errorCode: String?,
                                errorMsg: String?
                            ) {
                                EventTracker2.track("teldso_failed_" + soName)
                                // The loader's error code and message are wrapped into an
                                // ErrorInfo2 and dispatched through the same CallbackUtils2 path
                                // as success.
                                val err = ErrorInfo2.create(errorCode, errorMsg)
                                CallbackUtils2.dispatch(ddCallback, err)
                            }
                        })
                }

                // Works like checkDynamicSo but loads a whole list in one request, with one
                // callback for the entire batch.
                override fun checkDynamicSoList(
                    soList: List<String?>?,
                    ddCallback: DDCallback<Any>?
                ) {
                    // A null or empty list returns without invoking ddCallback, mirroring the
                    // single-library case.
                    if (CollectionUtils.isEmpty(soList)) {
                        return
                    }
                    // The names are joined with '#' into one event, so ["a", "b"] is tracked as
                    // teldso_start_a#b.
                    EventTracker2.track("teldso_start_" + TextUtils.join("#", soList!!))
                    DynamicSoManager.getInstance().loadDynamicSoList(soList,
                        object : DynamicSoManager.OnDynamicSoLoadCallback {
                            override fun onStart() {
                            }

                            override fun onProgress(
                                dynamicSoStatus: Any?,
                                i: Int
                            ) {
                            }

                            override fun onSuccess(dynamicSoStatus: Any?) {
                                EventTracker2.track("teldso_success_" + TextUtils.join("#", soList))
                                CallbackUtils2.dispatch(
                                    ddCallback,
                                    ""
                                )
                            }

                            override fun onException(
                                errorCode: String?,
                                errorMsg: String?
                            ) {
                                // Failure of the batch is reported once for the whole list, with
                                // the loader's error code and message passed to the callback.
                                EventTracker2.track("teldso_fail_" + TextUtils.join("#", soList))
                                val err = ErrorInfo2.create(errorCode, errorMsg)
                                CallbackUtils2.dispatch(ddCallback, err)
                            }
                        })
                }
            })
        // Routes the named mic events on EventBus to their handlers; the event names must match
        // those the emitters use.
        EventBus.InstanceHolder.getInstance().register(
            "mic_unmuted",
            MicUnmutedHandler()
        )
        EventBus.InstanceHolder.getInstance().register(
            "mic_open_limit",
            MicOpenLimitHandler()
        )

        BeanContext.InstanceHolder.getInstance()
            .register(AppRuntimeService::class.java, object : AppRuntimeService {
                override fun is64Bit(): Boolean {
                    return ActivityUtils.is64Bit()
                }
            })

        BeanContext.InstanceHolder.getInstance()
            .register(MoziBizThemeProvider::class.java, object : MoziBizThemeProvider {
                // Resolves the member item background from the theme attribute, passing colorType
                // through to ThemeColors.
                override fun getItemViewBackgroundColor(context: Context?, colorType: Int): Int {
                    return ThemeColors.getColor(
                        context,
                        ResourceIds3.Attrs.tele_ui_attr_member_item_bg_color,
                        colorType
                    )
                }
            })
        BeanContext.InstanceHolder.getInstance().register(
            ConfActivityProvider::class.java,
            ConfActivityProviderImpl()
        )
        BeanContext.InstanceHolder.getInstance().register(
            IGetSettingProvider::class.java,
            object : IGetSettingProvider {
                // Per-session settings come from SessionSettings.forSession, so each IConfSession
                // gets the settings bound to it.
                override fun getSettingImpl(session: IConfSession?): IGetSetting? {
                    return SessionSettings.forSession(session)
                }
            })
        BeanContext.InstanceHolder.getInstance()
            .register(ILightApp::class.java, object : ILightApp {
                override fun navToPage(context: Context?, url: String?) {
                    // A null context or url turns navigation into a no-op. Otherwise the url
                    // travels to LightAppNavigator under the "url" key of a Bundle.
                    context ?: return
                    url ?: return
                    val extras = Bundle()
                    extras.putString("url", url)
                    LightAppNavigator.open(context, extras)
                }
            })
        // Conference behavior events go to ConfBehaviorCallback, and floating-window control is
        // handed to the ConfFloatController singleton.
        BehaviorManager.getInstance().register(ConfBehaviorCallback())
        FloatManager.InstanceHolder.INSTANCE.delegate = ConfFloatController.InstanceHolder.getInstance()
        // Read once here and captured by the lazy task below. When true, statistics setup moves
        // into the lazy task; when false, it completes during init.
        val lazyLoadStatisticConfig = GaeaConfigInterface.getBoolean(
            GaeaConfigInterface.getInstance(),
            "conf",
            "lazy_load_statistic_module",
            false
        )
        DDLog.d("TeleConfMoziHelper", "[init] lazy load")

        // ConfEngine obtains its EngineConfig through createConfig, which is also where the global
        // OwtClientConfig gets its gray source and noise-suppression model path.
        ConfEngine.InstanceHolder.getInstance().init(context, object : ConfEngine.IEngineConfigProvider {
            override fun createConfig(): EngineConfig {
                // Installs the gray source on the process-wide OwtClientConfig. Keys on the Gaea
                // platform are read from GaeaConfigInterface, and every other platform value,
                // including null, goes to MainModuleInterface. Both use the "conf" namespace and
                // the caller's default.
                OwtClientConfig.get()
                    .setGrayConfigProvider(object : GrayConfigProvider {
                        override fun getString(
                            key: String?,
                            platform: GrayField.Platform?,
                            defaultValue: String?
                        ): String? {
                            return if (platform == GrayField.Platform.Gaea) GaeaConfigInterface.getString(
                                GaeaConfigInterface.getInstance(),
                                "conf",
                                key,
                                defaultValue
                            ) else MainModuleInterface.getInstance()
                                .getConfigString("conf", key, defaultValue)
                        }

                        override fun getBoolean(
                            key: String?,
                            platform: GrayField.Platform?,
                            defaultValue: Boolean
                        ): Boolean {
                            return if (platform == GrayField.Platform.Gaea) GaeaConfigInterface.getBoolean(
                                GaeaConfigInterface.getInstance(),
                                "conf",
                                key,
                                defaultValue
                            ) else MainModuleInterface.getInstance()
                                .getConfigBoolean("conf", key, defaultValue)
                        }

                        // Unpacks the GrayField into key, platform and default, then reuses the
                        // three-argument overload above, so both forms resolve the same way.
                        override fun getBoolean(field: GrayField): Boolean {
                            return getBoolean(
                                field.key(),
                                field.platform(),
                                field.defaultValue()
                            )
                        }
                    })
                val owtConfig = OwtClientConfig.get()
                NoiseSuppressController()
                // Copies the model file path into the shared OwtClientConfig before the
                // EngineConfig is built.
                owtConfig.noiseCancellationModelFilePath = NoiseSuppressController.getModelFilePath()
                // The EngineConfig gets its own GrayProvider with the same Gaea-versus-other
                // routing as the OWT provider above, for booleans and strings.
                val engineConfig = EngineConfig(object : EngineConfig.GrayProvider {
                    override fun getGray(
                        key: String?,
                        platform: GrayField.Platform?,
                        defaultValue: Boolean
                    ): Boolean {
                        return if (platform == GrayField.Platform.Gaea) GaeaConfigInterface.getBoolean(
                            GaeaConfigInterface.getInstance(),
                            "conf",
                            key,
                            defaultValue
                        ) else MainModuleInterface.getInstance()
                            .getConfigBoolean("conf", key, defaultValue)
                    }

                    override fun getGrayString(
                        key: String?,
                        platform: GrayField.Platform?,
                        defaultValue: String?
                    ): String? {
                        return if (platform == GrayField.Platform.Gaea) GaeaConfigInterface.getString(
                            GaeaConfigInterface.getInstance(),
                            "conf",
                            key,
                            defaultValue
                        ) else MainModuleInterface.getInstance()
                            .getConfigString("conf", key, defaultValue)
                    }
                })

                DDLog.d("TeleConfMoziHelper", "[createEngineConfig] enableFetchWhenUsed")
                // Overrides engine defaults from remote config before handing the config back.
                // Apply mutates the same instance, so any field not set here keeps the value the
                // EngineConfig constructor gave it.
                return engineConfig.also {
                    // The value 19 is both the config default and the fallback handed to
                    // NumberParser. A missing key yields "19", which parses to 19.
                    it.minOsVersionModifyFDSize = NumberParser.parseInt(
                        MainModuleInterface.getInstance()
                            .getConfigString("conf", "min_os_version_to_increase_fd", "19"), 19
                    )
                    // Same pattern as above, with 12 as both the config default and the parse
                    // fallback.
                    it.maxChannelCount = NumberParser.parseInt(
                        MainModuleInterface.getInstance()
                            .getConfigString("conf", "mozi_sfu_channel_limit", "12"), 12
                    )
                    // The gray flag defaults to true. So unless it is turned off remotely,
                    // PreferV2P1 is chosen; otherwise PreferV2.
                    it.beautifyStrategy = if (GaeaConfigInterface.getBoolean(
                            GaeaConfigInterface.getInstance(), "conf",
                            "mozi_use_beautify_v2p1_android_gaea", true
                        )
                    ) BeautifyStrategy.PreferV2P1 else BeautifyStrategy.PreferV2
                    // The engine's own list is saved first, so an empty remote value leaves it
                    // unchanged.
                    val defaultFallbackList = it.openslesBlacklist
                    val blackList = MainModuleInterface.getInstance().getConfigString(
                        "conf", "mozi_opensles_blacklist", ""
                    )
                    // A non-empty value is split on ';' and trailing empty parts are dropped. For
                    // example "a;b;;" becomes ["a", "b"], while "a;;b" keeps its middle empty
                    // entry as ["a", "", "b"].
                    it.openslesBlacklist = if (!TextUtils.isEmpty(blackList))
                        blackList.split(";".toRegex()).dropLastWhile { part -> part.isEmpty() }
                            .toTypedArray() else defaultFallbackList
                    val defaultSoftDecodeList = it.preferSoftDecodeWhitelist
                    val softDecodeList = MainModuleInterface.getInstance().getConfigString(
                        "conf",
                        "prefer_soft_decoder_whitelist", ""
                    )
                    // Same split-and-fallback rule as the OpenSL ES blacklist, applied to the
                    // soft-decoder whitelist.
                    it.preferSoftDecodeWhitelist = if (!TextUtils.isEmpty(softDecodeList))
                        softDecodeList.split(";".toRegex()).dropLastWhile { part -> part.isEmpty() }
                            .toTypedArray() else defaultSoftDecodeList
                    it.isBeautifyDefault = FaceBeautySetting.isDefault()
                    it.isReleaseRenderAwait = true
                    // An empty string is passed through when the Gaea key is absent.
                    it.audioDeviceDefaultConfig = GaeaConfigInterface.getString(
                        GaeaConfigInterface.getInstance(),
                        "conf", "audio_device_default_config_label", ""
                    )
                }
            }
        })
        // ConfPushCenter is started after ConfEngine.init has been called. Its currentSession is
        // later consulted by the push listener in registerPushHandlers.
        ConfPushCenter.start()
        // With lazy loading, only the previous abort is reported now, and the module is loaded
        // inside the lazy task. Otherwise it is marked loaded here, and StatisticsInitializer.init
        // runs further down in init.
        if (lazyLoadStatisticConfig) {
            McsAbortStatistic.reportPreviousAbort()
        } else {
            StatisticsModuleCompat.setLoaded(true)
        }
        val audioDeviceManager: AudioDeviceManager = AudioDeviceManager.getInstance()
        FeatureConfig.load()
        // FeatureConfig is loaded just before the read, so the switch reflects current feature
        // config. A missing key enables auto-switching.
        audioDeviceManager.autoSwitchEnabled = FeatureConfig.getBoolean("f_tele_audio_device_auto_switch", true)
        // Nothing in this task runs during init; the body executes only when ConfEngine runs its
        // lazy load tasks.
        ConfEngine.InstanceHolder.getInstance()
            .addLazyLoadTask(object : ConfEngine.LazyLoadTask {
                override fun load() {
                    // Replaces the gray provider now that the engine may be initialized;
                    // refreshGrayProvider does nothing otherwise.
                    refreshGrayProvider()
                    // Runs for every new session the engine reports. It wires broadcasts, the
                    // caller profile, cellular strategy, audio focus, navigator binding and a
                    // state listener that tears these down on Ended.
                    ConfEngine.InstanceHolder.getInstance().addConfListener(
                        object : ConfEngine.ConfListener {
                            override fun onNewConf(session: IConfSession?) {
                                // A null session is ignored entirely, so none of the per-session
                                // setup below happens for it.
                                if (session == null) {
                                    return
                                }
                                // When broadcast sending is enabled, other app components learn of
                                // the new conference via a local broadcast. Its boolean extra is
                                // true only for incoming sessions.
                                if (context != null && ConfGrayUtils.isBroadcastSendingEnabled()) {
                                    val intent = Intent(
                                        "com.alibaba.android.rimet.conf.MOZI_CONF_OCCUR"
                                    )
                                    intent.putExtra(
                                        "mozi_conf_incoming",
                                        session.state == IConfSession.ConfState.Incoming
                                    )
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                                }
                                // Only incoming sessions raise an alert and fetch the caller
                                // profile. Sessions in other states skip straight to the cellular
                                // setup.
                                if (session.state == IConfSession.ConfState.Incoming) {
                                    AlertManager.getInstance().onLwpAlert(
                                        "MCS_" + session.confInfo.bizType,
                                        session.confId,
                                        session.confInfo.alertInfo
                                    )

                                    // Both outcomes go through notifyCallerProfile. A failed fetch
                                    // still queues a notification, just with a null profile.
                                    ConfMemberCallbacks.fetchCallerProfile(
                                        session.caller,
                                        object : DDCallback<Any> {
                                            override fun onFail(info: ErrorInfo2?) {
                                                DDLog.e(
                                                    "TeleConfMoziHelper",
                                                    "get incoming caller profile failed"
                                                )
                                                notifyCallerProfile(null)
                                            }

                                            override fun onSuccess(data: Any?) {
                                                notifyCallerProfile(data as McsUserInfo?)
                                            }

                                            private fun notifyCallerProfile(profile: McsUserInfo?) {
                                                // The state is checked again when the callback
                                                // arrives, because the session may have left
                                                // Incoming by then, for example after being answered
                                                // or ended. No profile notification is queued in
                                                // that case.
                                                if (session.state == IConfSession.ConfState.Incoming) {
                                                    ConfPushQueue.Holder.getInstance().add(
                                                        ProfileNotifyFactory.create(
                                                            session,
                                                            profile
                                                        )
                                                    )
                                                }
                                            }
                                        })
                                }
                                // cellular
                                val shouldUseCellularDefault: Boolean = (ConfUtils.hasConfInfoXFlag(
                                    session
                                ) || ConfUtils.hasConfInfoWFlag(session)) && isCellularAllowed(
                                    true
                                ) && ConferenceFeatureFlags.isCellularTipsEnabled()
                                // Sending video over cellular needs the video-cellular permission
                                // and the tips flag. The audio default additionally needs one of
                                // the session's X or W flags.
                                val shouldUseCellularToSend: Boolean = isCellularAllowed(
                                    false
                                ) && ConferenceFeatureFlags.isCellularTipsEnabled()
                                // Video wins over audio. If sending is allowed, EnableAllInWifi is
                                // used even when the audio default is false; if only the audio
                                // default holds, EnableAudioInWifi; otherwise DisabledInWifi.
                                session.setCellularStrategy(if (shouldUseCellularToSend) CellularStrategy.EnableAllInWifi else if (shouldUseCellularDefault) CellularStrategy.EnableAudioInWifi else CellularStrategy.DisabledInWifi)
                                // Paired with removeAudioFocusRecord in the Ended branch below, so
                                // each session adds one record and removes it when it ends.
                                CallStateManager.getInstance().addAudioFocusRecord()
                                // While this session lives, ActivityNavigator is bound under the
                                // "TeleConfMoziHelper" key in the foreground and reset in the
                                // background. The listener is unregistered on Ended.
                                val mAPPStateListener: APPStateListener =
                                    object : APPStateListener {
                                        override fun onEnterForeground() {
                                            ActivityNavigator.bind(
                                                context,
                                                "TeleConfMoziHelper"
                                            )
                                        }

                                        override fun onEnterBackground() {
                                            ActivityNavigator.reset("TeleConfMoziHelper")
                                        }
                                    }
                                val lifecycleMonitor =
                                    Doraemon.getArtifact("LIFECYCLE") as LifecycleMonitor?
                                lifecycleMonitor!!.registerAppStateListener(
                                    mAPPStateListener
                                )
                                // Binds immediately, since the app may already be in the
                                // foreground when the session starts and no foreground event would
                                // follow.
                                ActivityNavigator.bind(context, "TeleConfMoziHelper")
                                // Proximity behavior is only activated when one exists for this
                                // session.
                                if (ConfProximityBehavior.forSession(session) != null) {
                                    ConfProximityBehavior.forSession(session)!!.activate()
                                }
                                // Maps each state change to router and call-state updates. The
                                // "from" state decides between branches, and the status codes are
                                // passed through unchanged.
                                session.addConfStateListener { from, to ->
                                    if (to == IConfSession.ConfState.Creating) {
                                        // Entering Creating resets the shared call state before
                                        // marking it, so nothing from an earlier call carries
                                        // over.
                                        val callState = ConfRouter.instance.get().callState
                                        callState.reset()
                                        callState.setStatus("1")
                                    } else if (to == IConfSession.ConfState.Joining) {
                                        // Joining is reported with a join code only when coming
                                        // from Incoming. Coming from Creating, it only updates the
                                        // call status.
                                        if (from == IConfSession.ConfState.Incoming) {
                                            ConfRouter.instance.get().router.onJoinWithCode(
                                                session.confId,
                                                "4"
                                            )
                                        } else if (from == IConfSession.ConfState.Creating) {
                                            ConfRouter.instance.get().callState.setStatus("2")
                                        }
                                    } else if (to == IConfSession.ConfState.Running) {
                                        // On reaching Running, a creator just finishes the call
                                        // state. A joiner is reported as joined and accepted, with
                                        // whether the conference activity is shown.
                                        if (session.self.isCreator) {
                                            ConfRouter.instance.get().callState.finish()
                                        } else {
                                            ConfRouter.instance.get().router.onJoin(session.confId)
                                            AlertManager.getInstance().onAccept(
                                                "MCS_" + session.confInfo.bizType,
                                                session.confId,
                                                true,
                                                ConfUtils.isActivityShown(session)
                                            )
                                        }
                                    } else if (to == IConfSession.ConfState.Calling) {
                                        ConfRouter.instance.get().callState.finish()
                                    } else if (to == IConfSession.ConfState.Ended) {
                                        // Ending is announced to the app by a local broadcast
                                        // carrying the conference id and end code.
                                        val intent = Intent("tele-video-conf-ended")
                                        intent.putExtra("conferenceId", session.confId)
                                        intent.putExtra("confEndCode", session.endedCode)
                                        LocalBroadcastManager.getInstance(context)
                                            .sendBroadcast(intent)
                                        if (session.self.isCreator) {
                                            // A creator whose conference ends before reaching
                                            // Running or Calling has its call status set to the
                                            // end code; ends after those states leave the status
                                            // alone.
                                            if (from != IConfSession.ConfState.Running && from != IConfSession.ConfState.Calling) {
                                                ConfRouter.instance.get().callState.setStatus(
                                                    session.endedCode
                                                )
                                            }
                                        } else {
                                            // A non-creator that never reached Running is reported
                                            // as not accepted, and the end code is sent to the
                                            // router.
                                            if (from != IConfSession.ConfState.Running) {
                                                AlertManager.getInstance().onAccept(
                                                    "MCS_" + session.confInfo.bizType,
                                                    session.confId,
                                                    false,
                                                    ConfUtils.isActivityShown(session)
                                                )
                                                ConfRouter.instance.get().router
                                                    .onEvent(session.confId, session.endedCode)
                                            }
                                        }
                                        // The cleanup below runs on every Ended transition,
                                        // whoever the user is, undoing the audio focus record, the
                                        // app-state listener and the navigator binding made above.
                                        CallStateManager.getInstance().removeAudioFocusRecord()
                                        if (lifecycleMonitor != null) {
                                            lifecycleMonitor.unregisterAppStateListener(
                                                mAPPStateListener
                                            )
                                        }
                                        ActivityNavigator.reset("TeleConfMoziHelper")
                                    }
                                }
                            }
                        }
                    )
                    // Called by the engine for an incoming session. Returning true means this code
                    // has already rejected it.
                    ConfEngine.InstanceHolder.getInstance().setConfIncomingInterceptor(
                        object : ConfEngine.ConfIncomingInterceptor {
                            override fun intercept(session: IConfSession?): Boolean {
                                // Without a session there is nothing to reject, so the call is let
                                // through.
                                if (null == session) return false
                                // Every non-null incoming session is reported to the router with
                                // code "1" before the busy check.
                                ConfRouter.instance.get().router
                                    .onEvent(session.confId, "1")
                                FeatureConfig.load()
                                // Being busy in ActivityNavigator counts only when the feature
                                // flag is on, and only when LiveInterface disallows calls during
                                // live.
                                val declineOnLiving = FeatureConfig.getBoolean(
                                    "f_conf_live_call_busy_enable",
                                    true
                                ) && ActivityNavigator.isBusy()
                                // any ongoing call, conference or projection makes the incoming one busy
                                val needDecline =
                                    CallStateManager.getInstance().isConfRunning
                                            || VoipManager.getInstance().isInCall()
                                            || MeetingManager.getInstance().isInCall()
                                            || ShareManager.getInstance().isInCall()
                                            || CallStateManager.getInstance().isVoipRunning
                                            || hasActiveConf()
                                            || ActivityUtils.isInSystemCall()
                                            || (declineOnLiving && !LiveInterface.getInstance()
                                        .isCallAllowedDuringLive()) || CallStateManager.getInstance().isOnlineProjectionRunning
                                // If none of the busy conditions hold, the session is left for
                                // normal incoming handling.
                                if (!needDecline) return false
                                // The session is rejected with ErrorCode.of(3), and its resulting
                                // end code is reported to the router.
                                session.reject(ErrorCode.of(3))
                                ConfRouter.instance.get().router
                                    .onEvent(session.confId, session.endedCode)
                                return true
                            }
                        })
                    // The memory warm-up runs only when MemoryOptimizer is enabled.
                    if (MemoryOptimizer.isEnabled()) {
                        MemoryWarmUp.run()
                    }
                    // 设置教育用户摄像头分辨率
                    val eduCameraResolution = GaeaConfigInterface.getString(
                        GaeaConfigInterface.getInstance(),
                        "conf",
                        "edu_user_camera_resolution", ""
                    )
                    // A blank config value skips the whole check, including the contact lookup.
                    if (!StringUtils.isBlank(eduCameraResolution)) {
                        // A uid that does not parse falls back to 0, and the uid > 0 test below
                        // then treats the user as not matching.
                        val uid = NumberParser.parseLong(UserEngineInterface.getInstance().getCurrentUid(), 0L)
                        var isEduUser = false
                        if (uid > 0) {
                            val orgEmployee = ContactInterface.getInstance()
                                .getOrgEmployeeExtension(uid)
                            if (orgEmployee != null && orgEmployee.orgDetail != null) {
                                // The range is half-open, so industry code 500 and 599 match,
                                // while 499 and 600 do not. A missing org detail leaves isEduUser
                                // false.
                                isEduUser = (orgEmployee.orgDetail.industryCode >= 500 &&
                                        orgEmployee.orgDetail.industryCode < 600)
                            }
                        }
                        if (isEduUser) {
                            val resolution =
                                Resolution.parse(eduCameraResolution)
                            // Only a value Resolution.parse accepts changes the engine config;
                            // otherwise the minimum capture resolution is left as is.
                            if (resolution != null) {
                                DDLog.d(
                                    "TeleConfMoziHelper",
                                    "set edu user resolution ".plus(resolution.toString())
                                )
                                ConfEngine.InstanceHolder.getInstance()
                                    .getConfig().minCaptureResolution =
                                    VideoResolution(resolution.width, resolution.height)
                            }
                        }
                    }

                    // Completes the deferred statistics setup chosen at init. The module is marked
                    // not loaded before StatisticsInitializer.init runs.
                    if (lazyLoadStatisticConfig) {
                        StatisticsModuleCompat.setLoaded(false)
                        StatisticsInitializer.init()
                    }
                }

            }, true)
        // The gray flag is read when the delayed runnable fires, five seconds later, not at init
        // time.
        ThreadUtils.mainHandler().postDelayed({
            if (GaeaConfigInterface.getBoolean(
                    GaeaConfigInterface.getInstance(),
                    "conf",
                    "mcs_process_warm_up_v2",
                    false
                )
            ) {
                ConfEngine.InstanceHolder.getInstance().warmUpProcess()
            }
        }, 5000)
        // The later of the two push registration points; see initPushAfterInit above.
        if (initPushAfterInit) {
            registerPushHandlers()
        }
        // The snapshot and group-photo handlers are only constructed when this engine config
        // property is on.
        if (ConfEngine.InstanceHolder.getInstance().getConfig().getProperty(EngineConfig.GrayKey.REGISTER_GROUP_PHOTO_RELATED_PUSH_HANDLERS)) {
            SnapshotStatusSyncHandler()
            GroupPhotoStatusSyncHandler()
        }
        // The non-lazy path initializes statistics right away; the lazy path does it inside the
        // lazy task.
        if (!lazyLoadStatisticConfig) {
            StatisticsInitializer.init()
        }

        ConfWarmup.run()

        val commonConfigManager = TeleCommonConfigManager
        // 初始化存量MCS CommonConf
        commonConfigManager.mergeConfig(
            ConfigCenter.getInstance().get("getCommonConfig")?.value
        )
        // NewConfListener and the LifecycleBridge listener below are added after the lazy task is
        // queued. They are separate from the listener the lazy task installs.
        ConfEngine.InstanceHolder.getInstance().addConfListener(NewConfListener)
        val lBridge = LifecycleBridge
        LifecycleBridge.record("init")
        // Activity lifecycle callbacks are registered only when the LIFECYCLE artifact is
        // available.
        val lifecycleMonitor = Doraemon.getArtifact(
            "LIFECYCLE"
        ) as LifecycleMonitor?
        if (lifecycleMonitor != null) {
            lifecycleMonitor.registerActivityLifecycleCallbacks(
                LifecycleBridge.LifecycleCallbacks(lifecycleMonitor, lBridge)
            )
        }
        ConfEngine.InstanceHolder.getInstance().addConfListener(LifecycleBridge.LifecycleConfListener)

        // The telephone notification channel lookup is posted through ThreadUtils rather than run
        // inline in init.
        ThreadUtils.post(Runnable { initTelephoneChannel() })
        if (GaeaConfigInterface.getBoolean(
                GaeaConfigInterface.getInstance(),
                "conf", "enable_media_codec_cache_android", false
            )
        ) {
            // Codec cache initialization runs on a separate "TeleCodecCache" thread, and only when
            // the gray flag is on.
            ActivityUtils.newThread("TeleCodecCache")
                .start(Runnable { MediaCodecCache.initCodecCache() })
        }
        // Set before the last two calls, so a throw in ConfNotifier.attach or SyncInitializer.run
        // still leaves init marked done.
        initialized = true
        ConfNotifier.attach(NotifyManager.getInstance())
        SyncInitializer.run()
    }

    /**
     * Called exactly once per init, at the position chosen by initPushAfterInit. It sets up the
     * member-status push listener, the push registrations and the invite interceptor.
     */
    private fun registerPushHandlers() {
        // push handlers
        val pushListener = object : ConfPushModelBroadcast {
            override fun onPush(pushModel: MoziConfPushModel) {
                // Pushes arriving while ConfPushCenter has no current session are dropped.
                if (ConfPushCenter.currentSession() == null) return
                val type: Int = pushModel.pushType ?: return
                // Only push type 2 is handled here; a null type or any other value returns without
                // logging.
                if (type != 2) {
                    return
                }

                DoraemonLogger.logIfNotEmpty(
                    "FlashConfEngine",
                    "handleConfPushEvent type=" + pushModel.pushType
                )
                // The generic push model is converted to the member-status model and cast, then
                // copied into a MemberStatusData sent under "memberStatus".
                val status = PushModelConverter.convert(
                    pushModel,
                    MoziConfMemberStatusPushModel::class.java
                ) as MoziConfMemberStatusPushModel
                val memberStatus = MemberStatusData()
                memberStatus.type = type.toString()
                memberStatus.pushTime = pushModel.pushTime
                memberStatus.statusSeqNum = pushModel.statusSeqNum
                memberStatus.conferenceId = pushModel.conferenceId
                memberStatus.userList = status.userList
                MemberStatusSender.send("memberStatus", memberStatus.build())
            }
        }
        // The ids and flags are passed to ConfPushRegister exactly as given. The migrate flag is
        // read from ConferenceFeatureFlags at registration time.
        ConfPushRegister.registerConfPush(AppContextHolder.get().appContext,
            2434, true, true,
            ConferenceFeatureFlags.isConfMigrateEnabled(), pushListener
        )
        ConfPushRegister.registerOpsPush(2435)
        ConfPushRegister.registerSubtitlePush(61000)
        // The live push and the network-diagnosis handler are registered only when their feature
        // flags are on at the moment this runs.
        if (ConferenceFeatureFlags.isVideoConfLiveSyncEnabled()) {
            ConfPushRegister.registerConfLivePush(89000)
        }
        if (ConferenceFeatureFlags.isNetworkDiagnosisPushEnabled()) {
            NetworkDetectSyncHandler()
        }
        ConfPushEventDispatcher.getInstance()
            .setPushEventInterceptor(object : ConfPushEventDispatcher.ConfPushEventInterceptor {
                // The interceptor returns false in every branch. It only watches invite events, of
                // type 1, to call onInvite and never claims an event.
                override fun intercept(evt: ConfPushEvent?): Boolean {
                    evt ?: return false
                    if (evt.eventType != 1) {
                        return false
                    }
                    val event =
                        ActivityCasts.cast(evt, ConfPushEvent.ConfInvitePushEvent::class.java)
                    // Invites without conference info are skipped before routing.
                    if (event == null || event.confInfo == null) return false
                    ConfRouter.instance.get().router.onInvite(event.confInfo.conferenceId)
                    return false
                }
            })
    }

    /**
     * Reports whether ConfEngine currently holds a session. The incoming interceptor above also
     * uses it as one of its busy conditions.
     */
    @JvmStatic
    fun hasActiveConf(): Boolean {
        return null != ConfEngine.InstanceHolder.getInstance().getCurrentSession()
    }

    /**
     * Terminates the current session if there is one; with no session it does nothing.
     */
    fun endConf() {
        if (null != ConfEngine.InstanceHolder.getInstance().getCurrentSession()) {
            ConfEngine.InstanceHolder.getInstance().getCurrentSession().terminate()
        }
    }

    /**
     * wifi下使用流量发视频
     */
    fun setCellularInWifi(enabledAudio: Boolean, enabledVideo: Boolean) {
        // Video takes precedence. With (audio=false, video=true) the result is EnableAllInWifi,
        // with (true, false) EnableAudioInWifi, and with (false, false) DisabledInWifi.
        ConfEngine.InstanceHolder.getInstance().getCurrentSession()?.let {
            it.setCellularStrategy(if (enabledVideo) CellularStrategy.EnableAllInWifi else if (enabledAudio) CellularStrategy.EnableAudioInWifi else CellularStrategy.DisabledInWifi)
        }
        // Both preferences are written even when there is no current session, so the choice is
        // stored regardless of whether a strategy was applied.
        PreferenceHelper.putBoolean(
            "set_cellular_in_wifi_enabled",
            enabledAudio
        )
        PreferenceHelper.putBoolean(
            "set_cellular_video_in_wifi_enabled",
            enabledVideo
        )
    }

    /**
     * Audio-only asks ConfFeatureHelper with true. Video also requires the video-cellular flag,
     * which is checked before ConfFeatureHelper is asked with false.
     */
    fun isCellularAllowed(audioOnly: Boolean): Boolean {
        return if (audioOnly) ConfFeatureHelper.isAllowed(true) else ConferenceFeatureFlags.isVideoUseCellularEnabled() && ConfFeatureHelper.isAllowed(
            false
        )
    }

    /**
     * Builds a conference notification on the mute channel whose tap opens the video conference
     * screen for the given session. FLAG_NO_CLEAR is added so the user cannot clear it.
     */
    fun buildConfNotification(
        context: Context?,
        title: String?,
        content: String?,
        session: IConfSession?
    ): Notification {
        val builder: NotificationCompat.Builder = NotificationBuilders.createBuilder(context)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setTicker(content)
        builder.setChannelId(
            NotificationChannels.getInstance()
                .channelId(DtChannel.Mute)
        )
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new intent's
        // extras, so reusing the shared request code refreshes the target session.
        val contentIntent = PendingIntent.getActivity(
            context,
            NotificationBuilders.requestCode,
            TeleConfNavigator.buildVideoConfIntent(context, session),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setContentIntent(contentIntent)
        val resNotification = builder.build()
        // The bitwise OR keeps whatever flags the builder already set and only adds FLAG_NO_CLEAR.
        resNotification.flags = resNotification.flags or Notification.FLAG_NO_CLEAR
        return resNotification
    }

    /**
     * Thin wrapper that fills the title and content of buildConfNotification with the screen-share
     * string resources.
     */
    @JvmStatic
    fun buildShareScreenNotification(context: Context?, session: IConfSession?): Notification {
        return buildConfNotification(
            context, ResourceUtils.getString(
                ResourceIds3.StringIds.dt_conf_device_conf_share_screen_alert_title
            ),
            ResourceUtils.getString(ResourceIds3.StringIds.dt_conf_click_to_going), session
        )
    }
    /**
     * Requests the telephone channel id and discards the result; init posts this through
     * ThreadUtils instead of calling it directly.
     */
    internal fun initTelephoneChannel() {
        NotificationChannels.getInstance().channelId(DtChannel.Telephone)
    }
    internal fun refreshGrayProvider() {
        // Does nothing unless the engine reports it is initialized. Otherwise it installs a
        // provider with the same Gaea-versus-other "conf" routing used in createConfig.
        if (ConfEngine.InstanceHolder.getInstance().isInitialized()) {
            ConfEngine.InstanceHolder.getInstance().setGrayConfigProvider(object : GrayConfigProvider {
                override fun getBoolean(key: String?, platform: GrayField.Platform?, defaultValue: Boolean): Boolean {
                    return if (platform == GrayField.Platform.Gaea) GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(),
                            "conf", key, defaultValue)
                    else MainModuleInterface.getInstance().getConfigBoolean("conf", key, defaultValue)
                }

                // Delegates to the three-argument getBoolean, so field-based and key-based lookups
                // resolve the same way.
                override fun getBoolean(field: GrayField): Boolean {
                    return getBoolean(field.key(), field.platform(), field.defaultValue())
                }

                override fun getString(key: String?, platform: GrayField.Platform?, defaultValue: String?): String? {
                    return if (platform == GrayField.Platform.Gaea) GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(),
                            "conf", key, defaultValue)
                    else MainModuleInterface.getInstance().getConfigString("conf", key, defaultValue)
                }
            })
        }
    }
}
