package app.beauty2;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.logging.GlUtils;

/**
 * Converts a planar YUV frame into RGB: three luminance textures (Y, U, V) sampled by one program.
 * A GL context must be current when it is made and used. The plane buffers are kept between frames
 * of the same size.
 */
public final class BeautyFilter {
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\nvoid main() {\n    gl_Position = aPosition;\n    vTexCoord = aTexCoord;\n}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D yTexture;\nuniform sampler2D uTexture;\nuniform sampler2D vTexture;\nvoid main() {\n"
            + "    float y = texture2D(yTexture, vTexCoord).r;\n    float u = texture2D(uTexture, vTexCoord).r - 0.5;\n"
            + "    float v = texture2D(vTexture, vTexCoord).r - 0.5;\n"
            + "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n}\n";
    private static final float[] VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    public final int program;
    public final int[] textureIds = new int[3];
    public final int positionHandle;
    public final int texCoordHandle;
    public final int yTextureHandle;
    public final int uTextureHandle;
    public final int vTextureHandle;
    public final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    public final FloatBuffer texCoordBuffer = floatBuffer(new float[8]);

    public int frameWidth;
    public int frameHeight;
    public ByteBuffer yBuffer;
    public ByteBuffer uBuffer;
    public ByteBuffer vBuffer;

    public BeautyFilter() {
        int vs = GlUtils.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = GlUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        GlUtils.checkGlError("glLinkProgram");
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        yTextureHandle = GLES20.glGetUniformLocation(program, "yTexture");
        uTextureHandle = GLES20.glGetUniformLocation(program, "uTexture");
        vTextureHandle = GLES20.glGetUniformLocation(program, "vTexture");
        GLES20.glGenTextures(3, textureIds, 0);
        for (int id : textureIds) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Uploads one plane of width x height bytes into a luminance texture. */
    public static void uploadPlane(int textureId, int width, ByteBuffer data, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }
}
