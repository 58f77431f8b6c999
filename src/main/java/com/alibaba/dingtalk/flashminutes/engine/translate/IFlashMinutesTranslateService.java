package com.alibaba.dingtalk.flashminutes.engine.translate;

/**
 * Translation of the loaded minutes' text. Its members are added by the minutes screens' part.
 */
public interface IFlashMinutesTranslateService {
}
