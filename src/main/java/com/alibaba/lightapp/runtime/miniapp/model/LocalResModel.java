package com.alibaba.lightapp.runtime.miniapp.model;

/** A file a mini app holds locally: its id, path on disk and type (file extension). */
public class LocalResModel {
    public String localId;
    public String filePath;
    public String fileType;

    public LocalResModel(String localId, String filePath, String fileType) {
        this.localId = localId;
        this.filePath = filePath;
        this.fileType = fileType;
    }

    @Override
    public String toString() {
        return "LocalResModel{" + localId + ", " + filePath + "}";
    }
}
