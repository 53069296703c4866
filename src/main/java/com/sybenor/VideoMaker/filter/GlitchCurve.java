/*
 * Builds random rectangles as a flat float array read in groups of six: x start, x end, y start, y
 * end, a strength and a second random value. The two methods differ only in their ranges, and
 * unused tail slots stay 0.
 */
package com.sybenor.VideoMaker.filter;

public class GlitchCurve extends RandomGenerator{
    public static float[] generate(){
        float[] wave = new float[120];
        int k=0;
        int offset=0;
        // Bands stack downward. Because offset is an int, offset += height*90 truncates, so a
        // height of 0.4 adds 36; a failed coin flip leaves offset unchanged and the loop tries
        // again.
        while(offset<100){
            if(Math.random()>0.5){
                float y = offset / 100.0f;
                float height = (float)randomBetween2(0.3,0.6);
                offset += (height* 30* 3);
                for(int x=0; x<100; x++){
                    if(Math.random()>0.5){
                        float x1 = x / 100f;
                        float width = 1;
                        wave[k++] = x1;
                        wave[k++] = x1 + width;
                        wave[k++] = y;
                        wave[k++] = y + height;
                        wave[k++] = (float)randomBetween2(0.01,0.05);
                        wave[k++] = (float)(randomBetween2(0,1));
                        // Jumping x by 90 or more leaves room for at most one more rectangle in
                        // this band. Since 120 is a multiple of six, k reaches the length right
                        // after a full group, and the breaks stop writing there.
                        x += (width* 30* 3);
                    }
                    if(k>=wave.length) break;
                }
            }
            if(k>=wave.length) break;
        }
        return wave;
    }
    public static float[] generate2(){
        float[] wave = new float[120];
        int k=0;
        int offset=0;
        while(offset<100){
            if(Math.random()>0.5){
                float y = offset / 100.0f;
                float height = (float)randomBetween2(0.5,1);
                offset += (height* 30* 3);
                for(int x=0; x<100; x++){
                    if(Math.random()>0.5){
                        float x1 = x / 100f;
                        float width = (float)randomBetween2(0.5,1);
                        wave[k++] = x1;
                        wave[k++] = x1 + width;
                        wave[k++] = y;
                        wave[k++] = y + height;
                        wave[k++] = (float)randomBetween2(0.5,1);
                        wave[k++] = (float)(randomBetween2(0,3));
                        x += (width* 30* 3);
                    }
                    if(k>=wave.length) break;
                }
            }
            if(k>=wave.length) break;
        }
        return wave;
    }
}
