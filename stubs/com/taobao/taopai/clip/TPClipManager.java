// Stand-in for the outside recorder SDK's class com.taobao.taopai.clip.TPClipManager: the clip manager of a project
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;

public class TPClipManager {
    public final Project project;

    public TPClipManager(Project project) {
        this.project = project;
    }
}
