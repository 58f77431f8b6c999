// Stand-in for the Doraemon navigator's page switch listener.
package com.alibaba.doraemon.navigator;

public interface PageSwitchListener {

    void onPageSwitch(String url);
}
