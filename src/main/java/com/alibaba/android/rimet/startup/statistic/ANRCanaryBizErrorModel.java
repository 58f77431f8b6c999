/*
 * Holds the details of one ANR canary event and turns them into a BizError for upload. The
 * BizError gets business type ANR_CANARY, content aggregation and a fixed version string, and the
 * id, summary, stack and system info are copied across as set. Fields are read only when the model
 * is built, so set them before calling buildBizErrorModule.
 */
package com.alibaba.android.rimet.startup.statistic;

import android.os.Looper;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;

import java.util.HashMap;

import unnamed.BizError;

public class ANRCanaryBizErrorModel {

    private static final String BACKGROUND = "background";
    private static final String FOREGROUND = "foreground";

    /**
     * 业务类型
     */
    private static final String BUSINESS_TYPE = "ANR_CANARY";

    private static final String IS_SILENT = "isSilent";

    /**
     * 异常id
     */
    public String exceptionId;

    /**
     * 异常摘要
     */
    public String exceptionCode;

    /**
     * 是否后台
     */
    public boolean isBackground;

    /**
     * 异常堆栈
     */
    public String exceptionDetail;

    /**
     * ANR发生时的系统信息
     */
    public String anrSystemInfo;

    /**
     * 是否静默模式
     */
    public boolean isSilent;

    /**
     * 构建上传模型数据
     */
    public BizError buildBizErrorModule() {
        BizError model = new BizError();
        model.businessType = BUSINESS_TYPE;
        model.aggregationType = AggregationType.CONTENT;

        model.exceptionId = this.exceptionId;

        model.exceptionCode = this.exceptionCode;

        model.version = "20221219";

        // isBackground becomes the state text "background" or "foreground".
        model.state = this.isBackground ? BACKGROUND : FOREGROUND;

        model.systemInfo = this.anrSystemInfo;

        model.detail = this.exceptionDetail;

        model.extras = new HashMap<String, String>();

        // isSilent travels as the string "true" or "false" under the isSilent extras key.
        model.extras.put(IS_SILENT, String.valueOf(this.isSilent));

        // The thread is always the main looper's thread, not the calling one.
        model.thread = Looper.getMainLooper().getThread();

        return model;
    }
}
