/*
 * Holds a filter type number with the start and end of its time span. A static helper builds a
 * sample list of these spans.
 */
package com.sybenor.VideoMaker.config;

import java.util.ArrayList;
import java.util.List;

public class GlitchFilter {

    public int filterType;

    public long timeStart;
    public long timeEnd;

    public GlitchFilter(int filterType,long timeStart,long timeEnd){
        this.filterType=filterType;
        this.timeStart=timeStart;
        this.timeEnd=timeEnd;
    }


    static public List<GlitchFilter> useSampleFilter(){
        List<GlitchFilter> glitchFilterList=new ArrayList<>();

        long timeStart=0;

        int i=1;

        // timeStart takes the values 0, 3, …, 39, giving 14 filters with types 1 to 14; at 42 the
        // loop stops.
        while (timeStart<40) {
            // For timeStart 3, start is 3000 and end is (1+3)*2000 = 8000, so each span runs past
            // the next one's start.
            glitchFilterList.add( new GlitchFilter(i,timeStart*1000, (1+timeStart)*1000*2));
            timeStart+=3;
            i++;
        }

        return glitchFilterList;
    }

    public int getFilterType() {
        return filterType;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }
}
