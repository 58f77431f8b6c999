package com.alibaba.dingtalk.flashminutes.engine.export;

/** Where the export of the loaded minutes to a document stands. */
public enum FlashMinutesExportState {
    Default,
    Exporting,
    ExportSuccess,
    ExportFail
}
