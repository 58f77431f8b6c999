// Stand-in for the Nest engine SDK (a native engine; no engine runs here): one user's engine manager, holding the services the app hands it.
package com.dingtalk.nest.core;

public class NestManager {
    private final long userId;
    private NestUTInterface utService;
    private NestGrayInterface grayService;

    NestManager(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUTService(NestUTInterface service) {
        utService = service;
    }

    public void setGrayService(NestGrayInterface service) {
        grayService = service;
    }
}
