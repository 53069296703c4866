package com.sybenor.glitchvideomaker;

public class GeneralValues {
    //SHARED PREF KEYS
    public static  final String FRESH_START_SP_KEY="everything_fresh_start";

    //SELECTED PHOTOS CACHING FOLDER NAMES
    public static  final String SELECTED_PHOTOS_CACHE_FOLDER_NAME="Selected Photos";

}
