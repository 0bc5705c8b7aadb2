package gl;

import java.nio.FloatBuffer;

/**
 * The quad GlProgram draws: four vertices as a triangle strip covering the viewport, and their
 * texture coordinates.
 */
public final class VertexBuffers {
    public static final float[] VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] TEX_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public int vertexCount;
}
