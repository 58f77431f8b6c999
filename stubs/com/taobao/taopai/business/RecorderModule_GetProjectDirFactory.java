// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.RecorderModule_GetProjectDirFactory: gives a project's directory under the app's files
package com.taobao.taopai.business;

import android.content.Context;
import com.taobao.taopai.business.project.Project;
import dagger.internal.Factory;
import java.io.File;
import javax.inject.Provider;

public final class RecorderModule_GetProjectDirFactory implements Factory<File> {
    private final Provider<Context> contextProvider;
    private final Provider<Project> projectProvider;

    private RecorderModule_GetProjectDirFactory(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        this.contextProvider = contextProvider;
        this.projectProvider = projectProvider;
    }

    public static RecorderModule_GetProjectDirFactory create(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        return new RecorderModule_GetProjectDirFactory(contextProvider, projectProvider);
    }

    @Override
    public File get() {
        return new File(contextProvider.get().getFilesDir(), "taopai/" + Integer.toHexString(System.identityHashCode(projectProvider.get())));
    }
}
