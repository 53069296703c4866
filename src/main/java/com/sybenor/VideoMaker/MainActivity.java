/*
 * Edits one video passed in the launching intent: it plays the clip through a GPU preview with a
 * glitch shader, lets the user pick an aspect ratio, colour filter, trim range and soundtrack,
 * records time-ranged effects while an effect button is held, and exports the result with
 * Mp4Composer. A single-thread scheduled executor runs an UpdateTask every 10 ms that posts a
 * message to a main-thread Handler. Message 1 drives the preview (trim bounds, timeline cursor,
 * shader parameters for the current time) and message 3 shows export progress. filterUsedList,
 * filterUsedTemp, mediaList.get(0)'s trim range and the twidth/theight/scaleX/scaleY geometry are
 * shared by the preview, the timeline view and the export. All set-up in onCreate runs only when
 * the intent carries extras with a "uri" string.
 */
package com.sybenor.VideoMaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaCodec;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.daasuu.mp4compose.Rotation;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.daasuu.mp4compose.filter.GlFilter;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.glitchvideoeditor.videoeffects.R;
import com.sybenor.FullAdsCustom.FullCustomAdsDailog;
import com.sybenor.VideoMaker.audio.AudioItemFragment;
import com.sybenor.VideoMaker.config.GlitchAspectRatio;
import com.sybenor.VideoMaker.config.GlitchFilter;
import com.sybenor.VideoMaker.config.VideoMedia;
import com.sybenor.VideoMaker.customview.GlitchTimelineViewCallbackImplementation;
import com.sybenor.VideoMaker.customview.GlitchVideoTimelineView;
import com.sybenor.VideoMaker.filter.FilterTypes;
import com.sybenor.VideoMaker.filter.GlitchCurve;
import com.sybenor.VideoMaker.filter.GlitchCurve2;
import com.sybenor.VideoMaker.filter.GlitchGpuFilter;
import com.sybenor.VideoMaker.filter.GlitchLine;
import com.sybenor.VideoMaker.filter.GlitchLineMove;
import com.sybenor.VideoMaker.filter.GlitchSquare;
import com.sybenor.VideoMaker.filter.GlitchSquare2;
import com.sybenor.VideoMaker.player.GPUPlayerView;
import com.sybenor.VideoMaker.uicode.FilterButtonCallback;
import com.sybenor.VideoMaker.uicode.FilterVideo;
import com.sybenor.VideoMaker.uicode.RatioButtonCallback;
import com.sybenor.VideoMaker.uicode.RatioSetVideo;
import com.sybenor.VideoMaker.uicode.TrimVideo;
import com.sybenor.VideoMaker.uicode.VfxButtonCallback;
import com.sybenor.VideoMaker.uicode.VfxEffect;
import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.CC;
import com.sybenor.ads.NativeAdvance;
import com.sybenor.glitchvideomaker.My_Creation.VideoPlay_Activity;
import com.sybenor.glitchvideomaker.SplashActivity;
import com.sybenor.glitchvideomaker.StartActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Receives callbacks from the effect, ratio and filter panels and from the audio list fragment,
 * and holds three ExoPlayer instances: the video, the chosen soundtrack and the soundtrack preview
 * used inside the audio list.
 */
