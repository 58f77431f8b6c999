// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.media.MusicPlayerManager_Factory: makes a project's music player
package com.taobao.taopai.business.media;

import com.taobao.taopai.business.project.Project;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MusicPlayerManager_Factory implements Factory<MusicPlayerManager> {
    private final Provider<Project> projectProvider;

    private MusicPlayerManager_Factory(Provider<Project> projectProvider) {
        this.projectProvider = projectProvider;
    }

    public static MusicPlayerManager_Factory create(Provider<Project> projectProvider) {
        return new MusicPlayerManager_Factory(projectProvider);
    }

    @Override
    public MusicPlayerManager get() {
        return new MusicPlayerManager(projectProvider.get());
    }
}
