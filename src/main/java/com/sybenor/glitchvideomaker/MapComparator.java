/*
 * Sorts string maps by the value under key, ascending if order is asc in any letter case,
 * otherwise descending.
 */
package com.sybenor.glitchvideomaker;

import java.util.Comparator;
import java.util.HashMap;

public class MapComparator implements Comparator<HashMap<String, String>> {
    public final String key;
    public final String order;

    public MapComparator(String key, String order) {
        this.key = key;
        this.order = order;
    }

    public int compare(HashMap<String, String> map, HashMap<String, String> otherMap) {
        // Values compare as text, so "10" comes before "9"; a missing key gives null, and
        // compareTo then throws.
        String value = map.get(this.key);
        String otherValue = otherMap.get(this.key);
        if (this.order.toLowerCase().contentEquals("asc")) {
            return value.compareTo(otherValue);
        }
        return otherValue.compareTo(value);
    }
}
