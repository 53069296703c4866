/*
 * Maps each aspect-ratio choice to a fixed output size in pixels, keeping the shorter side at 720.
 */
package com.sybenor.VideoMaker.config;

import android.util.Size;

public class GlitchAspectRatio {
    public enum RatioChoice{
        r_ori(0),r_1_1(1),r_16_9(2),r_9_16(3),r_4_3(4),r_3_4(5),r_4_5(6);
        /**
         * The type numbers run from 0 to 6 in declaration order, so each one matches its
         * constant's ordinal.
         */
        public final int type;

        private RatioChoice(int type){
            this.type=type;
        }

        public int getType() {
            return type;
        }
    }

    public static Size getResolution(RatioChoice ratioChoice){
        switch(ratioChoice){
            case r_1_1:
                return new Size(720,720);
            case r_16_9:
                return new Size(1280,720);
            case r_9_16:
                return new Size(720,1280);
            case r_4_3:
                return new Size(960,720);
            case r_3_4:
                return new Size(720,960);
            case r_4_5:
                return new Size(720,900);
            default:
                // r_ori has no case of its own, so it ends up here and gets a 1x1 size.
                return new Size(1,1);
        }
    }
}
