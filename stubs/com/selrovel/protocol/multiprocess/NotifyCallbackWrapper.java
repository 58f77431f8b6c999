// Stand-in for the long-link protocol's registered notice callback (callback and extension of one client).
package com.selrovel.protocol.multiprocess;

public class NotifyCallbackWrapper {

    public final INotifyCallback callback;
    public final IExtensionProvider extension;

    public NotifyCallbackWrapper(INotifyCallback callback, IExtensionProvider extension) {
        this.callback = callback;
        this.extension = extension;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NotifyCallbackWrapper && ((NotifyCallbackWrapper) o).callback == callback;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(callback);
    }
}
