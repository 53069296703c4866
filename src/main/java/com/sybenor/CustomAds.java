/*
 * Plain holder for one ad entry: an id plus name, package, logo URL and trend strings, readable as
 * public fields or through getters.
 */
package com.sybenor;

public class CustomAds {

    public int id;
    public String name;
    public String pkg;
    public String logo_url;
    public String trend;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getTrend() {
        return trend;
    }
}
