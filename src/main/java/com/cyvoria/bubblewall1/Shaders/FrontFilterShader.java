/*
 * Drives the front filter GLSL program. The constructor caches the locations for the matrix,
 * colour, time and two attributes. setUniforms uploads the matrix, a hue/saturation/value triple
 * and the shared clock, and setAttributes points the position and texture coordinate attributes at
 * client-side float buffers. draw issues indexed triangles, and disable turns both attribute
 * arrays off. No texture is bound here, so whatever is bound on the active unit is left as it is.
 */
package com.cyvoria.bubblewall1.Shaders;

import android.content.Context;

import app.render.shader.ShaderProgram;

import com.cyvoria.bubblewall1.R;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

public class FrontFilterShader extends ShaderProgram {

    // Uniform locations
    public final int uMatrixLocation;
    public final int uHueSatVal;
    public final int uTime;
    public final int aPositionLocation;

    public final int aTextureCoordinatesLocation;

    public FrontFilterShader(Context context) {
        super(context, R.raw.front_filter_vertex_shader, R.raw.front_filter_fragment_shader);

        uMatrixLocation = glGetUniformLocation(program, "u_MVPMatrix");
        uHueSatVal = glGetUniformLocation(program, "u_HueSatVal");

        // The time uniform is looked up as uTime rather than the u_Time used by the other shader
        // classes, so this name has to match the front filter shader source.
        uTime = glGetUniformLocation(program, "uTime");

        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = glGetAttribLocation(program, "a_TextureCoordinates");
    }


    public void setUniforms(float[] matrix, float hue, float saturation, float Value) {
        // Pass the matrix into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        glUniform3f(uHueSatVal, hue, saturation, Value);
        glUniform1f(uTime, BubbleWallWallpaper.TIME_SEC_MOD1000);
    }


    /**
     * Both offsets count floats and move each buffer's position. Stride 0 means each attribute is
     * tightly packed in its own buffer.
     */
    public void setAttributes(FloatBuffer positionData, FloatBuffer textureCoordinatesData
            , int positionOffset, int positionDataSize, int textureCoordinatesOffset, int textureCoordinatesDataSize) {
        // position data settings
        positionData.position(positionOffset);
        glVertexAttribPointer(aPositionLocation, positionDataSize, GL_FLOAT, false,
                0, positionData);
        glEnableVertexAttribArray(aPositionLocation);

        //texture coordinates data settings
        textureCoordinatesData.position(textureCoordinatesOffset);

        glVertexAttribPointer(aTextureCoordinatesLocation, textureCoordinatesDataSize, GL_FLOAT, false,
                0, textureCoordinatesData);
        glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    public void disable() {
        glDisableVertexAttribArray(aPositionLocation);
        glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * indexArray holds unsigned 16-bit indices, so a mesh can address at most 65536 vertices.
     * idxLength is the index count, three per triangle.
     */
    public void draw(ShortBuffer indexArray, int idxLength) {
        glDrawElements(GL_TRIANGLES, idxLength, GL_UNSIGNED_SHORT, indexArray);

    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getaTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }
}
