/*
 * Declares the subtitle presenter contract: a view is attached and later detached, subtitles are
 * activated with listen and speak languages, either language can be changed or subtitles closed,
 * and each action reports success through a callback.
 */
package com.alibaba.android.teleconf.mozi.biz.subtitle.presenter

import com.alibaba.android.dingtalkbase.mvp.core.BaseAppView

/**
 * 字幕业务逻辑接口
 */
interface ITeleConfSubtitlePresenter {

    fun attachView(view: BaseAppView)

    fun detachView()

    /**
     * 开启会议字幕
     * @param listenerLanguage 听语言
     * @param speakLanguage  说语言
     */
    fun activeSubtitle(listenerLanguage: String, speakLanguage: String, callback: (Boolean) -> Unit)

    /**
     * 关闭会议字幕
     */
    fun closeSubtitle(callback: (Boolean) -> Unit)

    /**
     *修改听语言
     */
    fun changeListenLanguage(targetLanguage: String, callback: (Boolean) -> Boolean)

    /**
     *修改说语言
     */
    fun changeSpeakLanguage(targetLanguage: String, callback: (Boolean) -> Boolean)

    /**
     * 打开字幕设置弹框
     */
    fun openSubtitleSetting()

}
