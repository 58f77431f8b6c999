/*
 * Stands for a record the viewer may not read. It keeps the title and identity, a permission
 * service for asking for access, and a detail plugin. Every content service, and the links, are
 * null, so callers must check before using them: WordRecordPresenter, for example, returns early
 * when there is no translate service.
 */
package com.alibaba.dingtalk.flashminutes.engine

import com.alibaba.dingtalk.flashminutes.engine.export.IFlashMinutesExportService
import com.alibaba.dingtalk.flashminutes.engine.permission.IFlashMinutesPermissionService
import com.alibaba.dingtalk.flashminutes.engine.translate.IFlashMinutesTranslateService
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesLinkModel
import unnamed.FlashMinutesPermissionService

/** A record the viewer may not read: its title and identity, and the access it may ask for. */
class NoAccessFlashMinutes(val title: String?, private val uniqueInfo: IFlashMinutesUniqueInfo) : IFlashMinutes {
    private val permissionService = FlashMinutesPermissionService(this)
    private val plugin = FlashMinutesDetailPlugin(uniqueInfo)

    override fun getUniqueInfo(): IFlashMinutesUniqueInfo = uniqueInfo

    override fun getPermissionService(): IFlashMinutesPermissionService = permissionService

    override fun getTranslateSertvice(): IFlashMinutesTranslateService? = null

    override fun getExportService(): IFlashMinutesExportService? = null

    override fun getInfoService(): IFlashMinutesInfoService? = null

    override fun getTextService(): IFlashMinutesTextService? = null

    override fun getLinks(): List<MinutesLinkModel>? = null

    override fun getFlashMinutesDetailPlugin(): FlashMinutesDetailPlugin = plugin

    /**
     * There is nothing to release, since no listeners or content are held.
     */
    override fun destroy() {
    }
}
