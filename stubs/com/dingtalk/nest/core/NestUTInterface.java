// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the app's statistics as the engine reports to them.
package com.dingtalk.nest.core;

import java.util.HashMap;
import java.util.HashSet;

public interface NestUTInterface {
    void onSuccessReport(String name, String eventName, HashMap<String, String> params);

    void onFailReport(String name, String eventName, int errorCode, String errorMsg, HashMap<String, String> params);

    void onCountReport(String name, String eventName, double count, HashMap<String, String> params);

    void onStatReport(String name, String eventName, HashMap<String, String> params, HashMap<String, Double> statParams);

    void registerState(String name, String eventName, HashSet<String> dimKeys, HashSet<String> measureKeys);
}
