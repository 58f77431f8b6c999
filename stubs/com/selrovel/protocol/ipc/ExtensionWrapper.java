// Stand-in for the long-link protocol's extension seen from another process: answers from the wrapped one.
package com.selrovel.protocol.ipc;

import com.selrovel.protocol.android.Extension;

public class ExtensionWrapper implements Extension {

    private final Extension mExtension;

    public ExtensionWrapper(Extension extension) {
        this.mExtension = extension;
    }

    @Override
    public String vhost() {
        return mExtension == null ? null : mExtension.vhost();
    }
}
