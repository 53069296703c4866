/*
 * Setup is split across the GLSurfaceView callbacks. onSurfaceCreated makes the textures, the
 * player's Surface and both filter programs, and onSurfaceChanged sizes the framebuffer texture to
 * the surface. glFilter may be replaced from the UI thread at any time, and the render thread sets
 * the new one up on its next frame. onMeasure fits the view to the aspect ratio given by setSize.
 */
package com.sybenor.VideoMaker.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;

import com.daasuu.mp4compose.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 *  Shows the player's video through a GlFilter: the player draws into an external texture,
 *  which is copied into a framebuffer texture, which the filter draws on screen.
 */
public class GPUPlayerView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Texture coordinates go through uSTMatrix, which copyFilter fills from the SurfaceTexture
     * each frame. The fragment shader reads through samplerExternalOES because the player's frames
     * live in an external texture.
     */
    private static final String OES_VERTEX_SHADER = "uniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n";
    private static final String OES_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying highp vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\ngl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    /**
     * Must be set before the runnable posted in onSurfaceCreated runs; a player set later is never
     * given the surface.
     */
    public SimpleExoPlayer simpleExoPlayer;
    /**
     * It is volatile because the UI thread writes it while the render thread reads it every frame.
     */
    public volatile GlFilter glFilter = new GlFilter();
    private GlFilter shownFilter; // glFilter as set up on the GL thread
    public float aspect = 1f;

    private SurfaceTexture surfaceTexture;
    private final float[] stMatrix = new float[16];
    private int oesTexture, fbo, fboTexture;
    /**
     * Copies the external frame: onDraw binds oesTexture and uploads stMatrix itself, so
     * onDrawFrame can pass 0 as the texture.
     */
    private final GlFilter copyFilter = new GlFilter(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER) {
        @Override
        public void onDraw() {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
            GLES20.glUniformMatrix4fv(getHandle("uSTMatrix"), 1, false, stMatrix, 0);
        }
    };

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GLSurfaceView requires the client version before setRenderer, which starts the render
        // thread. The default continuous mode then calls onDrawFrame over and over.
        setEGLContextClientVersion(2);
        setRenderer(this);
    }

    public void setSimpleExoPlayer(SimpleExoPlayer simpleExoPlayer) {
        this.simpleExoPlayer = simpleExoPlayer;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    // the view takes the output's aspect ratio; the filter's scale fits the video inside it
    public void setSize(Size videoSize, Size outputSize) {
        aspect = (float) outputSize.getWidth() / outputSize.getHeight();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Keeps the side that fits and shrinks the other. At 1000 x 500 with aspect 1 the width
        // becomes 500; at 400 x 800 with aspect 16/9 the height becomes 225.
        if (width > height * aspect) {
            width = (int) (height * aspect);
        } else {
            height = (int) (width / aspect);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        oesTexture = textures[0];
        fboTexture = textures[1];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // The player's decoded frames reach oesTexture through this SurfaceTexture and become
        // readable only when updateTexImage runs on this thread.
        surfaceTexture = new SurfaceTexture(oesTexture);
        final Surface surface = new Surface(surfaceTexture);
        // This callback runs on the render thread, so handing the surface to the player is moved
        // to the UI thread.
        post(new Runnable() {
            public void run() {
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setVideoSurface(surface);
                }
            }
        });
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        fbo = framebuffers[0];
        copyFilter.setup();
        shownFilter = glFilter;
        shownFilter.setup();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Runs on every size change, so the framebuffer texture always matches the viewport that
        // shownFilter draws into.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, fboTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        shownFilter.setFrameSize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (shownFilter != glFilter) { // set after the surface was made
            shownFilter = glFilter;
            shownFilter.setup();
            shownFilter.setFrameSize(getWidth(), getHeight());
        }
        // The transform matrix belongs to the frame just latched, so it is read after
        // updateTexImage.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(stMatrix);
        // Order matters: the copy fills fboTexture while fbo is bound. Only after the default
        // framebuffer is bound again does shownFilter draw that texture to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        copyFilter.draw(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        shownFilter.draw(fboTexture);
    }
}
