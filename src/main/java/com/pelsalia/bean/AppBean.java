/*
 * Holds one app entry (an int image value, a name and a URL) with plain getters and setters.
 * Because it extends Converter and is Serializable, it can be written as JSON and read back.
 */
package com.pelsalia.bean;

import java.io.Serializable;

public class AppBean extends com.pelsalia.utils.Converter implements Serializable {

    private int appImage;
    private String appName;
    private String appUrl;

    public int getAppImage() {
        return appImage;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppImage(int appImage) {
        this.appImage = appImage;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
