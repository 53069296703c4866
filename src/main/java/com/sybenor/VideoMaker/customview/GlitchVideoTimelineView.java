/*
 * Draws a horizontally scrolling editing timeline and turns touch drags into seeks or trim edits.
 * A window timeFullWidth ms wide is centred on currentTime. Each drawing helper maps a time t to x
 * = (t - (currentTime - timeFullWidth/2)) / (timeFullWidth / viewWidth), so the size from
 * onSizeChanged must be known before drawing. onDraw paints clip cards from mediaList, then the
 * trim handles of the clip at trimIndex in TRIM mode, then effect bars, and the ruler with its red
 * centre line last. drawTrimmer stores the handle hit rectangles that onTouchStart later tests,
 * and the touch handlers change currentTime or the selected clip's trims, reporting drag start and
 * end through callback.
 */
package com.sybenor.VideoMaker.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.glitchvideoeditor.videoeffects.R;
import com.sybenor.VideoMaker.config.GlitchFilter;
import com.sybenor.VideoMaker.config.VideoMedia;
import com.sybenor.VideoMaker.filter.FilterName;

import java.util.ArrayList;
import java.util.List;

public class GlitchVideoTimelineView extends SurfaceView {

    public Object timelineThread;

    public List<VideoMedia> mediaList=new ArrayList<>();
    public List<RectF> trimmers;

    public List<GlitchFilter> filterUsedList=new ArrayList<>();
    public GlitchFilter filterUsedTemp;

    public PointF startTouch;

    /**
     * Milliseconds shown across the full view width. With a 1200 pixel view, the default 60000
     * gives 50 ms per pixel.
     */
    public int timeFullWidth=60000;
    /**
     * Index in mediaList of the clip whose trim handles are drawn and dragged.
     */
    public int trimIndex=0;

    public int scrollX=0;

    //used in drawTimeRuler
    public int bigTick=10000;
    public int smallTick=2000;

    /**
     * currentTime captured at touch down; scroll drags are computed from it, not applied
     * incrementally.
     */
    public long startTouchTime=0;

    public int maxScrollX=0;

    public long maxTime=0;

    public Canvas mCanvas;

    //vertical pointer mid canvas
    public long currentTime=0;

    //view width and height
    public int viewHeight,viewWidth;

    public ViewMode mode=ViewMode.TRIM;

    public DragMode dragMode;
    /**
     * The dragged trim value as it was at touch down, so a trim drag moves relative to where the
     * handle was grabbed.
     */
    public long trimTemp;

    /**
     * Hit areas rebuilt by each drawTrimmer call and read by onTouchStart.
     */
    public Rect rectTrimStart,rectTrimEnd;

    /*
    callback register mechanism
    when seek to another time
    the callback register seek action to audio/video preview
     */
    public GlitchTimelineViewCallback callback;

    public GlitchVideoTimelineView(Context context) {
        super(context);
        init();
    }

    public GlitchVideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GlitchVideoTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GlitchVideoTimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setMode(ViewMode mode) {
        this.mode = mode;
    }

    public ViewMode getMode() {
        return mode;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
    }

    /**
     * TRIMSTART and TRIMEND share the int value 0, so code comparing the mode field cannot tell
     * them apart; onTouchMove compares the constants instead.
     */
    public static enum DragMode {
        TRIMSTART(0), TRIMEND(0), SCROLL(1);

        public final int mode;

        private DragMode(int m) {
            this.mode = m;
        }
    }

    public static enum ViewMode {
        EFFECT(0), FILTER(1), TRIM(2), MUSIC(3);

        public final int mode;

        private ViewMode(int m) {
            this.mode = m;
        }
    }

    ;

