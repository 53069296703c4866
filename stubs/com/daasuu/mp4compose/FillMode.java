// Stand-in for Mp4Composer's FillMode: how a frame fits the output size.
package com.daasuu.mp4compose;

public enum FillMode {
    NOSCALE
}
