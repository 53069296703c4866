// Stand-in for Mp4Composer's GlFilter: a GLES20 program that draws a 2D texture on a full-screen quad.
package com.daasuu.mp4compose.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

public class GlFilter {

    public static final String DEFAULT_VERTEX_SHADER =
            "attribute highp vec4 aPosition;\n"
                    + "attribute highp vec4 aTextureCoord;\n"
                    + "varying highp vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "gl_Position = aPosition;\n"
                    + "vTextureCoord = aTextureCoord.xy;\n"
                    + "}\n";

    public static final String DEFAULT_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying highp vec2 vTextureCoord;\n"
                    + "uniform lowp sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    // x, y, z, u, v of a triangle strip covering the viewport
    private static final float[] QUAD = {
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f,
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f
    };

    private final String vertexShaderSource;
    private String fragmentShaderSource;
    private int program;
    private int vertexShader;
    private int fragmentShader;
    private int vertexBuffer;
    private final HashMap<String, Integer> handles = new HashMap<>();

    public GlFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

    public void setFragmentShaderSource(String fragmentShaderSource) {
        this.fragmentShaderSource = fragmentShaderSource;
    }

    // On the GL thread: compiles and links the program and uploads the quad.
    public void setup() {
        release();
        vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            throw new IllegalStateException("Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        FloatBuffer data = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        data.put(QUAD).position(0);
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        vertexBuffer = buffers[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, QUAD.length * 4, data, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Could not compile shader: " + log);
        }
        return shader;
    }

    // The quad fills the viewport whatever its size.
    public void setFrameSize(int width, int height) {
    }

    public void draw(int texName) {
        GLES20.glUseProgram(program);
        int position = getHandle("aPosition");
        int textureCoord = getHandle("aTextureCoord");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 20, 0);
        GLES20.glEnableVertexAttribArray(textureCoord);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 20, 12);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texName);
        GLES20.glUniform1i(getHandle("sTexture"), 0);
        onDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public int getHandle(String name) {
        Integer cached = handles.get(name);
        if (cached != null) {
            return cached;
        }
        int location = GLES20.glGetUniformLocation(program, name);
        if (location == -1) {
            location = GLES20.glGetAttribLocation(program, name);
        }
        if (location == -1) {
            throw new IllegalStateException("Could not get attrib or uniform location for " + name);
        }
        handles.put(name, location);
        return location;
    }

    // Sets the subclass's uniforms before each draw.
    public void onDraw() {
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
        program = vertexShader = fragmentShader = vertexBuffer = 0;
        handles.clear();
    }
}
