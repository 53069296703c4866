/*
 * Holds an image URL and an app URL as public string fields, with two constructors plus a getter
 * and setter for each field.
 */
package com.sybenor.appupdate;

public class PopupAds {

    public String img_url;
    public String app_url;

    /**
     * Both fields stay null until set.
     */
    public PopupAds() {
    }

    public PopupAds(String img_url, String app_url) {
        this.img_url = img_url;
        this.app_url = app_url;
    }


    public String getApp_url() {
        return app_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
