/*
 * Holds one video clip placed on an editing timeline, with its trim range and a filmstrip bitmap
 * built from frames of the file. Callers set the file Uri and the duration through the chained
 * setters and then call init. init builds the strip with MediaMetadataRetriever.
 * generateThumbMedia reads both getFilePath and getFileDurationMs, so those must be set before
 * init. Each grabbed frame passes through getIconBitmap, which scales it to 200 pixels high before
 * it is drawn into the strip.
 */
package com.sybenor.VideoMaker.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class VideoMedia {

    public String uuid;

    public Uri filePath;

    public Bitmap icon;

    /**
     * Where the clip begins on the timeline, in milliseconds; the timeline view adds the trim
     * offsets below to this value.
     */
    public long startTimeLine;

    /**
     * Trim bounds as millisecond offsets into the file. The timeline view's drag handling keeps 0
     * <= startTrim <= endTrim <= fileDurationMs.
     */
    public long startTrim;
    public long endTrim;

    public long fileDurationMs;

    public Context context;

    public VideoMedia(Context context,String uuid){
        this.context=context;
        this.uuid=uuid;
    }

    public long getEndTrim() {
        return endTrim;
    }

    public long getFileDurationMs() {
        return fileDurationMs;
    }

    public long getStartTimeLine() {
        return startTimeLine;
    }

    public long getStartTrim() {
        return startTrim;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Uri getFilePath() {
        return filePath;
    }

    public VideoMedia setFileDurationMs(long fileDurationMs) {
        this.fileDurationMs = fileDurationMs;
        return this;
    }

    public VideoMedia setEndTrim(long endTrim) {
        this.endTrim = endTrim;
        return this;
    }

    public VideoMedia setStartTimeLine(long startTimeLine) {
        this.startTimeLine = startTimeLine;
        return this;
    }

    public VideoMedia setStartTrim(long startTrim) {
        this.startTrim = startTrim;
        return this;
    }

    public VideoMedia setFilePath(Uri filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public VideoMedia setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Returns this so it can end a setter chain, but only after the whole filmstrip has been
     * decoded on the calling thread.
     */
    public VideoMedia init(){
        generateThumbMedia();
        return this;
    }

    public void generateThumbMedia() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        String filename = String.valueOf(getFilePath());

        String[] rarray = {"\'", "\\", "%", "/"};

        for (int i = 0; i < rarray.length; i++) {
            Log.d("String here " + i, rarray[i]);
            if (filename.contains(rarray[i])) {
                filename = filename.replace(rarray[i], "_");
            }
        }


        // The retriever is given the Uri's string form; every frame below is read from this one
        // source before release.
        mediaMetadataRetriever.setDataSource(String.valueOf(getFilePath()));

        // Grabs one frame only to learn the aspect ratio. getIconBitmap recycles the raw frame,
        // and the scaled copy is recycled right after reading its size.
        Bitmap bitmapOri = getIconBitmap(mediaMetadataRetriever.getFrameAtTime());
        float ratio = (float) bitmapOri.getWidth() / bitmapOri.getHeight();

        bitmapOri.recycle();

        int heightIcon=200;
        int widthIcon=(int)(heightIcon*ratio);

        // Each thumbnail covers ratio*10 seconds, so its pixel width maps to a fixed time span.
        // For a 16:9 frame, ratio is about 1.778, widthIcon is 355 and timePerBitmap is 17777 ms,
        // giving about 50 ms per pixel. A 60000 ms file then yields a strip 1198 pixels wide.
        long timePerBitmap = (long) (ratio * 10000);

        float timePerPix = (float) timePerBitmap / widthIcon;

        int widthImage=(int)(getFileDurationMs()/timePerPix);

        Bitmap bitmapFrames= Bitmap.createBitmap(widthImage,heightIcon, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmapFrames);

        Paint paint=new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(new Rect(0,0,widthImage,heightIcon),paint);

        // Samples one frame every timePerBitmap ms, multiplied by 1000 because getFrameAtTime
        // takes microseconds. With the numbers above, frames at 0, 17777, 35554 and 53331 ms land
        // near x 0, 355, 710 and 1065. Each is inset 2 pixels on every side, so the white fill
        // shows as a border.
        for (long i = 0; i <= getFileDurationMs(); i += timePerBitmap) {
            Bitmap bitmap = getIconBitmap(mediaMetadataRetriever.getFrameAtTime(i * 1000));

            int xStart=(int)(i/timePerPix);
            Rect rectIcon=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
            Rect rectPos=new Rect(xStart + 2, 2, xStart + widthIcon - 2, heightIcon-2);
            canvas.drawBitmap(bitmap, rectIcon, rectPos, null);
            bitmap.recycle();
        }
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        setIcon(bitmapFrames);
    }

    /**
     * Returns a copy scaled to 200 pixels high with the aspect ratio kept, and recycles the input,
     * so callers must not use the passed bitmap afterwards. A 1920x1080 frame becomes 355x200.
     */
    public Bitmap getIconBitmap(Bitmap bit){

        int heightIcon=200;

        int width=bit.getWidth();
        int height=bit.getHeight();

        float heightRatio=(float) heightIcon/height;
        int widthIcon=(int)(heightIcon*((float) width/height));

        float widthScale=(float)widthIcon/width;


        Matrix matrix=new Matrix();
        matrix.postScale(widthScale,heightRatio);

        Bitmap bitmapTemp= Bitmap.createBitmap(bit,0,0,width,height,matrix,false);

        bit.recycle();
        return bitmapTemp;
    }
}
