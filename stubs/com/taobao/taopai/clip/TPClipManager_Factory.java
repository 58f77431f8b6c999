// Stand-in for the outside recorder SDK's class com.taobao.taopai.clip.TPClipManager_Factory: makes a project's clip manager
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TPClipManager_Factory implements Factory<TPClipManager> {
    private final Provider<Project> projectProvider;

    private TPClipManager_Factory(Provider<Project> projectProvider) {
        this.projectProvider = projectProvider;
    }

    public static TPClipManager_Factory create(Provider<Project> projectProvider) {
        return new TPClipManager_Factory(projectProvider);
    }

    @Override
    public TPClipManager get() {
        return new TPClipManager(projectProvider.get());
    }
}
