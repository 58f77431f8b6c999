// Stand-in for the outside recorder SDK's class com.taobao.taopai.stage.Compositor: the compositor: its composition and video source
package com.taobao.taopai.stage;

import com.taobao.taopai.business.session.Composition0;

public class Compositor {
    private final Composition0 composition = new Composition0();
    private final VideoOutputExtension videoSource = new VideoOutputExtension();

    public Composition0 getComposition() {
        return composition;
    }

    public VideoOutputExtension getVideoSource() {
        return videoSource;
    }
}
