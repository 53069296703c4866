/*
 * Returns a uniform double from min up to, but excluding, max.
 */
package com.sybenor.VideoMaker.filter;

public class RandomGenerator {
    public static double randomBetween2(double min, double max){
        return min + (Math.random()) * (max - min);
    }
}
