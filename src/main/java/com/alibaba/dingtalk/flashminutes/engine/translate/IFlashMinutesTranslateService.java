package com.alibaba.dingtalk.flashminutes.engine.translate;

import com.alibaba.dingtalk.flashminutes.idl.model.MinutesLanguageModel;

/** Translation of the loaded minutes' text: the target language, the state and the bar. */
public interface IFlashMinutesTranslateService {

    interface OnTranslateStateChangeListener {
        void onStateChanged(FlashMinutesTranslateState oldState, FlashMinutesTranslateState newState);
    }

    interface OnTranslateBarChangeListener {
        void onTranslateBarChanged(boolean showBarState);
    }

    /** The languages the text can be translated into. */
    java.util.List<MinutesLanguageModel> getLanguageList();

    /** The language of the minutes' text. */
    String getSourceLang();

    MinutesLanguageModel getCurrentLanguage();

    void setCurrentLanguage(MinutesLanguageModel language);

    boolean isTranslateMode();

    void setTranslateMode(boolean translateMode);

    FlashMinutesTranslateState getTranslateState();

    void setTranslateState(FlashMinutesTranslateState state);

    /** Lets the translate bar be shown from now on. */
    void enableTranslateBarShowState();

    void setTranslateBarShowState(boolean show);

    void addTraslateStateChangeListener(OnTranslateStateChangeListener listener);

    void removeTraslateStateChangeListener(OnTranslateStateChangeListener listener);

    void addTranslateBarStateChangeListener(OnTranslateBarChangeListener listener);

    void removeTranslateBarStateChangeListener(OnTranslateBarChangeListener listener);
}
