/*
 * Drives the vignette GLSL program, which takes only a matrix uniform besides its two vertex
 * attributes. A caller makes the program current, then calls setUniforms with the matrix,
 * setAttributes with the position and texture coordinate buffers, and draw with an index buffer.
 * Finally it calls disable, so the attribute arrays enabled here are not left on for the next
 * program's draw.
 */
package com.cyvoria.bubblewall1.Shaders;

import android.content.Context;

import app.render.shader.ShaderProgram;

import com.cyvoria.bubblewall1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

public class VignetteShader extends ShaderProgram {

    // Uniform locations
    public final int uMatrixLocation;

    public final int aPositionLocation;

    public final int aTextureCoordinatesLocation;

    public VignetteShader(Context context) {
        super(context, R.raw.vignette_vertex_shader, R.raw.vignette_fragment_shader);

        uMatrixLocation = glGetUniformLocation(program, "u_MVPMatrix");

        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = glGetAttribLocation(program, "a_TextureCoordinates");
    }


    /**
     * Uploads one 4x4 column-major matrix, untransposed, from the first 16 floats of the array.
     */
    public void setUniforms(float[] matrix) {
        // Pass the matrix into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }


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

    /**
     * Turns off the two arrays enabled in setAttributes. Without this, those attribute indices
     * stay enabled for later draws made with other programs.
     */
    public void disable() {
        glDisableVertexAttribArray(aPositionLocation);
        glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * idxLength counts indices, not triangles: a quad built from two triangles needs 6.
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
