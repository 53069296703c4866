/*
 * Plays one saved video whose path arrives in the Intent. It offers a play/pause toggle, a seek
 * bar, elapsed and total time labels, and buttons that share the file to a chosen app package. A
 * Handler reposts the runnable every 100 ms to keep the labels and seek bar current. The
 * MyVideoView play and pause callbacks start and stop that loop, and completion, seek-bar touches
 * and onDestroy cancel it. The "key" extra decides whether leaving also finishes
 * MyCreation.instance before StartActivity opens.
 */
package com.sybenor.glitchvideomaker.My_Creation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.UnifiedNativeAdvance;
import com.sybenor.glitchvideomaker.R;
import com.sybenor.glitchvideomaker.StartActivity;

import java.io.File;
import java.util.Random;

public class VideoPlay_Activity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MyVideoView.PlayPauseListner {
    /**
     * These package names serve two roles: share checks whether each app is installed and sets it
     * as the share target, and it matches them with equals to pick the not-installed message.
     */
    public static String FACEBOOK = "com.facebook.katana";
    public static String INSTAGRAM = "com.instagram.android";
    public static String TAG;
    public static String TWITTER = "com.twitter.android";
    public static String WHATSAPP = "com.whatsapp";
    public static String YOUTUBE = "com.google.android.youtube";
    /**
     * The completion listener sets this and starting playback from onClick clears it. While it is
     * true the runnable neither updates the views nor reposts itself.
     */
    public boolean Complate;
    public SeekBar SbVideo;
    public String StrVideoPath;
    public ImageView back;
    public RelativeLayout homebtn;
    public LinearLayout facebook;
    public LinearLayout insta;
    /**
     * Read from the "key" extra, defaulting to 0. A value of 1 makes back and home also finish
     * MyCreation.instance, so that static field must be set in that case.
     */
    public int Key = 0;
    public ImageView ivPlayPause;
    public MyVideoView myVideoView;
    public LinearLayout sNativeAdvanceLayout;
    public TextView save;
    public TextView tvDuration;
    public TextView tvEndDuration;
    public LinearLayout twitter;
    public LinearLayout whattsapp;
    /**
     * The runnable holds the playback position in milliseconds here, and onStopTrackingTouch
     * overwrites it with the progressToTimer result.
     */
    public int currentVideoDuration;
    public Long CaptureTime = 0L;
    /**
     * The runnable and every cancel share this single Handler, so removeCallbacks on it stops the
     * whole progress loop.
     */
    public Handler Handler = new Handler();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creationvideo_play);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.sNativeAdvanceLayout = findViewById(R.id.fl_adplaceholder);
        // The ad placeholder is shown only when the network is available. Any exception is
        // swallowed so that an ad failure cannot stop the player setup below.
        if (this.sNativeAdvanceLayout != null) {
            try {
                if (BannerAndFullAD.isNetworkAvailable(this)) {
                    this.sNativeAdvanceLayout.setVisibility(View.VISIBLE);
                    UnifiedNativeAdvance.checkUnifiedNativeBigOrSmall(this, this.sNativeAdvanceLayout, "SMALL");
                }
            } catch (Exception e) {
            }
        }
        // This must run before the path is used, because it looks up the save label that receives
        // the file name.
        findViewbyIds();
        // The "pathVideo" extra is required, because the next lines call lastIndexOf and substring
        // on it.
        this.StrVideoPath = getIntent().getStringExtra("pathVideo");
          this.Key = getIntent().getIntExtra("key", 0);
        Log.d("<<<<<<<<<<<<<", "StrVideoPath ::  " + this.StrVideoPath);
        // Keeps the text after the last slash, so "/a/b/clip.mp4" gives "clip.mp4". A path with no
        // slash gives index -1 + 1 = 0, which yields the whole string.
        String videoName = this.StrVideoPath.substring(this.StrVideoPath.lastIndexOf("/") + 1);
        this.save.setText(videoName);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int tmp = new Random().nextInt(2);
        Log.e("eeeeeeeeeeeeeee", "random...........   " + tmp);
        if (tmp == 0) {
            sharedPreferences.getBoolean("rateus", false);
        }
        this.back = (ImageView) findViewById(R.id.back);
        // Routes the tap to this activity's onClick, whose back case simply finishes.
        this.back.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                VideoPlay_Activity.this.onClick(view);
            }
        });
        this.homebtn = (RelativeLayout) findViewById(R.id.homebtn);
        this.homebtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                VideoPlay_Activity.this.onClick(view);
            }
        });
        this.videoFile = new File(this.StrVideoPath);
        this.myVideoView.setVideoPath(this.StrVideoPath);
        // Registers this activity so that onVideoPlay and onVideoPause run when MyVideoView
        // reports play or pause.
        this.myVideoView.setOnPlayPauseListner(this);
        this.myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
            
                // Seeks to 100 ms before the start label is filled from getCurrentPosition.
                arg0.seekTo(100);
                // The maximum is the duration in milliseconds, so setProgress(currentPosition) in
                // the runnable and seekTo(progress) in onStopTrackingTouch share that unit.
                VideoPlay_Activity.this.SbVideo.setMax(arg0.getDuration());
                VideoPlay_Activity.this.progressToTimer(arg0.getDuration(), arg0.getDuration());
                VideoPlay_Activity.this.tvDuration.setText(getDuration((long) arg0.getCurrentPosition()));
                VideoPlay_Activity.this.tvEndDuration.setText(getDuration((long) arg0.getDuration()));
            }
        });
        findViewById(R.id.ClickVideo).setOnClickListener(this);
        this.myVideoView.setOnClickListener(this);
        this.ivPlayPause.setOnClickListener(this);
        this.SbVideo.setOnSeekBarChangeListener(this);
        this.myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                // Stops the progress loop and shows the total duration in both labels.
                VideoPlay_Activity.this.Complate = true;
                Handler.removeCallbacks(VideoPlay_Activity.this.runnable);
                VideoPlay_Activity.this.tvDuration.setText(getDuration((long) arg0.getDuration()));
                VideoPlay_Activity.this.tvEndDuration.setText(getDuration((long) arg0.getDuration()));
            }
        });
    }

    public static void share(Context context, String uri, String packageName) {
        if (packageName != null) {
            try {
                if (context.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
                    String msg = null;
                    if (packageName.equals(WHATSAPP)) {
                        msg = "WhatsApp have not been installed...";
                    } else if (packageName.equals(INSTAGRAM)) {
                        msg = "Instagram have not been installed...";
                    } else if (packageName.equals(FACEBOOK)) {
                        msg = "Facebook have not been installed...";
                    } else if (packageName.equals(TWITTER)) {
                        msg = "Twitter have not been installed...";
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    // The shared text is a store link to this app's own package followed by two
                    // newlines.
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n");
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    context.startActivity(intent);
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A wildcard MIME type leaves the receiving app to decide whether it accepts the stream.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n");
        // The uri argument is a plain file path. It is wrapped through FileProvider, whose
        // authority is this package name plus ".fileprovider" and must match a provider declared
        // for the app.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri)));
        // Lets the receiving app read the content URI, which it otherwise could not open.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            shareIntent.setPackage(packageName);
        }
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Back always opens StartActivity rather than returning to the previous screen. With Key 1 it
     * first finishes MyCreation.instance.
     */
    public void onBackPressed() {
        if (this.Key == 1) {
            MyCreation.instance.finish();
        }
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    /**
     * Every id must exist in the layout, because the results are cast and used without null
     * checks. The four share layouts are routed to onClick.
     */
    private void findViewbyIds() {
        this.myVideoView = (MyVideoView) findViewById(R.id.MyvideoView);
        this.tvDuration = (TextView) findViewById(R.id.tvStartDuration);
        this.save = (TextView) findViewById(R.id.save);
        this.tvEndDuration = (TextView) findViewById(R.id.tvEndDuration);
        this.ivPlayPause = (ImageView) findViewById(R.id.ivPlayPause);
        this.SbVideo = (SeekBar) findViewById(R.id.VideoSeekbar);
        this.twitter = (LinearLayout) findViewById(R.id.twitter);
        this.insta = (LinearLayout) findViewById(R.id.insta);
        this.whattsapp = (LinearLayout) findViewById(R.id.whattsapp);
        this.facebook = (LinearLayout) findViewById(R.id.facebook);
        this.twitter.setOnClickListener(this);
        this.insta.setOnClickListener(this);
        this.whattsapp.setOnClickListener(this);
        this.facebook.setOnClickListener(this);
    }

    /**
     * Under 1000 ms, negatives included, gives "00:00". For 65,000 ms: diff 65, hrs 0, hrsmins 60,
     * giving "01:05". For 3,725,000 ms: diff 3725, hrs 1, secsinhrs 3600, hrsmins (125/60)*60 =
     * 120, giving "01:02:05".
     */
    public static String getDuration(long milliseconds) {
        int secs = 0;
        if (milliseconds < 1000) {
            return String.format("%02d:%02d", secs, secs);
        }
        long diff = milliseconds / 1000;
        long hrs = diff / 3600;
        long secsinhrs = hrs * 3600;
        // Whole minutes left after the hours, still expressed in seconds, so hrsmins / 60 is the
        // minute field and the remainder is the seconds.
        long hrsmins = ((diff - secsinhrs) / 60) * 60;
        if (hrs == 0) {
            return String.format("%02d:%02d", hrsmins / 60, diff - (secsinhrs + hrsmins));
        }
        return String.format("%02d:%02d:%02d", hrs, hrsmins / 60, diff - (secsinhrs + hrsmins));
    }

    /**
     * The video surface, its click area and the icon all toggle playback. Clearing Complate on
     * start lets the runnable run again after the video has ended.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ClickVideo:
            case R.id.MyvideoView:
            case R.id.ivPlayPause:
                if (!this.myVideoView.isPlaying()) {
                    this.myVideoView.start();
                    this.Complate = false;
                    return;
                }
                this.myVideoView.pause();
                return;
            case R.id.back:
                finish();
                return;
            case R.id.facebook:
                share(this, this.StrVideoPath, FACEBOOK);
                return;
            // Behaves the same as onBackPressed.
            case R.id.homebtn:
                if (this.Key == 1) {
                    MyCreation.instance.finish();
                }
                startActivity(new Intent(this, StartActivity.class));
                finish();
                return;
            case R.id.insta:
                share(this, this.StrVideoPath, INSTAGRAM);
                return;
            case R.id.twitter:
                share(this, this.StrVideoPath, TWITTER);
                return;
            case R.id.whattsapp:
                share(this, this.StrVideoPath, WHATSAPP);
                return;
            default:
                return;
        }
    }

    /**
     * Restarts the progress loop, then fades the icon out over 500 ms. setFillAfter keeps it
     * transparent, and it becomes invisible when the fade ends.
     */
    public void onVideoPlay() {
        updateProgressBar();
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        this.ivPlayPause.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                VideoPlay_Activity.this.ivPlayPause.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                VideoPlay_Activity.this.ivPlayPause.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Stops the progress loop and fades the icon back in over 500 ms, making it visible as the
     * fade starts.
     */
    public void onVideoPause() {
        if (!(this.Handler == null || this.runnable == null)) {
            this.Handler.removeCallbacks(this.runnable);
        }
        AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        this.ivPlayPause.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                VideoPlay_Activity.this.ivPlayPause.setVisibility( View.VISIBLE);
            }
        });
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops the loop while the user drags, so the runnable's setProgress calls do not move the
     * thumb away from the finger.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.Handler.removeCallbacks(this.runnable);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.Handler.removeCallbacks(this.runnable);
        // progressToTimer treats progress as a percentage, so this value differs from the
        // millisecond seek on the next line.
        this.currentVideoDuration = progressToTimer(seekBar.getProgress(), this.myVideoView.getDuration());
        // Progress is already in milliseconds because the seek bar's maximum is the duration.
        this.myVideoView.seekTo(seekBar.getProgress());
        // The loop restarts only if playback is running, so a paused video keeps the dragged
        // position on screen.
        if (this.myVideoView.isPlaying()) {
            updateProgressBar();
        }
    }

    /**
     * Removing before posting keeps at most one pending copy of the runnable, so repeated play
     * events cannot run several loops at once.
     */
    public void updateProgressBar() {
        try {
            this.Handler.removeCallbacks(this.runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.Handler.postDelayed(this.runnable, 100);
    }

    public int progressToTimer(int progress, int totalDuration) {
        // Converts the duration to whole seconds by integer division, scales that by progress/100
        // and truncates. For example, progress 50 and 10,500 ms give 10 s * 0.5 = 5, which returns
        // 5000.
        return ((int) (((double) progress) / 100.0d * ((double) (totalDuration / 1000)))) * 1000;
    }

    public void onDestroy() {
        // Stops playback and then removes the runnable, so no pending tick reads the view after it
        // is released.
        this.myVideoView.stopPlayback();
        this.Handler.removeCallbacks(this.runnable);
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Playback pauses when the activity leaves the foreground, and nothing here resumes it.
        this.myVideoView.pause();
    }

    public File videoFile;
    /**
     * Each tick reads the current position, adds 100 to CaptureTime, refreshes both labels and the
     * seek bar, and reposts itself after 100 ms.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Once Complate is set the tick does nothing and does not repost, which ends the loop
            // until updateProgressBar posts it again.
            if (!VideoPlay_Activity.this.Complate) {
                VideoPlay_Activity.this.currentVideoDuration = VideoPlay_Activity.this.myVideoView.getCurrentPosition();
                VideoPlay_Activity.this.CaptureTime = VideoPlay_Activity.this.CaptureTime + 100;
                VideoPlay_Activity.this.tvDuration.setText(getDuration((long) VideoPlay_Activity.this.myVideoView.getCurrentPosition()));
                VideoPlay_Activity.this.tvEndDuration.setText(getDuration((long) VideoPlay_Activity.this.myVideoView.getDuration()));
                VideoPlay_Activity.this.SbVideo.setProgress(VideoPlay_Activity.this.currentVideoDuration);
                VideoPlay_Activity.this.Handler.postDelayed(this, 100);
            }
        }
    };
}
