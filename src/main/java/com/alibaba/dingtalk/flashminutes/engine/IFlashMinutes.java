package com.alibaba.dingtalk.flashminutes.engine;

import com.alibaba.dingtalk.flashminutes.engine.export.IFlashMinutesExportService;
import com.alibaba.dingtalk.flashminutes.engine.permission.IFlashMinutesPermissionService;
import com.alibaba.dingtalk.flashminutes.engine.translate.IFlashMinutesTranslateService;

/**
 * One loaded flash minutes record, as the engine holds it: its identity and the services that
 * act on it. The engine destroys it when another record is loaded or the screen unloads it.
 */
public interface IFlashMinutes {

    /**
     * Identity of the record (uuid, task, org, creator, origin biz type).
     */
    IFlashMinutesUniqueInfo getUniqueInfo();

    IFlashMinutesPermissionService getPermissionService();

    IFlashMinutesTranslateService getTranslateSertvice();

    IFlashMinutesExportService getExportService();

    IFlashMinutesInfoService getInfoService();

    IFlashMinutesTextService getTextService();

    /** The documents and links attached to the record. */
    java.util.List<com.alibaba.dingtalk.flashminutes.idl.model.MinutesLinkModel> getLinks();

    /** What the detail page shows for the record's kind; null without access. */
    FlashMinutesDetailPlugin getFlashMinutesDetailPlugin();

    /**
     * Releases what the record and its services hold; the record is not used afterwards.
     */
    void destroy();
}
