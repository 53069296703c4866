/*
 * Mutable record for one list entry, file or folder, with public fields and a few getters.
 */
package com.sybenor.model;

public class Data {
    public String filepath, name, firstimgFile, thumb, date;
    public boolean isFile, isFolder, isCheck;
    /**
     * The meaning depends on use: the adapter shows it as a byte size for file rows and as a video
     * count for folder rows.
     */
    public long size;

    public Data(String filepath, String name, String firstimgFile, String thumb, boolean isFile, boolean isFolder, boolean isCheck, long size, String date) {
        this.filepath = filepath;
        this.name = name;
        this.firstimgFile = firstimgFile;
        this.thumb = thumb;
        this.isFile = isFile;
        this.isFolder = isFolder;
        this.isCheck = isCheck;
        this.size = size;
        this.date = date;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getName() {
        return name;
    }

    public String getfirstimgFile() {
        return firstimgFile;
    }

    public long getSize() {
        return size;
    }
}