    /**
     * SurfaceView does not call onDraw by default, so clearing willNotDraw is what makes the
     * timeline paint at all.
     */
    public void init() {
        //on seekbar viewMode
        dragMode=DragMode.SCROLL;

        setWillNotDraw(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int index=0;
        for (VideoMedia media : mediaList) {
            // A clip is drawn only if it overlaps the visible window: its start is before the
            // window end and its trimmed end, startTimeLine + endTrim, is after the window start.
            if (media.getStartTimeLine() < (currentTime + timeFullWidth / 2) && media.getStartTimeLine() + media.getEndTrim() > (currentTime - timeFullWidth / 2)) {
                drawCard(canvas, media);

                if(mode==ViewMode.TRIM&&trimIndex==index)
                    drawTrimmer(canvas,media);
            }

            index++;
        }

        // Effects and the ruler come after the cards, so they paint over them.
        drawEffect(canvas);

        drawTimeRuler(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchStart(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchEnd(x, y);
                break;
        }

        // Consuming every event, including ACTION_DOWN, is what keeps MOVE and UP events arriving
        // at this view for the rest of the gesture.
        return true;
    }

    public void onTouchStart(float x, float y) {
        startTouch = new PointF(x, y);

        // Defaults to scrolling; it is only switched to a trim drag when the touch lands inside a
        // handle's hit area in TRIM mode, with the start handle tested first.
        dragMode=DragMode.SCROLL;

        if(mode== ViewMode.TRIM) {
            if (rectTrimStart.contains((int)x,(int)y)) {
                dragMode = DragMode.TRIMSTART;
                trimTemp=mediaList.get(trimIndex).getStartTrim();
            }
            else if (rectTrimEnd.contains((int)x,(int)y)) {
                dragMode = DragMode.TRIMEND;
                trimTemp=mediaList.get(trimIndex).getEndTrim();
            }
        }

        startTouchTime = currentTime;

        callback.onSeekStart(currentTime);
    }

    public void onTouchEnd(float x, float y) {
        callback.onSeekEnd(currentTime);
    }

    public void onTouchMove(float x, float y) {
        if (dragMode == GlitchVideoTimelineView.DragMode.SCROLL) {
            // Dragging right moves time backwards, as if pulling the strip. At 50 ms per pixel, a
            // +100 pixel drag from 20000 gives 15000; the result is clamped at 0.
            currentTime = startTouchTime - (long) ((x - startTouch.x) * ((float) timeFullWidth / viewWidth));
            if (currentTime < 0) currentTime = 0;
        }
        else if(dragMode == GlitchVideoTimelineView.DragMode.TRIMSTART){
            // The start trim follows the finger but is clamped to 0..endTrim, so it can never pass
            // the end handle.
            long time=trimTemp+(long)((x - startTouch.x) * ((float) timeFullWidth / viewWidth));
            if (time < 0) time=0;
            if (time > mediaList.get(trimIndex).getEndTrim()) time= mediaList.get(trimIndex).getEndTrim();

            mediaList.get(trimIndex).setStartTrim(time);
        }
        else if(dragMode== GlitchVideoTimelineView.DragMode.TRIMEND){
            // The end trim is clamped to startTrim..fileDurationMs, so the clip can never extend
            // beyond the file or before its own start.
            long time=trimTemp+(long)((x - startTouch.x) * ((float) timeFullWidth / viewWidth));
            if (time > mediaList.get(trimIndex).getFileDurationMs()) time= mediaList.get(trimIndex).getFileDurationMs();
            if (time < mediaList.get(trimIndex).getStartTrim()) time= mediaList.get(trimIndex).getStartTrim();

            mediaList.get(trimIndex).setEndTrim(time);
        }
    }

    public void setCallback(GlitchTimelineViewCallback callback) {
        this.callback = callback;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setFilterUsedList(List<GlitchFilter> filterUsedList) {
        this.filterUsedList = filterUsedList;
    }

    public void setFilterUsedTemp(GlitchFilter filterUsedTemp) {
        this.filterUsedTemp = filterUsedTemp;
    }

    public void setMediaList(List<VideoMedia> mediaList) {
        this.mediaList = mediaList;
    }

    private void drawTimeRuler(Canvas canvas){
        //the top with gray color Background
        drawRect(canvas,new Rect(0,0,viewWidth,(int)(viewHeight*0.2)),getResources().getColor(R.color.lightblck));

        //drawCenterPointer
        int circleRepositionX=viewWidth/2;
        drawRect(canvas,new Rect(circleRepositionX,0,circleRepositionX+2,viewHeight),Color.RED);

        long startBackground=currentTime-timeFullWidth/2;

        float timePerPix =(float) timeFullWidth/viewWidth;

        // Rounds the window start down to a multiple of smallTick and runs one step past the
        // window, so ticks cover the whole width. With currentTime 45000, the window starts at
        // 15000 and ticks run from 14000 to 76000.
        long startTime=startBackground-startBackground%smallTick;
        long arrayLong=startTime+timeFullWidth+smallTick;

        while (startTime<=arrayLong) {
            int xStart = (int) ((startTime - startBackground) / timePerPix);

            // Every bigTick ms a wider tick is drawn, labelled in whole seconds; the other ticks
            // are 2 pixels wide.
            if(startTime%bigTick==0) {
                drawRect(canvas, new Rect(xStart, (int) (viewHeight * 0.15), xStart + 4, (int) (viewHeight * 0.2)), Color.GRAY);
                drawText(canvas,startTime/1000+"",12,xStart,(int) (viewHeight * 0.1),Color.GRAY);
            }
            else
                drawRect(canvas, new Rect(xStart, (int) (viewHeight * 0.15), xStart + 2, (int) (viewHeight * 0.2)), Color.GRAY);

            startTime+=smallTick;
        }
    }

    private void drawTrimmer(Canvas canvas,VideoMedia videoMedia){
        long startBackground=currentTime-timeFullWidth/2;
        float timePerPix =(float) timeFullWidth/viewWidth;

        int xStart1=(int)((videoMedia.getStartTrim()+videoMedia.getStartTimeLine()-startBackground)/timePerPix);
        // The visible bar is 2% of the view height wide and sits just left of the start-trim x. It
        // spans 0.22h to 0.78h, matching the card band.
        Rect rectTrim1=new Rect(xStart1-(int)(viewHeight*0.02),(int)(viewHeight*0.22),xStart1,(int)(viewHeight*0.56+(int)(viewHeight*0.22)));

        int buttonSize=(int)(viewHeight*0.2);

        // The hit area reaches buttonSize (20% of the height) on both sides of the trim x, so
        // touches that close to the bar still start a trim drag.
        rectTrimStart=new Rect(xStart1-buttonSize,(int)(viewHeight*0.22),xStart1+buttonSize,(int)(viewHeight*0.56+(int)(viewHeight*0.22)));

        drawRect(canvas,rectTrim1,getResources().getColor(R.color.red));
        drawCircle(canvas,(int)(rectTrim1.left+(viewHeight*0.005)),(int)(rectTrim1.top+(viewHeight*0.25)),(int)(viewHeight*0.07),getResources().getColor(R.color.red));

        // The end handle mirrors the start one, with its bar just right of startTimeLine +
        // endTrim.
        int xStart2=(int)((videoMedia.getEndTrim()+videoMedia.getStartTimeLine()-startBackground)/timePerPix);
        Rect rectTrim2=new Rect(xStart2,(int)(viewHeight*0.22),xStart2+(int)(viewHeight*0.02),(int)(viewHeight*0.56+(int)(viewHeight*0.22)));

        rectTrimEnd=new Rect(xStart2-buttonSize,(int)(viewHeight*0.22),xStart2+buttonSize,(int)(viewHeight*0.56+(int)(viewHeight*0.22)));

        drawRect(canvas,rectTrim2,getResources().getColor(R.color.red));
        drawCircle(canvas,(int)(rectTrim2.left+(viewHeight*0.005)),(int)(rectTrim2.top+(viewHeight*0.25)),(int)(viewHeight*0.07),getResources().getColor(R.color.red));
    }

    private void drawCard(Canvas canvas,VideoMedia videoMedia){

        long startBackground=currentTime-timeFullWidth/2;

        // Timeline offsets from the window start: the trimmed span runs from startTimeLine +
        // startTrim to startTimeLine + endTrim, and the source span covers the whole file from
        // startTimeLine.
        long xStartT=videoMedia.getStartTimeLine()+videoMedia.getStartTrim()-startBackground;
        long xStartSource=videoMedia.getStartTimeLine()-startBackground;
        long xFinishT=videoMedia.getStartTimeLine()+videoMedia.getEndTrim()-startBackground;
        long xFinishSource=xStartSource+videoMedia.getFileDurationMs();

        float timePerPix =(float) timeFullWidth/viewWidth;

        int heightRect=(int)(viewHeight*0.5);

        int xStartTInt=(int)(xStartT/timePerPix);
        int xFinishTInt=(int)(xFinishT/timePerPix);

        int xStartSourceInt=(int)(xStartSource/timePerPix);
        int xFinishSourceInt=(int)(xFinishSource/timePerPix);

        Rect rectTrimmer=new Rect(xStartTInt,(int)(viewHeight*0.25),xFinishTInt,heightRect+(int)(viewHeight*0.25));
        Rect rectSource=new Rect(xStartSourceInt,(int)(viewHeight*0.25),xFinishSourceInt,heightRect+(int)(viewHeight*0.25));

        Bitmap bitmap=videoMedia.getIcon();

        // In TRIM mode the full filmstrip is stretched over the whole source span, and the parts
        // outside the trim are darkened with black at alpha 200, so the trimmed-off frames stay
        // visible for editing.
        if(mode==ViewMode.TRIM) {
            //draw bitmap
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rectSource, null);

            //left rect, ouside the trimmer
            Rect rectSource1 = new Rect(xStartSourceInt, rectSource.top, xStartTInt, rectSource.bottom);
            drawRect(canvas, rectSource1, Color.argb(200, 0, 0, 0));

            //right rect.
            Rect rectSource2 = new Rect(xFinishTInt, rectSource.top, xFinishSourceInt, rectSource.bottom);
            drawRect(canvas, rectSource2, Color.argb(200, 0, 0, 0));
        }
        else{
            // Outside TRIM mode, only the trimmed part of the strip is cut out, proportionally to
            // time, and stretched into the trimmed span. With a 60000 ms file, trims of 15000 and
            // 45000, and a 1198 pixel strip, the source x range is 299 to 899.
            int xStartSourceInt1=(int)(videoMedia.getStartTrim()/(float)videoMedia.getFileDurationMs()*bitmap.getWidth())+0;
            int xFinishSourceInt1=bitmap.getWidth();
            xFinishSourceInt1-=(int)((float)(videoMedia.getFileDurationMs()-videoMedia.getEndTrim())/(float)videoMedia.getFileDurationMs()*bitmap.getWidth());

            canvas.drawBitmap(bitmap, new Rect(xStartSourceInt1, 0, xFinishSourceInt1, bitmap.getHeight()), rectTrimmer, null);

        }
    }

    private void drawEffect(Canvas canvas){
        long startBackground=currentTime-timeFullWidth/2;

        for(GlitchFilter glitchFilter:filterUsedList){
            drawEffectOne(canvas,startBackground,glitchFilter);
        }

        // The temporary filter is drawn after the saved ones, so it appears on top.
        drawEffectOne(canvas,startBackground,filterUsedTemp);
    }

    /**
     * Each effect becomes a bar from its start to its end time in the 0.85h to 0.95h band,
     * coloured by the entry in FilterName.color at its filter type index.
     */
    private void drawEffectOne(Canvas canvas,long backgroundStart,GlitchFilter glitchFilter){
        long xStartT=glitchFilter.getTimeStart()-backgroundStart;
        long xFinishT=glitchFilter.getTimeEnd()-backgroundStart;

        float timePerPix =(float) timeFullWidth/viewWidth;
        int xStartTInt=(int)(xStartT/timePerPix);
        int xFinishTInt=(int)(xFinishT/timePerPix);

        Rect rectEffect=new Rect(xStartTInt,(int)(viewHeight*0.85),xFinishTInt,(int)(viewHeight*0.95f));
        drawRect(canvas,rectEffect, Color.parseColor(FilterName.color[glitchFilter.getFilterType()]));

    }

    /**
     * The size is passed to Paint.setTextSize, so it is in pixels.
     */
    public void drawText(Canvas canvas,String text,int size,int xP,int yP,int color) {
        Paint textPaint=new Paint();
        textPaint.setColor(color);
        textPaint.setTextSize(size);

        canvas.drawText(text,xP,yP,textPaint);
    }

    private void drawRect(Canvas canvas,Rect rect,int color){
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.drawRect(rect,paint);
    }

    private void drawRectStroke(Canvas canvas,Rect rect,int colorFill,int colorStroke){
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorFill);

        Paint detailPaint = new Paint();
        detailPaint.setStyle(Paint.Style.STROKE);
        detailPaint.setColor(colorStroke);
        detailPaint.setStrokeWidth(2);

        canvas.drawRect(rect,paint);
        canvas.drawRect(rect,detailPaint);
    }

    private void drawCircle(Canvas canvas,int xP,int yP,int radius,int color){
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.drawCircle(xP,yP,radius,paint);
    }

}
