// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.RecorderModule_GetVideoSourceFactory: gives the compositor's video source
package com.taobao.taopai.business;

import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecorderModule_GetVideoSourceFactory implements Factory<VideoOutputExtension> {
    private final Provider<Compositor> compositorProvider;

    private RecorderModule_GetVideoSourceFactory(Provider<Compositor> compositorProvider) {
        this.compositorProvider = compositorProvider;
    }

    public static RecorderModule_GetVideoSourceFactory create(Provider<Compositor> compositorProvider) {
        return new RecorderModule_GetVideoSourceFactory(compositorProvider);
    }

    @Override
    public VideoOutputExtension get() {
        // A null source is returned as is; Dagger-generated @Provides factories throw
        // NullPointerException instead.
        return compositorProvider.get().getVideoSource();
    }
}
