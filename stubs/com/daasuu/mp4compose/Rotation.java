// Stand-in for Mp4Composer's Rotation: the output rotation.
package com.daasuu.mp4compose;

/**
 * Only NORMAL here; the library also has 90, 180 and 270 degree values.
 */
public enum Rotation {
    NORMAL
}
