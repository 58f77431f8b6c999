// Stand-in for the Doraemon switch provider: the switches the toolkit asks the app for, each with its
// default answer until the app overrides it.
package com.alibaba.doraemon;

import java.util.Map;

public abstract class IDoraemonSwitchProvider {

    /** A group's alarm that the image loader raises (the app gives one for "LoadThumb"). */
    public interface IUnifyAlarm {
    }

    public boolean isHostSettingSwitchDisabled() {
        return false;
    }

    public boolean isTaskRunnerSafeThreadEnabled() {
        return false;
    }

    public boolean isPicTimeOutTraceEnabled() {
        return false;
    }

    public boolean isTraceInfoForceUseWorkThread() {
        return false;
    }

    public void alarm(String alarmId, int errcode, Map<String, String> arg) {
    }

    public void robotAlarm(String key, Map<String, String> arg, int explainId) {
    }

    public void audioReportEmas(int audioRetCode, String egMsg) {
    }

    public boolean getBooleanSwitchValue(String module, String key, boolean defaultValue, boolean isAfterCombineFeature) {
        return defaultValue;
    }

    public String getStringSwitchValue(String module, String key, String defaultValue, boolean isAfterCombineFeature) {
        return defaultValue;
    }

    public boolean isPicHugeDownLoadAsyncEnable() {
        return false;
    }

    public boolean isSupportSuperLongImageOpt() {
        return false;
    }

    public void logCost(String stageName, long costTime) {
    }

    public long getConfigAlarmMaxTime(String groupId, String accessId, long timeout) {
        return timeout;
    }

    public Object getUnifyAlarm(String groupId) {
        return null;
    }

    public String fullFlowDefaultVersion(String groupId) {
        return null;
    }

    public boolean isSampleFilter(String groupId, String appId) {
        return false;
    }

    public boolean isSmallImageAsync() {
        return false;
    }

    public boolean isIgnoreHttpErrorRetryWhenCancelFeatureOpen() {
        return false;
    }

    public boolean isDebugLogEnable() {
        return false;
    }

    public boolean isGetAuthMediaUrlCaseQuery() {
        return false;
    }

    public boolean isThreadTaskRunnerOptEnable() {
        return false;
    }

    public boolean isTraceFLExecutorMultipleEnable() {
        return false;
    }

    public boolean isEnableTraceFLHandleThread() {
        return false;
    }

    public boolean isFLDelayCloseOptEnable() {
        return false;
    }

    public int getCacheSizeExtendTimes(String userId) {
        return 1;
    }

    public boolean isTraceFileLimit() {
        return false;
    }

    public boolean isCheckFileLimitAsyc() {
        return false;
    }

    public boolean isLifecycleOptEnable() {
        return false;
    }

    public boolean isAudioMagicianResetOpt() {
        return false;
    }

    public boolean isRequestResponseOptEnable() {
        return false;
    }

    public boolean isHttpRequestAppendQueryParamEnable() {
        return false;
    }

    public boolean isAudioRecorderUseCommon() {
        return false;
    }

    public boolean isAudioRecordFileCreateOpt() {
        return false;
    }

    public boolean isResumeRequestAsyncEnable() {
        return false;
    }

    public boolean enableCloseCachedInputStream() {
        return false;
    }

    public boolean configNewUrl4UTEnable() {
        return false;
    }

    public boolean isNewHost4UTEnable() {
        return false;
    }

    public boolean isNewHost4CrashReporterEnable() {
        return false;
    }

    public boolean fixImgHasCacheAnrEnable() {
        return false;
    }

    public boolean trackMaxAmplitudeEnable() {
        return false;
    }

    public int getAmplitudeThresholdValue() {
        return 0;
    }

    public int getRecordingAudioSource() {
        return 0;
    }

    public String getLogSelector() {
        return null;
    }

    public String traceCategoryMapAllConfig() {
        return null;
    }

    public boolean isViewPoolOpt() {
        return false;
    }

    public boolean isMergeRequestOptEnable() {
        return false;
    }

    public boolean isHostReWriterEnable() {
        return false;
    }

    public boolean isSupportLargeWidthBitmap() {
        return false;
    }

    public boolean isFixCacheArtifact() {
        return false;
    }

    public boolean isAvatarPathOpt() {
        return false;
    }

    public boolean isTrimOpt() {
        return false;
    }

    public boolean isEnableInternalImageCache() {
        return false;
    }

    public boolean isLoggerWriteBufferOpt() {
        return false;
    }

    public void commitRateFail(String bizCode, String failTag, String failReason, String failDescription) {
    }

    public boolean isBasePoolInvariantAssertFix() {
        return false;
    }

    public boolean isTraceSupportDelay() {
        return false;
    }

    public boolean isHttpRequestAppendQueryParamForDingtalk() {
        return false;
    }

    public boolean isLowMemoryDevice() {
        return false;
    }

    public boolean isBitmapRecycleForbidden() {
        return false;
    }

    public boolean isGp() {
        return false;
    }

    public boolean isFeatureOpen(String module, String key, boolean defaultValue) {
        return defaultValue;
    }

    public String getABKeyString(String key,String defaultValue,String abTestProductKey) {
        return defaultValue;
    }

    public boolean traceLockOpt() {
        return false;
    }

    public boolean modifyTraceThreadPriority() {
        return false;
    }

    public boolean traceCategoryMap6Enable() {
        return false;
    }

    public boolean traceCategoryMap7Enable() {
        return false;
    }
}