@SuppressLint({"NewApi", "WrongConstant", "ResourceType"})
public class MainActivity extends AppCompatActivity implements VfxButtonCallback, RatioButtonCallback, FilterButtonCallback,
        AudioItemFragment.OnListFragmentInteractionListener {

    // Set to the running instance in onCreate, so other classes can reach the activity without a
    // reference being passed.
    public static MainActivity mainActivity;
    // 0 after applyDefaultRatio and 1 after any chooseAspect call; the save button reads it to
    // apply the original ratio when the user never picked one.
    public static int finlcheck = 1;
    public MediaCodec encoder;
    public GPUPlayerView preview;
    public File file;
    public String fileSavePath;
    // Effects committed by endAddEffect, in the order they were recorded; setFilterByTime searches
    // it from the end, so a later effect overrides an earlier one where their ranges overlap.
    public List<GlitchFilter> filterUsedList;
    // The effect currently being held; its end time is moved forward on every preview tick so the
    // timeline can draw it growing, and endAddEffect resets its times to -1.
    public GlitchFilter filterUsedTemp;
    public Bitmap frameAtTime;
    public FullCustomAdsDailog fullCustomAdsDailog;
    public GlFilter glFilter;
    public GlitchGpuFilter glitchGpuFilter;
    public int heightSrc;
    public boolean isSaving;
    // Plays the source video; the GPU preview renders from it and its position is the time base
    // for effects and trimming.
    public SimpleExoPlayer mPlayer;
    // Plays the chosen soundtrack alongside the video; playAll and pauseAll always drive it
    // together with mPlayer.
    public SimpleExoPlayer mPlayerCustomAudio;
    // Plays a track preview inside the audio list only; playAll and pauseAll do not touch it.
    public SimpleExoPlayer mPlayerPreviewAudio;
    public MediaMetadataRetriever mediaMetadataRetriever;
    // Width divided by height of the output frame; setVideoPreviewSize uses it to fit the preview
    // view.
    public double outRatio;
    public int progressSave;
    public GlitchVideoTimelineView timelineView;
    // Fraction of the output width that the source covers after fitting, from calculateScale; 1.0
    // when the source fills the full width.
    public float scaleX;
    // Fraction of the output height that the source covers after fitting, from calculateScale.
    public float scaleY;
    // Created once and reused across executor restarts, so its message code (1 for preview, 3
    // while saving) survives pause and resume.
    public UpdateTask updateTask;
    public Uri videoPath;
    public int widthSrc;
    public Context context;
    // True between the start of a library track download and its finish callback; while true,
    // opening the music tool shows the download overlay instead of the list.
    public boolean downloadInProgress;
    public boolean durationSet;
    // Player position in ms when the held effect was released.
    public long endEffectTime;
    // Player position in ms when the held effect was pressed.
    public long startEffectTime;
    // Colour filter index last chosen, copied into the export filter by saveVideo.
    public int filterType;
    public RelativeLayout rel_vfx, rel_ratio, rel_filter, rel_music, rel_trim;

    public ScheduledExecutorService mUpdater;
    public ImageView lastPlayButton;
    public TextView progressTextDownload;
    public TextView progressTextConvert;
    public ProgressBar progressBarDownload;
    public ProgressBar progressBarConvert;
    public ProgressBar progrss;

    public Handler mHandler;

    public LinearLayout layout;
    // Measured size of the top layout, set once on first layout; 0 until then, which stops
    // chooseAspect and applyDefaultRatio from resizing the preview.
    public int maxWidth;

    public int maxHeight;

    public String MIME_TYPE;
    public GlitchTimelineViewCallbackImplementation timelineViewCallbackImplementation;

    public Uri audioPath;

    public List<VideoMedia> mediaList = new ArrayList<>();

    public int layoutWidth = 0;
    // True while an effect button is held; the preview tick then renders the held effect instead
    // of looking up recorded ones.
    public boolean isEffectPressed = false;
    // Records that playback was started only because an effect was pressed, so endAddEffect pauses
    // again on release.
    public boolean isEffectPressedWhenPaused = false;
    // Effect type applied while a button is held; reset to 0 on release.
    public int typeEffectPressed = 1;

    public int mWidth, mHeight;
    // Output size in pixels, 720x720 by default until a ratio is chosen.
    public int twidth = 720;
    public int theight = 720;

    // Only initialises state; views, players and the video source are set up in onCreate.
    public MainActivity() {
        this.context = this;
        this.downloadInProgress = false;
        this.durationSet = false;
        this.endEffectTime = 0;
        this.startEffectTime = 0;
        this.filterType = 0;
        this.progressSave = 0;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle extras = getIntent().getExtras();
        progrss =  findViewById(R.id.progrss);
        rel_vfx= findViewById(R.id.rel_vfx);
        rel_ratio= findViewById(R.id.rel_ratio);
        rel_filter= findViewById(R.id.rel_filter);
        rel_trim= findViewById(R.id.rel_trim);
        rel_music= findViewById(R.id.rel_music);
        mainActivity=MainActivity.this;

        // Without extras none of the players, views or the executor are created.
        if (extras != null) {
            // The source size is taken from a decoded frame rather than from metadata.
            this.videoPath = Uri.parse(extras.getString("uri"));
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(String.valueOf(this.videoPath));
            frameAtTime = mediaMetadataRetriever.getFrameAtTime();
            widthSrc = frameAtTime.getWidth();
            heightSrc = frameAtTime.getHeight();
            glitchGpuFilter = new GlitchGpuFilter(this);
            preview = findViewById(R.id.videoPreview);
            // Fits the source into the default 720x720 output and sets finlcheck to 0; maxWidth is
            // still 0 here, so the preview view keeps its layout size until a ratio is chosen.
            applyDefaultRatio();

            // The duration string is in milliseconds; the catch is needed because release declares
            // IOException.
            long playDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The editor works on one media item, starting at the whole clip: trim 0 to the full
            // duration and a 50 px high thumbnail for the timeline.
            mediaList.add(new VideoMedia(this, UUID.randomUUID().toString())
                    .setFilePath(videoPath)
                    .setStartTimeLine(0)
                    .setStartTrim(0)
                    .setEndTrim(playDuration)
                    .setFileDurationMs(playDuration)
                    .setIcon(getIconBitmap(frameAtTime))
                    .init());
            frameAtTime.recycle();

            filterUsedList = new ArrayList<>();
            // Type 0 with zero times, so nothing is drawn for the held effect before a button is
            // pressed.
            filterUsedTemp = new GlitchFilter(0, 0, 0);

            mPlayer = new SimpleExoPlayer.Builder(this).build();
            mPlayerCustomAudio = new SimpleExoPlayer.Builder(this).build();
            mPlayerPreviewAudio = new SimpleExoPlayer.Builder(this).build();

            // Playback starts as soon as the source is prepared, because playAll sets
            // playWhenReady straight after.
            mPlayer.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, getPackageName()))).createMediaSource(videoPath));
            playAll();

            timelineView = findViewById(R.id.timelineView);
            timelineView.setMediaList(mediaList);
            timelineView.setFilterUsedList(filterUsedList);
            timelineView.setFilterUsedTemp(filterUsedTemp);
            // The timeline seeks the video player; the audio player is null here and is attached
            // later by addAudio.
            timelineViewCallbackImplementation = new GlitchTimelineViewCallbackImplementation(mPlayer, null);
            timelineView.setCallback(timelineViewCallbackImplementation);

            timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);

            // Type 0 keeps the shader neutral until the playback position enters a recorded
            // effect.
            glitchGpuFilter.setWave(GlitchSquare.generate());
            glitchGpuFilter.setType(0);
            glitchGpuFilter.setFilterType(0);

            preview.setSimpleExoPlayer(mPlayer);
            preview.setGlFilter(this.glitchGpuFilter);
            layout = (LinearLayout) findViewById(R.id.topvert);

            // The listener removes itself on the first layout pass so the available size is
            // captured once.
            ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    maxWidth = layout.getMeasuredWidth();
                    maxHeight = layout.getMeasuredHeight();
                }
            });
            // If no ratio was chosen the original ratio is applied first; if the resulting width
            // is below 720 the 4:3 preset replaces it. For example a 1080x1920 portrait source
            // gives 405x720 from calculateTargetWidthOri, so 4:3 is used.
            findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Log.d("NOVI", "onClick: ---------- "+twidth+"   "+theight);
                    if (finlcheck==0)
                    {
                        chooseAspect(GlitchAspectRatio.RatioChoice.r_ori);
                    }
                    if (twidth<720)
                    {
                        Log.d("NOVI", " ---------- ");
                        chooseAspect(GlitchAspectRatio.RatioChoice.r_4_3);
                    }
                    Log.d("NOVI", "onClick: "+twidth+"   "+theight);

                    saveVideo();
                }
            });
            // A tap pauses when playing; otherwise it rewinds to 0 if playback ended or passed the
            // trim end, and the next preview tick then moves it forward to the trim start.
            this.preview.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (MainActivity.this.mPlayer.isPlaying()) {
                        MainActivity.this.pauseAll();
                        MainActivity.this.findViewById(R.id.playButton).setVisibility(View.VISIBLE);
                        return;
                    }
                    if (MainActivity.this.mPlayer.getPlaybackState() == Player.STATE_ENDED || MainActivity.this.mPlayer.getCurrentPosition() > MainActivity.this.mediaList.get(0).getEndTrim()) {
                        MainActivity.this.mPlayer.seekTo(0);
                    }
                    MainActivity.this.playAll();
                }
            });
            findViewById(R.id.hideDownloadInBackground).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainActivity.this.hideDownloadInBackground();
                }
            });
            // The effect panel is shown by default when the editor opens.
            VfxEffect.generate(this, this);

            // Each tool button opens its panel and sets the timeline mode; the hint textView2 is
            // shown only for the effect tool.
            rel_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterVideo.generate(MainActivity.this, MainActivity.this);
                    timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);
                    findViewById(R.id.textView2).setVisibility(View.GONE);

                }
            });

            rel_music.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timelineView.setMode(GlitchVideoTimelineView.ViewMode.MUSIC);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                    showAudioFragmentParent();
                }
            });
            rel_ratio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RatioSetVideo.generate(MainActivity.this, MainActivity.this);
                    timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);
                    findViewById(R.id.textView2).setVisibility(View.GONE);

                }
            });
            rel_trim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrimVideo.generate(MainActivity.this);
                    timelineView.setMode(GlitchVideoTimelineView.ViewMode.TRIM);
                    findViewById(R.id.textView2).setVisibility(View.GONE);
                }
            });
            rel_vfx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VfxEffect.generate(MainActivity.this, MainActivity.this);
                    timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);
                    findViewById(R.id.textView2).setVisibility(View.VISIBLE);
                }
            });

            // Does the same actions as the tool buttons; returning true marks the item as
            // selected.
            BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavEdit);
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @SuppressLint("WrongConstant")
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.audio_filter:
                            timelineView.setMode(GlitchVideoTimelineView.ViewMode.MUSIC);
                            findViewById(R.id.textView2).setVisibility(View.GONE);
                            showAudioFragmentParent();
                            break;
                        case R.id.bitem_filter:
                            FilterVideo.generate(MainActivity.this, MainActivity.this);
                            timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);
                            findViewById(R.id.textView2).setVisibility(View.GONE);
                            break;
                        case R.id.bitem_ratio:
                            RatioSetVideo.generate(MainActivity.this, MainActivity.this);
                            timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);
                            findViewById(R.id.textView2).setVisibility(View.GONE);
                            break;
                        case R.id.bitem_trim:
                            TrimVideo.generate(MainActivity.this);
                            timelineView.setMode(GlitchVideoTimelineView.ViewMode.TRIM);
                            findViewById(R.id.textView2).setVisibility(View.GONE);
                            break;
                        case R.id.bitem_vfx:
                            VfxEffect.generate(MainActivity.this, MainActivity.this);
                            timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);
                            findViewById(R.id.textView2).setVisibility(View.VISIBLE);
                            break;
                    }
                    return true;
                }
            });

            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    goBack();
                }
            });
            progressBarDownload = findViewById(R.id.progressBarDownload);
            progressTextDownload = findViewById(R.id.progressTextDownload);
            // The Handler must exist before the executor starts, because every UpdateTask run
            // sends a message to it.
            setHandler();
            startThread();
        }
    }

    // Back is ignored while an export runs.
    public void onBackPressed() {
        if (!isSaving) {
            goBack();
        }
    }



    // Pauses playback and asks for confirmation in a dialog that cannot be dismissed by tapping
    // outside; only the confirm button finishes the activity.
    private void goBack() {
        pauseAll();
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exitdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_okay)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.finish();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    // Scales the frame to a 50 px high icon and recycles the input, so the caller must not use the
    // input afterwards. The width is truncated to an int before scaling: a 1920x1080 frame gives
    // 88.88, so 88, and the icon is 88x50.
    public Bitmap getIconBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float widthF = (float) width;
        float heightF = (float) height;
        Matrix matrix = new Matrix();
        // Scales the frame to a 50 px high icon, keeping the aspect ratio
        matrix.postScale(((float) ((int) (widthF / heightF * 50.0f))) / widthF, 50.0f / heightF);
        Bitmap icon = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return icon;
    }

    // The Handler is built on the main thread without an explicit Looper, so every message from
    // the executor is handled on the UI thread and the timeline is redrawn on each one.
    private void setHandler() {
        this.mHandler = new Handler() {
            public void handleMessage(Message message) {
                int what = message.what;
                // Message 1, while previewing: keeps the position inside the trim range, moves the
                // timeline cursor and sets the shader for the current time.
                if (mPlayer != null && what == 1) {
                    if (!isSaving && mPlayer.isPlaying()) {
                        // Playback before the trim start jumps to it, which also covers the
                        // seekTo(0) done by a tap on the preview.
                        if (mPlayer.getCurrentPosition() < mediaList.get(0).getStartTrim()) {
                            mPlayer.seekTo(mediaList.get(0).getStartTrim());
                        }
                        // Passing the trim end pauses, which stands in for a stop position on the
                        // player.
                        if (mPlayer.getCurrentPosition() > mediaList.get(0).getEndTrim()) {
                            pauseAll();
                            findViewById(R.id.playButton).setVisibility(View.VISIBLE);
                        }
                        timelineView.setCurrentTime(mPlayer.getCurrentPosition());
                        // While a button is held, the held effect is rendered and filterUsedTemp
                        // grows to the current position; otherwise the recorded list decides.
                        if (isEffectPressed) {
                            setFilterByType(glitchGpuFilter, typeEffectPressed, mPlayer.getCurrentPosition());
                            filterUsedTemp.setTimeEnd(mPlayer.getCurrentPosition());
                        } else {
                            setFilterByTime(glitchGpuFilter, mPlayer.getCurrentPosition());
                        }
                    }
                }
                if (message.what == 3) {
                    // Message 3: once isSaving is false again (after a failure or after
                    // getNextActivity), the save overlay is hidden and the task switches back to
                    // preview ticks.
                    if (!isSaving && findViewById(R.id.saveLoadingView).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.saveLoadingView).setVisibility(View.GONE);
                        updateTask.setWhat(1);
                    }
                    if (isSaving) {
                        // progressSave is written by the composer listener and only read here to
                        // update the percentage and bar.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) findViewById(R.id.progressText)).setText(progressSave + "%");
                                ((ProgressBar) findViewById(R.id.progressBarSave)).setProgress(progressSave);
                            }
                        });
                    }
                }
                timelineView.invalidate();
                super.handleMessage(message);
            }
        };
    }

    // The GL view is paused before the player is stopped and released, and the field is nulled so
    // the Handler's null check skips preview work.
    private void releasePlayer() {
        if (this.mPlayer != null) {
            this.preview.onPause();
            this.mPlayer.stop();
            this.mPlayer.release();
            this.mPlayer = null;
        }
    }

    // Refuses to start while an executor exists; onResume clears the field first. A 10 ms period
    // gives about 100 messages per second.
    private void startThread() {
        if (mUpdater != null) {
            Log.e(MainActivity.class.getSimpleName(), "Another executor is still active");
            return;
        }
        this.mUpdater = Executors.newSingleThreadScheduledExecutor();
        if (this.updateTask == null) {
            this.updateTask = new UpdateTask(1);
        }
        this.mUpdater.scheduleAtFixedRate(this.updateTask, 10, 10, TimeUnit.MILLISECONDS);
    }

    private void startThreadSave() {
    }

    // Hides the play overlay and starts the video and soundtrack together; an unprepared
    // soundtrack player simply has nothing to play.
    public void playAll() {
        findViewById(R.id.playButton).setVisibility(View.GONE);
        mPlayer.setPlayWhenReady(true);
        mPlayerCustomAudio.setPlayWhenReady(true);
    }

    // Pauses the video and soundtrack only; callers that need the play overlay show it themselves.
    public void pauseAll() {
        mPlayer.setPlayWhenReady(false);
        mPlayerCustomAudio.setPlayWhenReady(false);
    }

    // Runs on the executor thread and only posts a message, so all view and player access stays on
    // the UI thread; what selects preview (1) or save progress (3) handling.
    public class UpdateTask implements Runnable {
        public int what = 1;

        public UpdateTask(int i) {
            this.what = i;
        }

        public void run() {
            MainActivity.this.mHandler.sendEmptyMessage(this.what);
        }

        public void setWhat(int i) {
            this.what = i;
        }
    }

    // Commits the released effect using the type and the start and end times captured by
    // startAddEffect and endAddEffect.
    public void addEffectToList() {
        filterUsedList.add(new GlitchFilter(typeEffectPressed, startEffectTime, endEffectTime));
    }

    // Resets the shader to type 0, then takes the newest effect whose range strictly contains j.
    // With A at 1000–3000 and B at 2000–4000: j=2500 gives B, j=3000 gives B, j=2000 gives A, and
    // j=1000 gives no effect.
    public void setFilterByTime(GlitchGpuFilter glitchGpuFilter2, long j) {
        glitchGpuFilter2.setType(0);
        // The most recently added effect covering this time wins
        for (int size = filterUsedList.size() - 1; size >= 0; size--) {
            GlitchFilter glitchFilter = filterUsedList.get(size);
            if (j > glitchFilter.getTimeStart() && j < glitchFilter.getTimeEnd()) {
                setFilterByType(glitchGpuFilter2, glitchFilter.getFilterType(), j);
                return;
            }
        }
    }

    // Turns an effect type and a time j in ms into shader settings; both offsets are reset first,
    // and an unknown type changes only the offsets. Several types share a shader type and differ
    // only in timing, for example JITTER_2 and VHS_2.
    public void setFilterByType(GlitchGpuFilter glitchGpuFilter2, int i, long j) {
        glitchGpuFilter2.setOffset(0.0f);
        glitchGpuFilter2.setOffset2(0.0f);
        if (i == FilterTypes.JITTER.getType()) {
            glitchGpuFilter2.setType(FilterTypes.JITTER.getType());
            // A new jitter pattern is made only when j % 20 is below 10, so the pattern holds
            // through the other half of each 20 ms cycle.
            if (j % 20 < 10) {
                glitchGpuFilter2.setWave(GlitchSquare2.generate());
            }
        } else if (i == FilterTypes.JITTER_2.getType()) {
            glitchGpuFilter2.setType(FilterTypes.JITTER.getType());
            if (j % 50 < 10) {
                glitchGpuFilter2.setWave(GlitchSquare2.generate());
            }
            // Offset ramps from 0 to just under 1 once per second; j=1250 gives 0.25.
            glitchGpuFilter2.setOffset(((float) (j % 1000)) / 1000.0f);
        } else if (i == FilterTypes.LINES.getType()) {
            glitchGpuFilter2.setType(FilterTypes.LINES.getType());
            glitchGpuFilter2.setWave(GlitchLine.generate());
            // Same once-per-second ramp scaled down by ten, so the offset stays between 0 and
            // 0.0999.
            glitchGpuFilter2.setOffset(((float) (j % 1000)) / 10000.0f);
        } else if (i == FilterTypes.LINE_WAVES.getType()) {
            glitchGpuFilter2.setType(FilterTypes.LINE_WAVES.getType());
            glitchGpuFilter2.setWave(GlitchLineMove.generate());
            // Two ramps with different periods, one over 3 s and one over 0.5 s; j=1250 gives
            // 0.4167 and 0.5.
            glitchGpuFilter2.setOffset(((float) (j % 3000)) / 3000.0f);
            glitchGpuFilter2.setOffset2(((float) (j % 500)) / 500.0f);
        } else if (i == FilterTypes.VHS.getType()) {
            glitchGpuFilter2.setType(FilterTypes.VHS.getType());
            glitchGpuFilter2.setOffset(((float) (j % 3000)) / 3000.0f);
        } else if (i == FilterTypes.VHS_2.getType()) {
            glitchGpuFilter2.setType(FilterTypes.VHS.getType());
            glitchGpuFilter2.setOffset(((float) (j % 3000)) / 3000.0f);
            // For the first 30 ms of every 60 ms the type becomes 100, so the effect alternates
            // with another shader path.
            if (j % 60 < 30) {
                glitchGpuFilter2.setType(100);
            }
        } else if (i == FilterTypes.SOUL.getType()) {
            glitchGpuFilter2.setType(FilterTypes.SOUL.getType());
            // f3 ramps 0 to 1 every 500 ms, so offset goes from 1.0 to 1.5 and offset2 from 0.25
            // to 0; j=250 gives 1.25 and 0.125.
            float f3 = ((float) (j % 500)) / 500.0f;
            glitchGpuFilter2.setOffset((f3 / 2.0f) + 1.0f);
            glitchGpuFilter2.setOffset2((1.0f - f3) / 4.0f);
        } else if (i == FilterTypes.HBEAT.getType()) {
            glitchGpuFilter2.setType(FilterTypes.HBEAT.getType());
            // abs runs from 0.5 down to 0 and back every 500 ms, which makes a pulse: j=0 gives
            // offsets 1.05 and 1.0, and j=250 gives 1.0 and 1.05.
            float abs = ((float) Math.abs(250 - (j % 500))) / 500.0f;
            glitchGpuFilter2.setOffset((abs / 10.0f) + 1.0f);
            glitchGpuFilter2.setOffset2((Math.abs(0.5f - abs) / 10.0f) + 1.0f);
        } else if (i == FilterTypes.HBEAT_2.getType()) {
            glitchGpuFilter2.setType(FilterTypes.HBEAT.getType());
            long j2 = j % 1000;
            int signum = Long.signum(j2 - 250);
            // Within each second: below 250 ms the value is |125 − j2|, from 251 to 499 ms it is
            // −|125 − j2|, and otherwise it is 0. For j2=100 that is 25, so f4=0.2 and offsets
            // 1.02 and 1.03; for j2=300 it is −175, so f4=−1.4 and offsets 0.86 and 1.19; from 500
            // ms on the offsets stay at 1.0 and 1.05.
            long abs2 = signum < 0 ? (long) Math.abs(125 - j2) : signum > 0 && j2 < 500 ? (long) (-Math.abs(125 - j2)) : 0;
            float f4 = ((float) abs2) / 125.0f;
            glitchGpuFilter2.setOffset((f4 / 10.0f) + 1.0f);
            glitchGpuFilter2.setOffset2((Math.abs(0.5f - f4) / 10.0f) + 1.0f);
        } else if (i == FilterTypes.CURVES.getType()) {
            glitchGpuFilter2.setType(FilterTypes.CURVES.getType());
            glitchGpuFilter2.setWave(GlitchCurve2.generate());
            // Both offsets follow the same once-per-second ramp.
            float f5 = ((float) (j % 1000)) / 1000.0f;
            glitchGpuFilter2.setOffset(f5);
            glitchGpuFilter2.setOffset2(f5);
        } else if (i == FilterTypes.CURVES_2.getType()) {
            glitchGpuFilter2.setType(FilterTypes.CURVES_2.getType());
            glitchGpuFilter2.setWave(GlitchCurve.generate());
            float f6 = ((float) (j % 1000)) / 1000.0f;
            glitchGpuFilter2.setOffset(f6);
            glitchGpuFilter2.setOffset2(f6);
        } else if (i == FilterTypes.WHITES.getType()) {
            glitchGpuFilter2.setType(FilterTypes.WHITES.getType());
            glitchGpuFilter2.setWave(GlitchSquare.generate());
            glitchGpuFilter2.setOffset(((float) (j % 1000)) / 1000.0f);
            glitchGpuFilter2.setOffset2(0.1f);
            // A new random value in [0, 1) is drawn on every call, so the effect changes every
            // preview tick or exported frame.
            glitchGpuFilter2.setRandom1((float) Math.random());
        } else if (i == FilterTypes.WHITES_2.getType()) {
            glitchGpuFilter2.setType(FilterTypes.WHITES_2.getType());
            glitchGpuFilter2.setWave(GlitchSquare.generate());
            glitchGpuFilter2.setOffset(((float) (j % 1000)) / 1000.0f);
            glitchGpuFilter2.setOffset2(0.1f);
            glitchGpuFilter2.setRandom1((float) Math.random());
        } else if (i == FilterTypes.SHAKE.getType()) {
            glitchGpuFilter2.setType(FilterTypes.SHAKE.getType());
            glitchGpuFilter2.setWave(GlitchSquare.generate());
            glitchGpuFilter2.setOffset(((float) (j % 1000)) / 1000.0f);
            glitchGpuFilter2.setOffset2(0.1f);
            // The random value is in [-0.1, 0.1), drawn again on each call.
            glitchGpuFilter2.setRandom1(((float) Math.random()) * 0.2f - 0.1f);
        } else if (i == FilterTypes.SHAKE_2.getType()) {
            glitchGpuFilter2.setType(FilterTypes.SHAKE_2.getType());
            glitchGpuFilter2.setWave(GlitchSquare.generate());
            glitchGpuFilter2.setOffset(((float) (j % 1000)) / 1000.0f);
            glitchGpuFilter2.setOffset2(0.1f);
            glitchGpuFilter2.setRandom1(((float) Math.random()) * 0.2f - 0.1f);
        } else if (i == FilterTypes.OLD_CINEMA.getType()) {
            glitchGpuFilter2.setType(FilterTypes.OLD_CINEMA.getType());
            glitchGpuFilter2.setWave(GlitchSquare.generate());
            glitchGpuFilter2.setOffset(((float) (j % 1000)) / 1000.0f);
            glitchGpuFilter2.setOffset2(0.1f);
            glitchGpuFilter2.setRandom1(((float) Math.random()) * 0.2f - 0.1f);
        } else if (i == FilterTypes.OLD_CINEMA_2.getType()) {
            glitchGpuFilter2.setType(FilterTypes.OLD_CINEMA_2.getType());
            glitchGpuFilter2.setWave(GlitchSquare.generate());
            glitchGpuFilter2.setOffset(((float) (j % 1000)) / 1000.0f);
            glitchGpuFilter2.setOffset2(0.1f);
            glitchGpuFilter2.setRandom1(((float) Math.random()) * 0.2f - 0.1f);
        } else if (i == FilterTypes.LEAK.getType()) {
            glitchGpuFilter2.setType(FilterTypes.LEAK.getType());
            // Triangle wave over 4 s: j3 rises to 2000 and falls back, so offset goes 0 to 1 to 0.
            // j=5000 gives 1000 and 0.5; j=7000 gives 3000, folded to 1000, and also 0.5.
            long j3 = j % 4000;
            if (j3 >= 2000) {
                j3 = 4000 - j3;
            }
            glitchGpuFilter2.setOffset(((float) j3) / 2000.0f);
        } else if (i == FilterTypes.LEAK_2.getType()) {
            glitchGpuFilter2.setType(FilterTypes.LEAK_2.getType());
            long j4 = j % 4000;
            if (j4 >= 2000) {
                j4 = 4000 - j4;
            }
            glitchGpuFilter2.setOffset(((float) j4) / 2000.0f);
        }
    }

    // Keeps the source ratio with a height of 720 and truncates the width. 1920x1080 gives
    // 1280x720; 1080x1920 gives 405x720.
    public void calculateTargetWidthOri(int original_width, int original_height) {
        double outRatio = (double) original_width / (double) original_height;
        this.outRatio = outRatio;
        int longSide = 720;
        int shortSide = (int) (((double) longSide) * outRatio);

        theight = longSide;
        twidth = shortSide;
    }

    // Fits the source inside the target and shrinks the axis that would overflow. A 1920x1080
    // source (1.78) in a 720x720 target (1.0) gives scaleX 1 and scaleY 0.5625; with equal ratios
    // both stay 1.
    public void calculateScale(Size original, Size target) {
        double outRatio = (double) target.getWidth() / (double) target.getHeight();
        double inputRatio = (double) original.getWidth() / (double) original.getHeight();
        scaleX = 1.0f;
        scaleY = 1.0f;
        if (inputRatio > outRatio) {
            scaleX = 1.0f;
            scaleY = (float) (outRatio / inputRatio);
        }
        if (outRatio > inputRatio) {
            scaleY = 1.0f;
            scaleX = (float) (inputRatio / outRatio);
        }

    }


    // Entry point for the ratio panel callback.
    public void chooseRatio(final GlitchAspectRatio.RatioChoice ratio) {
        chooseAspect(ratio);

    }


    // Sets finlcheck to 1 and picks the output size, either from the source ratio or from a fixed
    // preset, then updates the shader scale and the preview size. The preview view is resized only
    // after the first layout has set maxWidth.
    private void chooseAspect(final GlitchAspectRatio.RatioChoice ratio) {

        finlcheck=1;

        if (ratio.equals(GlitchAspectRatio.RatioChoice.r_ori)) {
            calculateTargetWidthOri(widthSrc, heightSrc);
        }else
        {
            Size usize = GlitchAspectRatio.getResolution(ratio);

            twidth = usize.getWidth();
            theight = usize.getHeight();
            outRatio = (double) twidth / (double) theight;
        }

        calculateScale(new Size(widthSrc, heightSrc), new Size(twidth, theight));


        System.out.println("AAS SCALE NYA" + widthSrc + ":" + heightSrc + " / " + twidth + ":" + theight + " / " + scaleX + ":" + scaleY);


        this.glitchGpuFilter.setScaleX(scaleX);
        this.glitchGpuFilter.setScaleY(scaleY);
        this.preview.setSize(new Size(widthSrc, heightSrc), new Size(twidth, theight));
        if (maxWidth > 0) {
            setVideoPreviewSize(maxWidth, maxHeight);
        }

    }



    // Uses whatever twidth and theight hold (720x720 when called from onCreate) and marks that no
    // ratio was chosen, so the save button applies the original ratio.
    private void applyDefaultRatio() {
        finlcheck=0;
        calculateScale(new Size(widthSrc, heightSrc), new Size(twidth, theight));
        System.out.println("AAS SCALE NYA" + widthSrc + ":" + heightSrc + " / " + twidth + ":" + theight + " / " + scaleX + ":" + scaleY);


        this.glitchGpuFilter.setScaleX(scaleX);
        this.glitchGpuFilter.setScaleY(scaleY);
        this.preview.setSize(new Size(widthSrc, heightSrc), new Size(twidth, theight));
        if (maxWidth > 0) {

            setVideoPreviewSize(maxWidth, maxHeight);
        }

    }

    // Playback pauses before the list opens; while a download runs, its progress overlay is shown
    // instead.
    public void showAudioFragmentParent() {
        pauseAll();
        if (this.downloadInProgress) {
            showDownloadInForeground();
        } else {
            addAudioFragment();
        }
    }

    // replace keeps only one list fragment in the container; the container is made clickable so
    // touches do not reach the editor underneath.
    public void addAudioFragment() {
        AudioItemFragment fragment = new AudioItemFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentAudio, fragment);
        transaction.commit();
        findViewById(R.id.fragmentAudio).setVisibility(View.VISIBLE);
        findViewById(R.id.fragmentAudio).setClickable(true);
    }

    // Only shows the download progress bar.
    public void createProgressDialog() {
        progressBarDownload.setVisibility(View.VISIBLE);
    }

    private void showDownloadInForeground() {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.VISIBLE);
    }

    private void hideDownloadInBackground() {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);
    }

    // Stops the video, the soundtrack and the preview track, and hides the list.
    public void hideAudioFragmentParent() {
        pauseAll();
        findViewById(R.id.fragmentAudio).setVisibility(View.GONE);
        mPlayerPreviewAudio.setPlayWhenReady(false);
    }

    // Tapping the button that is already playing stops the preview and clears lastPlayButton.
    // Tapping another button resets the old icon, pauses the editor and prepares the new track:
    // library items are streamed from SplashActivity.preview_url plus their path, and other items
    // play from their own uri.
    public void audioFragmentOnPlayButtonClicked(AudioItemFragment.AudioItem audioItem, ImageView imageView) {
        if (this.lastPlayButton == imageView) {
            this.lastPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
            mPlayerPreviewAudio.setPlayWhenReady(false);
            this.lastPlayButton = null;
            return;
        }
        if (this.lastPlayButton != null) {
            this.lastPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
        }
        this.lastPlayButton = imageView;
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.puase));
        pauseAll();
        if (audioItem.type.equals("library")) {
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri uri = Uri.parse(SplashActivity.preview_url + audioItem.mPath);
            Context context1 = this.context;
            mPlayerPreviewAudio.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context1, Util.getUserAgent(context1, getPackageName())), extractorsFactory).createMediaSource(uri));
        } else {
            Context context2 = this.context;
            mPlayerPreviewAudio.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context2, Util.getUserAgent(context2, getPackageName()))).createMediaSource(audioItem.uri));
        }
        mPlayerPreviewAudio.setPlayWhenReady(true);
    }

    // Library tracks are downloaded first and added when the download finishes; local tracks are
    // added at once and the download bar is set to 100.
    public void audioFragmentOnUseButtonClicked(AudioItemFragment.AudioItem audioItem) {
        mPlayerPreviewAudio.setPlayWhenReady(false);
        hideAudioFragmentParent();
        if ("library".equals(audioItem.type)) {
            downloadAudio(audioItem.mPath);
            return;
        }
        addAudio(audioItem.uri);
        this.progressBarDownload.setProgress(100);
    }

    public void audioFragmentOnCloseButtonClicked() {
        hideAudioFragmentParent();
    }

    // Attaches the track to the timeline callback and moves the video and track to the trim start
    // together so they stay in step. The video is muted because the custom track replaces its
    // sound.
    public void addAudio(Uri uri) {
        Log.d("NOVA", "addAudio: uri " + uri);
        this.audioPath = uri;
        Context context2 = this.context;
        mPlayerCustomAudio.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context2, Util.getUserAgent(context2, getPackageName())))
                .createMediaSource(this.audioPath));
        this.timelineViewCallbackImplementation.setSimpleExoPlayerAudio(this.mPlayerCustomAudio);
        this.mPlayer.seekTo(this.mediaList.get(0).getStartTrim());
        // Mute the video's own sound once a custom audio track is used
        this.mPlayer.setVolume(0f);
        this.mPlayerCustomAudio.seekTo(this.mediaList.get(0).getStartTrim());
        playAll();
    }

    // Shows a blocking overlay with progress reset to 0 and marks a download as running. The
    // finish callback clears the flag, and an empty path adds no audio. The URL is
    // SplashActivity.base_url, the name and ".m4a?raw=true".
    public void downloadAudio(String filename) {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.VISIBLE);
        findViewById(R.id.downloadAudioLoadingView).setClickable(true);
        this.progressBarDownload.setProgress(0);
        this.progressTextDownload.setText("0 %");
        this.downloadInProgress = true;
        new DownloadAudio(new DownloadAudio.Callback() {
            public void onProgressDownload(int progress) {
                MainActivity.this.progressBarDownload.setProgress(progress);
                MainActivity.this.progressTextDownload.setText(progress + " %");
            }

            public void onFinishDownload(String path) {
                MainActivity.this.downloadInProgress = false;
                MainActivity.this.findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);
                if (!path.isEmpty()) MainActivity.this.addAudio(Uri.fromFile(new File(path)));
            }
        }).execute(SplashActivity.base_url+filename+ ".m4a?raw=true", filename);
    }

    // Only the width argument is used. Portrait outputs get height = width and width = outRatio ×
    // width; others get width = width and height = width ÷ outRatio. With maxWidth 1080, 405x720
    // gives 607x1080 and 1280x720 gives 1080x607.
    private void setVideoPreviewSize(Integer width, int height) {
        GPUPlayerView videoPreview = (GPUPlayerView) findViewById(R.id.videoPreview);
        ViewGroup.LayoutParams params = videoPreview.getLayoutParams();

        if (twidth < theight) {
            params.width = (int) (outRatio * width);
            params.height = width;
        } else {
            params.height = (int) (width / outRatio);
            params.width = width;
        }
        videoPreview.setLayoutParams(params);
    }

    // Applies the colour filter to the preview shader and stores it for the export.
    public void changeFilter(int i) {
        this.glitchGpuFilter.setFilterType(i);
        this.filterType = i;
    }

    // If playback is stopped it is started (rewinding to the trim start if it ended) and flagged,
    // so the effect always records over moving video. Start and end of filterUsedTemp both begin
    // at the current position.
    public void startAddEffect(int i) {
        if (!this.mPlayer.isPlaying()) {
            if (mPlayer.getPlaybackState() == Player.STATE_ENDED) {
                mPlayer.seekTo(mediaList.get(0).getStartTrim());
            }
            playAll();
            this.isEffectPressedWhenPaused = true;
        } else {
            this.isEffectPressedWhenPaused = false;
        }
        this.startEffectTime = this.mPlayer.getCurrentPosition();
        this.typeEffectPressed = i;
        this.isEffectPressed = true;
        this.filterUsedTemp.setFilterType(i);
        this.filterUsedTemp.setTimeStart(this.startEffectTime);
        this.filterUsedTemp.setTimeEnd(this.startEffectTime);
    }

    // The effect is kept only when |f| is below 5; otherwise the press is dropped. Playback is
    // paused again if it was started only for this press, and the held state is cleared with times
    // set to -1.
    public void endAddEffect(int i, float f) {
        this.endEffectTime = this.mPlayer.getCurrentPosition();
        if (Math.abs(f) < 5.0f) {
            addEffectToList();
        }
        if (this.isEffectPressedWhenPaused) {
            pauseAll();
            findViewById(R.id.playButton).setVisibility(View.VISIBLE);
        }
        this.typeEffectPressed = 0;
        this.isEffectPressed = false;
        this.filterUsedTemp.setFilterType(0);
        this.filterUsedTemp.setTimeStart(-1);
        this.filterUsedTemp.setTimeEnd(-1);
    }


    // Pauses, shows the save overlay and switches the tick to message 3 so the Handler shows
    // progress. The export uses its own GlitchGpuFilter with the current scale and colour filter,
    // so rendering does not disturb the preview shader. Output goes to StartActivity.location with
    // a timestamp name, at twidth x theight, over the same trim range as the preview, and with the
    // custom track when audioPath is set.
    public void saveVideo() {
        pauseAll();
        findViewById(R.id.playButton).setVisibility(View.VISIBLE);
        findViewById(R.id.saveLoadingView).setVisibility(View.VISIBLE);
        NativeAdvance.sRefreshAd(this);
        findViewById(R.id.saveLoadingView).setClickable(true);
        isSaving = true;
        updateTask.setWhat(3);

        file = StartActivity.location;
        this.fileSavePath = new File(this.file, generateFileName()).getAbsolutePath();
        final GlitchGpuFilter filter = new GlitchGpuFilter(this);
        filter.setScaleX(scaleX);
        filter.setScaleY(scaleY);
        filter.setType(1);
        filter.setFilterType(filterType);

                Log.d("NOVI", "saveVideo: "+widthSrc);
                Log.d("NOVI", "saveVideo: "+heightSrc);
                Log.d("NOVI", "saveVideo: "+twidth);
                Log.d("NOVI", "saveVideo: "+theight);

        Mp4Composer mediaTranscoder = new Mp4Composer(Uri.fromFile(new File((String.valueOf(videoPath)))), this.fileSavePath, this,audioPath);
        mediaTranscoder.size(this.twidth,this.theight);
        mediaTranscoder.fillMode(FillMode.NOSCALE);
        mediaTranscoder.rotation(Rotation.NORMAL);
        mediaTranscoder.filter(filter);
        long startTrim = this.mediaList.get(0).getStartTrim();
        long endTrim = this.mediaList.get(0).getEndTrim();
        mediaTranscoder.trim(startTrim, endTrim);
        mediaTranscoder.listener(new Mp4Composer.Listener() {
            // Only logs; isSaving is left unchanged here.
            public void onCanceled() {
                Log.e("eeeeeeeeeeeeeeeeee", "savevideo.......onCanceled...............   ");
            }

            @Override
            public void onFailed(Exception e) {
                Log.e("eeeeeeeeeeeeeeeeee", "savevideo.......onFailed...............   " + e);
                isSaving = false;
            }

            @Override
            public void onCompleted() {
                Log.e("eeeeeeeeeeeeeeeeee", "savevideo.......onCompleted...............   ");
                if (BannerAndFullAD.isNetworkAvailable(MainActivity.this)) {
                    if (CC.FullAdsTF) {
                        showAdmobMiddleInterstitialAdMainAct(MainActivity.this);
                    } else {
                        fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                            public void delete() {
                                fullCustomAdsDailog.dismiss();
                                getNextActivity();
                            }
                        });
                        fullCustomAdsDailog.setCancelable(false);
                        fullCustomAdsDailog.show(getSupportFragmentManager(), "");
                    }
                } else {
                    getNextActivity();
                }
            }

            // The fraction is turned into a whole percentage that the message-3 handling displays.
            public void onProgress(double d) {
                progressSave = (int) (d * 100.0d);
            }

            // The time is divided by 1000 to reach the millisecond scale of filterUsedList, so
            // each exported frame gets the effect the preview would show at that time.
            public void onProgress(long j) {
                setFilterByTime(filter, j / 1000);
            }
        });
        mediaTranscoder.start();
    }

    // If the interstitial is not loaded, the result screen opens at once. Otherwise the ad is
    // shown and its listener, set right after show, reloads a new ad when it closes and then
    // continues. Any exception is only printed.
    public void showAdmobMiddleInterstitialAdMainAct(final Context context) {
        try {
            if (BannerAndFullAD.isNetworkAvailable(this)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (BannerAndFullAD.interstitialAd == null || !BannerAndFullAD.interstitialAd.isLoaded()) {
                            getNextActivity();
                            return;
                        } else {
                            BannerAndFullAD.interstitialAd.show();
                        }
                        BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                Log.e("adloadedFailedToLoad", "loadAdError");
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                Log.e("adloaded", "onAdLoaded");
                            }

                            @Override
                            public void onAdClosed() {
                                InterstitialAd interstitialAd = BannerAndFullAD.interstitialAd;
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                                getNextActivity();
                            }
                        });
                    }
                });
                return;
            }
            getNextActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Clearing isSaving makes the next message-3 tick hide the save overlay and return to preview
    // ticks. The result screen gets the saved path and key 2.
    private void getNextActivity() {
        isSaving = false;
        Intent intent = new Intent(this, VideoPlay_Activity.class);
        intent.putExtra("pathVideo", fileSavePath);
        intent.putExtra("key", 2);
        startActivity(intent);
        Log.d("AASSAVE", "complete save");
    }


    // The name has one-second resolution, so two saves within the same second get the same name.
    public static String generateFileName() {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return originalFormat.format(new Date()) + ".mp4";
    }

    // Builds an android.resource URI for a raw resource of this package by name.
    public Uri getRawUri(String audioName) {
        return Uri.parse("android.resource://" + getPackageName() + "/raw/" + audioName);
    }

    // For any request, if temp.m4a exists in StartActivity.TEMP_DIRECTORY_AUDIO it is used as the
    // soundtrack and the track preview is stopped.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("NOVA", "onActivityResult.............   ");
        File inputFile = new File(StartActivity.TEMP_DIRECTORY_AUDIO, "temp.m4a");
        if (inputFile.exists()) {
            Log.d("NOVA", "onActivityResult.............file.exists()   " + inputFile);
            mPlayerPreviewAudio.setPlayWhenReady(false);
            addAudio(Uri.fromFile(inputFile));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    // Stops the ticks while the activity is in the background and pauses playback, showing the
    // play overlay.
    public void onPause() {
        super.onPause();
        mUpdater.shutdown();
        if (this.mPlayer.isPlaying()) {
            pauseAll();
            findViewById(R.id.playButton).setVisibility(View.VISIBLE);
        }
    }

    // Resumes the GL view and replaces the executor: the old one is shut down and the field
    // cleared so startThread's guard allows a new one, which reuses updateTask and its current
    // message code.
    public void onResume() {
        super.onResume();
        preview.onResume();
        mUpdater.shutdown();
        mUpdater = null;
        startThread();


    }

    // Releases all three players.
    public void onDestroy() {
        super.onDestroy();
        mPlayer.release();
        mPlayerCustomAudio.release();
        mPlayerPreviewAudio.release();
    }

}
