/*
 * Reads and applies the conference subtitle configuration, which is cached in the session's local
 * extension under one key. loadSubtitleConfig fetches the config from SubtitleService once per
 * session and caches it. It then sets a default speaking language if none is chosen yet. Until
 * that load succeeds, the query helpers find no cached object and return null or false.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleInfo
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionDetailModel
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.doraemon.Doraemon

object SubtitleUtils {

    private const val KEY_SUBTITLE_INFO = "subtitle_info"
    private const val KEY_SUBTITLE_SHOW = "subtitle_show"
    private const val PREF_PREFER_SPEAK = "prefer_speak_language"
    private const val MOZI_FUNCTION_SWITCH = "enable_conf_to_translation"

    /**
     * Returns null when the session, its extension or the cached object is missing, or when the
     * cached value is not a SubtitleInfo.
     */
    private fun getSubtitleInfo(confSession: IConfSession?): SubtitleInfo? {
        return confSession?.localExtension?.getObject(KEY_SUBTITLE_INFO) as? SubtitleInfo
    }

    fun applySpeakLanguage(confSession: IConfSession, info: SubtitleInfo?) {
        // Acts only when the service is both open and available; a null info stops here.
        if (info?.isServiceOpen == true && info.isServiceAvailable) {
            // 仅在尚未设置发言语言时设置默认发言语言
            val subtitleService = confSession.getAPI(SubtitleService::class.java)
            val speakLangType = subtitleService?.currentSpeakLanguage
            // A language already recorded on the service is left alone, so repeated loads do not
            // override it.
            if (speakLangType == null) {
                Logger.info("subtitle", "changeSubtitleSpeakLanguage")
                val speakLanguage = getDefaultSpeakLanguage(confSession)
                if (speakLanguage != null) {
                    Logger.info("subtitle", "service available, change speak Language: ${speakLanguage.type}")
                    val subtitleService = confSession.getAPI(SubtitleService::class.java)
                    subtitleService?.changeSpeakLanguage(speakLanguage.type, object : DDCallback<Any> {
                        override fun onSuccess(ignore: Any?) {
                            val subtitleService = confSession.getAPI(SubtitleService::class.java)
                            // The current language is stored only after the change succeeds, so a
                            // failed change leaves it null and a later call tries again.
                            subtitleService?.currentSpeakLanguage = speakLanguage.type
                        }

                        override fun onFail(errorInfo: ErrorInfo?) {
                            Logger.info("subtitle", "service available, change speak language failed: $errorInfo")
                        }
                    })
                }
            }
        }
    }

    fun loadSubtitleConfig(confSession: IConfSession?) {
        val subtitleInfo = getSubtitleInfo(confSession)
        if (subtitleInfo != null) {
            // The !! holds because a cached info can only be found through a non-null session.
            applySpeakLanguage(confSession!!, subtitleInfo)
            Logger.info("subtitle", "getSubtitleConfigInfo already checked")
            return
        }
        Logger.info("subtitle", "getSubtitleConfigInfo")
        if (confSession != null) {
            val service = confSession.getAPI(SubtitleService::class.java)
            // A null service skips the fetch without logging, leaving nothing cached.
            service?.getSubtitleConfigInfo(object : DDCallback<Any> {
                override fun onSuccess(obj: Any?) {
                    val info = obj as SubtitleInfo?
                    if (info != null) {
                        val localExtension = confSession.localExtension
                        // Caching here makes later loads take the early-return path and skip the
                        // network call.
                        localExtension?.put(KEY_SUBTITLE_INFO, info)

                        // 更新配置的时候也置位当前是否展开状态
                        localExtension?.put(KEY_SUBTITLE_SHOW, "true")
                        applySpeakLanguage(confSession, info)
                    }
                }

                override fun onFail(error: ErrorInfo?) {
                    Logger.info("subtitle", "service fail: $error")
                }
            })
        }
    }

    /**
     * 会话开启了SessionGrayFlags开关时按功能配置判断，否则按老逻辑判断。
     */
    @JvmStatic
    fun isSubtitleOpen(confSession: IConfSession?): Boolean {
        val result: Boolean
        // With the gray flag on, the function detail status decides first, then the function
        // model's enable flag, then the cached service-open flag. The result is logged only on the
        // old path, because these branches return directly.
        if (SessionGrayFlags.isBizFunctionConfigEnabled(confSession)) {
            // 新方案会话级开关打开，复用新开关状态功能和subtitle服务的支持与否
            if (confSession != null) {
                val bizConfService = confSession.confBusinessService
                if (bizConfService != null) {
                    val functionDetail: MoziFunctionDetailModel? = bizConfService.getFunctionDetailModel(MOZI_FUNCTION_SWITCH)
                    if (functionDetail != null) {
                        return ConfBizUtils.isStatusAvailable(functionDetail.status)
                    }

                    val model = bizConfService.getFunctionModel(MOZI_FUNCTION_SWITCH)
                    if (model != null) {
                        // A null enable counts as off.
                        return model.enable == true;
                    }
                }
            }
            return getSubtitleInfo(confSession)?.isServiceOpen == true//兼容获取不到开关
        } else {
            // 老逻辑
            result = getSubtitleInfo(confSession)?.isServiceOpen == true
                    && confSession?.confBusinessService?.isFunctionEnabled(MOZI_FUNCTION_SWITCH) == true
        }
        Logger.info("subtitle", "isSubtitleOpen: $result")
        return result
    }

    @JvmStatic
    fun isSubtitleAvailable(confSession: IConfSession?): Boolean {
        val result =
            getSubtitleInfo(confSession)?.isServiceAvailable == true
        Logger.info("subtitle", "isSubtitleAvailable: $result")
        return result
    }

    @JvmStatic
    fun getRedirectUrl(confSession: IConfSession?): String? {
        return getSubtitleInfo(confSession)?.redirectURL
    }

    fun getSpeakLanguages(confSession: IConfSession?): List<SubtitleInfo.Language>? {
        return getSubtitleInfo(confSession)?.speakLanguage
    }

    fun getDefaultSpeakLanguage(confSession: IConfSession?): SubtitleInfo.Language? {
        val context = Doraemon.getContext()
        // The device locale language is the fallback when no preferred speaking language has been
        // saved.
        var lastLanguage = context.resources.configuration.locale.language
        lastLanguage = PreferenceHelper.getString(PREF_PREFER_SPEAK, lastLanguage)
        val speakLanguages = getSpeakLanguages(confSession)
        if(null!=speakLanguages){
            // Example: a saved preference of "en" picks the first listed language whose type is
            // "en"; if none matches, the first listed language is used.
            val language = speakLanguages.firstOrNull { it.type  == lastLanguage}
            if(null!=language) return language
        }
        // A null or empty list yields null.
        return getSpeakLanguages(confSession)?.firstOrNull()
    }

    fun getSubtitleLanguages(confSession: IConfSession?): List<SubtitleInfo.Language>? {
        return getSubtitleInfo(confSession)?.subtitleLanguage
    }
}
