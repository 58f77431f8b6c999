// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.RecorderModule_GetCompositionFactory: gives the compositor's composition
package com.taobao.taopai.business;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.Compositor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecorderModule_GetCompositionFactory implements Factory<Composition0> {
    private final Provider<Compositor> compositorProvider;

    private RecorderModule_GetCompositionFactory(Provider<Compositor> compositorProvider) {
        this.compositorProvider = compositorProvider;
    }

    public static RecorderModule_GetCompositionFactory create(Provider<Compositor> compositorProvider) {
        return new RecorderModule_GetCompositionFactory(compositorProvider);
    }

    @Override
    public Composition0 get() {
        // A null composition is returned as is; Dagger-generated @Provides factories throw
        // NullPointerException instead.
        return compositorProvider.get().getComposition();
    }
}
