package com.alibaba.dingtalk.flashminutes.engine.export;

/**
 * Export of the loaded minutes to a document. Its members are added by the minutes screens' part.
 */
public interface IFlashMinutesExportService {
}
