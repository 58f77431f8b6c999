// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.media.MusicPlayerManager: the music player of a project
package com.taobao.taopai.business.media;

import com.taobao.taopai.business.project.Project;

public class MusicPlayerManager {
    public final Project project;

    public MusicPlayerManager(Project project) {
        this.project = project;
    }
}
