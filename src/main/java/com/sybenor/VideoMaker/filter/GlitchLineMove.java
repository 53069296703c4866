/*
 * Uses the same six-float layout as GlitchLine, but strips start only in the top 30 rows (y below
 * 0.3) and take a strength of 0.2 to 0.4.
 */
package com.sybenor.VideoMaker.filter;

public class GlitchLineMove extends RandomGenerator{
    public static float[] generate(){
        float[] wave = new float[30*4];
        int k=0;
        for(int y=0; y<30; y++){
            if(Math.random()>0.3){
                float y1 = (float)y / 100f;
                float height = (float)randomBetween2(0.01,0.02);
                // height*110 is 1.1 to 2.2, so this truncates to 1 or 2 extra rows.
                y+=(height* 110);
                wave[k++] = 0;
                wave[k++] = 1;
                wave[k++] = y1;
                wave[k++] = y1 + height;
                wave[k++] = (float)randomBetween2(0.2,0.4);
                wave[k++] = (float)(randomBetween2(0,3));
            }
            if(k>=wave.length) break;
        }
        return wave;
    }
}
