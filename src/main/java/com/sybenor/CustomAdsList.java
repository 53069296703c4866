/*
 * Holds a list of CustomAds paired with a sort type string, reachable both as public fields and
 * through getter and setter pairs.
 */
package com.sybenor;

import java.util.ArrayList;

public class CustomAdsList {

    public ArrayList<CustomAds> list;
    public String sort_type;

    public ArrayList<CustomAds> getCustomAdsList() {
        return list;
    }

    public String getSort_type() {
        return sort_type;
    }

    public void setCustomAdsList(ArrayList<CustomAds> list) {
        this.list = list;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }
}
