package com.sybenor.VideoMaker.filter;

public class GlitchLine extends RandomGenerator{
    public static float[] generate(){
        float[] wave = new float[30*4];
        int k=0;
        for(int y=0; y<100; y++){
            if(Math.random()>0.1){
                float y1 = (float)y / 100f;
                float height = (float)randomBetween2(0.01,0.04);
                // Skipping floor(200*height)+1 rows always clears the strip's own 100*height rows,
                // so strips never overlap.
                y+=(height* 100 * 2);
                wave[k++] = 0;
                wave[k++] = 1;
                wave[k++] = y1;
                wave[k++] = y1 + height;
                wave[k++] = (float)randomBetween2(0.01,0.03);
                wave[k++] = (float)(randomBetween2(0,3));
            }
            if(k>=wave.length) break;
        }
        return wave;
    }
}
