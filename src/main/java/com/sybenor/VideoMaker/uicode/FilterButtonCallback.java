/*
 * Callback through which a filter button reports the chosen filter group number.
 */
package com.sybenor.VideoMaker.uicode;

public interface FilterButtonCallback {
    void changeFilter(int groupNumber);
}
