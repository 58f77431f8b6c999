package com.alibaba.android.projection.manager;

/** Tells the engine the library state: once the libraries are loaded, the engine is set up. */
public final class SoLoadCallback {
    final ProjectionEngine engine;

    public SoLoadCallback(ProjectionEngine engine) {
        this.engine = engine;
    }

    void onStateChanged(SoLoadManager.SoState state) {
        ProjectionEngine.logWithTag("soState", String.valueOf(state));
        if (state == SoLoadManager.SoState.Loaded) {
            engine.init();
        }
    }
}
