/*
 * Serializable holder of the single URL a web-page fragment opens; it may be null.
 */
package com.alibaba.lightapp.runtime.model;

import java.io.Serializable;

/** What a web-page fragment opens. */
public class WebViewModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
