// Stand-in for the Nest engine SDK (a native engine; no engine runs here): where a user's engine data lives.
package com.dingtalk.nest.core;

public class NestUserContext {
    public String userDataPath;
    public String userTempDataPath;
}
