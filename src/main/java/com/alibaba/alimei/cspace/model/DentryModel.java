package com.alibaba.alimei.cspace.model;

import java.io.Serializable;
import java.util.List;

/** A file or folder of a cloud space, with its upload state while it is being uploaded. */
public class DentryModel implements Serializable {
    public String spaceId;
    /** The server's id of the entry; null while a new file is still being uploaded. */
    public String dentryId;
    /** "file" or "folder". */
    public String type;
    public String name;
    /** File extension without the dot, e.g. "mp4". */
    public String extension;
    public long size;
    /** When the entry last changed on the server, ms; 0 while unknown. */
    public long modifiedTime;
    /** Length of a video or audio, ms. */
    public long duration;
    /** Type number of the space the entry belongs to. */
    public int spaceTypeBelong;
    /** Encrypted entries show a protected mark. */
    public boolean crypt;
    /** Actions the user may take on it, e.g. "delete". */
    public List<String> menuActions;
    /** Upload state: 1 waiting, 2 uploading, 3 failed, 4 paused. */
    public int uploadStatus;
    public long uploadedSize;
    public String uploadErrorMsg;
    /** Known only on this device so far: a file whose upload has not finished. */
    public boolean dirty;

    public String getExtension() {
        return extension;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public int getSpaceTypeBelong() {
        return spaceTypeBelong;
    }

    public boolean isCrypt() {
        return crypt;
    }

    public List<String> getMenuActions() {
        return menuActions;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public String getUploadErrorMsg() {
        return uploadErrorMsg;
    }

    public boolean isDirty() {
        return dirty;
    }
}
