/*
 * Drives an mp4compose GlFilter whose fragment shader comes from a raw resource, and pushes glitch
 * parameters to it as uniforms. Callers set the public fields or use the setters, for example with
 * a 120-float wave array like the ones the generators in this package return. Each onDraw then
 * uploads wave, type, filterType, scalex, scaley, offset, offset2 and random1, looking each one up
 * by name.
 */
package com.sybenor.VideoMaker.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.daasuu.mp4compose.filter.GlFilter;

import com.glitchvideoeditor.videoeffects.R;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

public class GlitchGpuFilter extends GlFilter {
    
    public Context context;
    public int filterType = 0;
    
    public float scaleX;
    public float scaleY;
    public float offset=0;
    public float offset2=0;
    public float random1=0;

    public int type=1;
    /**
     * Starts as 120 zeros, the same length the generators return, and is uploaded as it stands
     * until setWave replaces it.
     */
    public float wave[] = new float[30*4];
    
    public int getType() {
        return type;
    }
    
    public float[] getWave() {
        return wave;
    }
    
    public GlitchGpuFilter(Context context) {
        super(DEFAULT_VERTEX_SHADER,
                FRAGMENT_SHADER);
        this.context = context;
        try {
            setFragmentShaderSource(readRawString());
        } catch (IOException e) {
            // a failed resource read leaves the fragment shader empty
        }
    }
    @Override
    public void onDraw() {
        int location = getHandle("wave");
        // The element count follows the current array, so a wave of a different length changes how
        // many floats reach the shader.
        int count = wave.length;
        GLES20.glUniform1fv(location, count, FloatBuffer.wrap(wave));

        GLES20.glUniform1i(getHandle("type"), type);
        GLES20.glUniform1i(getHandle("filterType"), filterType);
        
        GLES20.glUniform1f(getHandle("scalex"), scaleX);
        GLES20.glUniform1f(getHandle("scaley"), scaleY);
        
        GLES20.glUniform1f(getHandle("offset"), offset);
        GLES20.glUniform1f(getHandle("offset2"), offset2);
        GLES20.glUniform1f(getHandle("random1"), random1);

    }

    public String readRawString() throws IOException {
        InputStream shader = context.getResources().openRawResource(R.raw.gpufilter);
        String glcode = IOUtils.toString(shader);
        shader.close();
        // Rewrites each samplerExternalOES declaration to sampler2D, so the shader samples an
        // ordinary 2D texture; the pattern has no regex metacharacters, so replaceAll matches it
        // literally.
        return glcode.replaceAll("samplerExternalOES","sampler2D");
    }

    public void setScaleX(float x){
        scaleX = x;
    }

    public void setScaleY(float y){
        scaleY = y;
    }

    public void setWave(float[] wave){
        // Keeps the caller's array itself, so later changes to it show up in the next onDraw.
        this.wave = wave;
    }

    public void setType(int type){
        this.type=type;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setOffset2(float offset2){
        this.offset2=offset2;
    }

    public void setRandom1(float random1){
        this.random1=random1;
    }

    public static final String FRAGMENT_SHADER = "";
    
}
