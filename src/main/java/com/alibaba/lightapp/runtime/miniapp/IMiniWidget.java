package com.alibaba.lightapp.runtime.miniapp;

/** A mini-app widget on a card; it may fall back to a plain view when it cannot render. */
public interface IMiniWidget {
    enum STATE {
        INIT,
        RENDERING,
        RENDERED,
        FALLBACK
    }

    STATE getState();
}
