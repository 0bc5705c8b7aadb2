/*
 * Builds a GLES 2.0 program that draws a texture onto a four-vertex quad. The constructor compiles
 * and links the shader pair, fills direct vertex and texture-coordinate buffers and looks up the
 * attribute and uniform locations. draw later uses all of these. Any compile or link failure
 * leaves the program id at 0. GLES20 calls need a current EGL context on the calling thread, so
 * construction and draw must both run there.
 */
package gl;

import app.logging.GlUtils;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlProgram {
    /**
     * Holds 0 when shader loading or linking failed.
     */
    public int program;
    public final VertexBuffers buffers;
    public final int aPositionLocation;
    public final int aTextureCoordLocation;
    public final int uMVPMatrixLocation;
    public final int uTexMatrixLocation;

    public GlProgram() {
        String VERTEX_SHADER_SOURCE;
        String FRAGMENT_SHADER_SOURCE;

        // Subtracting 0.5 before applying uTexMatrix and adding it back afterwards makes the
        // matrix's rotation or scaling pivot on the texture centre (0.5, 0.5) rather than the
        // corner.
        VERTEX_SHADER_SOURCE = "uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uTexMatrix * (aTextureCoord - 0.5) + 0.5).xy;\n}\n";
        // 35633 is GL_VERTEX_SHADER and 35632 is GL_FRAGMENT_SHADER. A 0 result from loadShader
        // skips every later step.
        int vertexShader = GlUtils.loadShader(35633, VERTEX_SHADER_SOURCE);

        int programId;

        if (vertexShader != 0) {
            FRAGMENT_SHADER_SOURCE = "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
            int frag = GlUtils.loadShader(35632, FRAGMENT_SHADER_SOURCE);
            if (frag != 0) {
                programId = GLES20.glCreateProgram();
                GlUtils.checkGlError("glCreateProgram");
                if (programId == 0) {
                    Log.e("KIT_GlUtil", "Could not create program");
                }

                GLES20.glAttachShader(programId, vertexShader);
                GlUtils.checkGlError("glAttachShader");
                GLES20.glAttachShader(programId, frag);
                GlUtils.checkGlError("glAttachShader");

                GLES20.glLinkProgram(programId);
                int[] linkStatus = new int[1];
                // 35714 is GL_LINK_STATUS. A value of 1 (GL_TRUE) means linking succeeded;
                // otherwise the info log is printed and the program is deleted and replaced by 0.
                GLES20.glGetProgramiv(programId, 35714, linkStatus, 0);
                if (linkStatus[0] != 1) {
                    Log.e("KIT_GlUtil", "Could not link program: ");
                    Log.e("KIT_GlUtil", GLES20.glGetProgramInfoLog(programId));
                    GLES20.glDeleteProgram(programId);
                    programId = 0;
                }
            } else {
                programId = 0;
            }
        } else {
            programId = 0;
        }


        this.program = programId;

        // Store the vertex data buffers for rendering.
        VertexBuffers bufs = new VertexBuffers();

        // 32 bytes is 8 floats, which is 4 vertices of (x, y). This matches vertexCount 4 and the
        // size of 2 used in draw. put throws BufferOverflowException if VERTICES holds more than 8
        // floats.
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(32);
        // GL reads client-side attribute arrays only from direct buffers in native byte order.
        bbVertices.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = bbVertices.asFloatBuffer();
        vertexBuffer.put(VertexBuffers.VERTICES);
        // The position is rewound to 0 so glVertexAttribPointer starts reading at the first float
        // rather than past the data just written.
        vertexBuffer.position(0);
        bufs.vertexBuffer = vertexBuffer;
        bufs.vertexCount = 4;

        ByteBuffer bbTex = ByteBuffer.allocateDirect(32);
        bbTex.order(ByteOrder.nativeOrder());
        FloatBuffer textureBuffer = bbTex.asFloatBuffer();
        textureBuffer.put(VertexBuffers.TEX_COORDS);
        textureBuffer.position(0);
        bufs.textureBuffer = textureBuffer;
        this.buffers = bufs;

        // These names must match the identifiers in the shader sources above exactly.
        this.aPositionLocation = GLES20.glGetAttribLocation(this.program, "aPosition");
        GlUtils.checkLocation(this.aPositionLocation, "aPosition");
        this.aTextureCoordLocation = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
        GlUtils.checkLocation(this.aTextureCoordLocation, "aTextureCoord");
        int mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");

        this.uMVPMatrixLocation = mvpMatrixLocation;
        GlUtils.checkLocation(this.uMVPMatrixLocation, "uMVPMatrix");
        this.uTexMatrixLocation = GLES20.glGetUniformLocation(this.program, "uTexMatrix");
        GlUtils.checkLocation(this.uTexMatrixLocation, "uTexMatrix");


    }


    /**
     * Both matrices need at least 16 floats in column-major order, because transpose is false. The
     * texture is bound to unit 0, and sTexture is never set, so it keeps its default value 0 and
     * samples that unit.
     */
    public final void draw(int textureId, float[] texMatrix, float[] mvpMatrix) {
        GlUtils.checkGlError("draw start");
        GLES20.glUseProgram(this.program);
        GlUtils.checkGlError("glUseProgram");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glUniformMatrix4fv(this.uMVPMatrixLocation, 1, false, mvpMatrix, 0);
        GlUtils.checkGlError("glUniformMatrix4fv");
        GLES20.glUniformMatrix4fv(this.uTexMatrixLocation, 1, false, texMatrix, 0);
        GlUtils.checkGlError("glUniformMatrix4fv");
        GLES20.glEnableVertexAttribArray(this.aPositionLocation);
        GlUtils.checkGlError("glEnableVertexAttribArray");

        // A stride of 8 bytes means two tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(this.aPositionLocation, 2, GLES20.GL_FLOAT, false, 8, this.buffers.vertexBuffer);
        GlUtils.checkGlError("glVertexAttribPointer");
        GLES20.glEnableVertexAttribArray(this.aTextureCoordLocation);

        GlUtils.checkGlError("glEnableVertexAttribArray");

        GLES20.glVertexAttribPointer(this.aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, this.buffers.textureBuffer);
        GlUtils.checkGlError("glVertexAttribPointer");

        // 5 is GL_TRIANGLE_STRIP, so the four vertices form two triangles that cover the quad.
        GLES20.glDrawArrays(5, 0, this.buffers.vertexCount);
        GlUtils.checkGlError("glDrawArrays");

        // Disabling the arrays and unbinding the texture and program keeps this draw's state from
        // leaking into other GL work on the same context.
        GLES20.glDisableVertexAttribArray(this.aPositionLocation);
        GLES20.glDisableVertexAttribArray(this.aTextureCoordLocation);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }


}
