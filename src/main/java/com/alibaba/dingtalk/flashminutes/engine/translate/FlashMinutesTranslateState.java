package com.alibaba.dingtalk.flashminutes.engine.translate;

/** Where the translation of the loaded minutes stands. */
public enum FlashMinutesTranslateState {
    Default,
    Translating,
    TranslateSuccess,
    TranslateError,
    TranslateExit,
    TranslateCancel
}
