/*
 * Mutable record for one bucket entry: every field is public, and each setter or getter writes or
 * reads one field directly, while the picture count starts at zero and grows only through addpics.
 */
package com.sybenor.glitchvideomaker;

public class GalleryPhotoAlbum {
    public long bucketId;
    public String folderpaths;
    public int totalCount;
    public String bucketName;
    public String bucketPath;
    public String data;
    public String dateTaken;
    public String mimeType;
    /**
     * Counted apart from totalCount; nothing in this class keeps the two in step.
     */
    public int numberOfPics = 0;

    public void addpics() {
        this.numberOfPics++;
    }

    public String getBucketName() {
        return this.bucketName;
    }

    public String getBucketPath() {
        return this.bucketPath;
    }

    public String getData() {
        return this.data;
    }

    /**
     * The cast keeps only the low 32 bits of the long id, so a bucketId of 4294967297 comes back
     * as 1.
     */
    public int getId() {
        return (int) this.bucketId;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public int getNumberOfPics() {
        return this.numberOfPics;
    }

    /**
     * Reads folderpaths, the field that setPath writes, not bucketPath.
     */
    public String getPath() {
        return this.folderpaths;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketPath(String bucketPath) {
        this.bucketPath = bucketPath;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setMimetype(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String folderpaths) {
        this.folderpaths = folderpaths;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
