/*
 * Wraps one readable record (its server model and identity) and creates its services once, at
 * construction, so each getter returns the same instance. The info and text services are new
 * objects on each call, but they read the same data. TranslateService keeps the language, mode and
 * state, and tells its listeners when the state or translate bar changes. destroy removes those
 * listeners.
 */
package com.alibaba.dingtalk.flashminutes.engine

import com.alibaba.dingtalk.flashminutes.engine.export.FlashMinutesExportState
import com.alibaba.dingtalk.flashminutes.engine.export.IFlashMinutesExportService
import com.alibaba.dingtalk.flashminutes.engine.permission.IFlashMinutesPermissionService
import com.alibaba.dingtalk.flashminutes.engine.translate.FlashMinutesTranslateState
import com.alibaba.dingtalk.flashminutes.engine.translate.IFlashMinutesTranslateService
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesLanguageModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesLinkModel
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel
import unnamed.FlashMinutesFactory
import unnamed.FlashMinutesPermissionService

/** A loaded record the viewer may read, with the services acting on it. */
class FlashMinutes(private val data: PortalTaskModel?, private val uniqueInfo: IFlashMinutesUniqueInfo) : IFlashMinutes {

    private val permissionService = FlashMinutesPermissionService(this)
    /**
     * The source language is fixed here, from the text as loaded.
     */
    private val translateService = TranslateService(data?.text)
    private val exportService = ExportService()
    private val plugin = FlashMinutesDetailPlugin(uniqueInfo)
    /**
     * Can be null; the player fragment then lists no files.
     */
    val videoBundleService: IFlashMinutesVideoBundleService? = FlashMinutesFactory.createVideoBundle(this, data)

    override fun getUniqueInfo(): IFlashMinutesUniqueInfo = uniqueInfo

    override fun getPermissionService(): IFlashMinutesPermissionService = permissionService

    override fun getTranslateSertvice(): IFlashMinutesTranslateService = translateService

    override fun getExportService(): IFlashMinutesExportService = exportService

    override fun getInfoService(): IFlashMinutesInfoService = object : IFlashMinutesInfoService {
        override fun getInfo(): PortalTaskModel? = data
    }

    override fun getTextService(): IFlashMinutesTextService = object : IFlashMinutesTextService {
        override fun getText(): String? = data?.text

        // True for both null and "".
        override fun getIsTextEmpty(): Boolean = data?.text.isNullOrEmpty()
    }

    override fun getLinks(): List<MinutesLinkModel>? = data?.links

    override fun getFlashMinutesDetailPlugin(): FlashMinutesDetailPlugin = plugin

    /**
     * Only the translate listeners are released; the export and permission services keep their
     * state.
     */
    override fun destroy() {
        translateService.clear()
    }

    /** The export state shown by the detail page. */
    private class ExportService : IFlashMinutesExportService {
        private var state = FlashMinutesExportState.Default
        private var message: String? = null

        override fun getExportState(): FlashMinutesExportState = state

        override fun getExportMessage(): String? = message

        /**
         * The message is replaced on every call, even with null.
         */
        override fun setExportState(state: FlashMinutesExportState, message: String?) {
            this.state = state
            this.message = message
        }
    }

    /** The translation state; each change is told to the listeners. */
    private class TranslateService(text: String?) : IFlashMinutesTranslateService {
        private val stateListeners = mutableListOf<IFlashMinutesTranslateService.OnTranslateStateChangeListener>()
        private val barListeners = mutableListOf<IFlashMinutesTranslateService.OnTranslateBarChangeListener>()
        private var state = FlashMinutesTranslateState.Default
        private var language: MinutesLanguageModel? = null
        private var translateMode = false
        private var barEnabled = false
        /**
         * "zh" if any character code falls in 0x4E00..0x9FFF; otherwise "en". For example, "abc"
         * and null both give "en".
         */
        private val sourceLang = if (text != null && text.any { it.code in 0x4E00..0x9FFF }) "zh" else "en"

        /**
         * Offers every language except the source: for source "en" this is zh and ja.
         */
        override fun getLanguageList(): List<MinutesLanguageModel> = LANGUAGES.filter { it.langKey != sourceLang }

        override fun getSourceLang(): String = sourceLang

        override fun getCurrentLanguage(): MinutesLanguageModel? = language

        override fun setCurrentLanguage(language: MinutesLanguageModel?) {
            this.language = language
        }

        override fun isTranslateMode(): Boolean = translateMode

        override fun setTranslateMode(translateMode: Boolean) {
            this.translateMode = translateMode
        }

        override fun getTranslateState(): FlashMinutesTranslateState = state

        override fun setTranslateState(state: FlashMinutesTranslateState) {
            val old = this.state
            // Setting the same state twice notifies the listeners only once.
            if (old == state) {
                return
            }
            this.state = state
            // Iterates over a copy, so a listener can remove itself during the callback without
            // breaking the loop.
            stateListeners.toList().forEach { it.onStateChanged(old, state) }
        }

        override fun enableTranslateBarShowState() {
            barEnabled = true
        }

        override fun setTranslateBarShowState(show: Boolean) {
            // Bar changes are dropped until enableTranslateBarShowState has run; nothing turns
            // barEnabled off again.
            if (barEnabled) {
                barListeners.toList().forEach { it.onTranslateBarChanged(show) }
            }
        }

        override fun addTraslateStateChangeListener(listener: IFlashMinutesTranslateService.OnTranslateStateChangeListener) {
            // Duplicates are ignored, so each listener is called once per change.
            if (!stateListeners.contains(listener)) stateListeners.add(listener)
        }

        override fun removeTraslateStateChangeListener(listener: IFlashMinutesTranslateService.OnTranslateStateChangeListener) {
            stateListeners.remove(listener)
        }

        override fun addTranslateBarStateChangeListener(listener: IFlashMinutesTranslateService.OnTranslateBarChangeListener) {
            if (!barListeners.contains(listener)) barListeners.add(listener)
        }

        override fun removeTranslateBarStateChangeListener(listener: IFlashMinutesTranslateService.OnTranslateBarChangeListener) {
            barListeners.remove(listener)
        }

        /**
         * Clears the listeners only; the state and language stay as they were.
         */
        fun clear() {
            stateListeners.clear()
            barListeners.clear()
        }
    }

    companion object {
        /**
         * Shared by every record; getLanguageList filters it without changing it.
         */
        private val LANGUAGES = listOf(
            MinutesLanguageModel().apply { langKey = "zh"; langName = "中文" },
            MinutesLanguageModel().apply { langKey = "en"; langName = "English" },
            MinutesLanguageModel().apply { langKey = "ja"; langName = "日本語" },
        )
    }
}
