/*
 * Numbers each filter kind from 0 to 21 in declaration order, so getType equals ordinal(), and the
 * first 20 values index FilterName's arrays.
 */
package com.sybenor.VideoMaker.filter;

public enum FilterTypes {
	NONE(0),JITTER(1),JITTER_2(2),LINES(3),LINE_WAVES(4),VHS(5),VHS_2(6),SOUL(7),HBEAT(8),HBEAT_2(9),
	CURVES    (10),CURVES_2      (11),WHITES   (12),WHITES_2 (13),SHAKE     (14),SHAKE_2    (15),
	OLD_CINEMA(16),OLD_CINEMA_2  (17),LEAK  (18),LEAK_2      (19),OVERLAY     (20),OVERLAY_2    (21);
	public final int type;
	FilterTypes(int i) {
		this.type = i;
	}

	public int getType() {
		return type;
	}
}
