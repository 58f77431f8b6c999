package com.alibaba.dingtalk.flashminutes.engine.export;

/** Export of the loaded minutes to a document: its state and the message shown with it. */
public interface IFlashMinutesExportService {

    FlashMinutesExportState getExportState();

    String getExportMessage();

    void setExportState(FlashMinutesExportState state, String message);
}
