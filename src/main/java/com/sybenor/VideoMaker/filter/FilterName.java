/*
 * Two 20-entry arrays of hex colour strings and display labels; index i in each matches
 * FilterTypes value i for 0 to 19, while 20 and 21 have no entry.
 */
package com.sybenor.VideoMaker.filter;

public class FilterName {
    public static String[] color = {"#000000","#ff0000","#ff3333","#ea1e63","#ea0060","#607b8d","#60338d","#eeeeee","#673bb7","#6700b7","#3f51b5",
            "#3f33b5","#2196f3","#2177f3","#009788","#007788","#ff9700","#ff7700","#fe5722","#fe3322"};
    public static String[] names = {"NONE","JITTER","JITTER 2","LINES","LINE WAVES","VHS","VHS 2","SOUL","DIZZY","BEAT","CURVES","CURVES 2","NOISE","NOISE 2",
    "SHAKE","SHAKE 2","OLD TV","OLD TV 2","LEAK","LEAK 2"};
}
