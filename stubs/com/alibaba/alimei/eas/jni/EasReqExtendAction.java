// Stand-in for the native Exchange (EAS) mail engine's request kinds: plain, or streaming a file.
package com.alibaba.alimei.eas.jni;

public enum EasReqExtendAction {
    NONE,
    DOWNLOAD_STREAM,
    UPLOAD_STREAM
}
