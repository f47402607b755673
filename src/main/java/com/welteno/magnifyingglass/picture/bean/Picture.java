/*
 * Serializable holder for an image's file path and URI, each read and written through its own
 * plain getter and setter.
 */
package com.welteno.magnifyingglass.picture.bean;

import java.io.Serializable;

public class Picture implements Serializable {
    private String path;

    private String uri;

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
