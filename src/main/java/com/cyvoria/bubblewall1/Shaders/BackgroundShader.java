package com.cyvoria.bubblewall1.Shaders;

import android.content.Context;

import app.render.shader.ShaderProgram;

import com.cyvoria.bubblewall1.R;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

/**
 * Background program. Uniform and attribute locations are looked up once, in the constructor, and
 * stay fixed.
 */
public class BackgroundShader extends ShaderProgram {

    // Uniform locations
    public final int uMatrixLocation;
    public final int uTextureUnitLocation;
    public final int uHueSatVal;
    public final int uTime;

    public final int aPositionLocation;
    public final int aTextureCoordinatesLocation;

    public BackgroundShader(Context context) {
        super(context, R.raw.background_vertex_shader, R.raw.background_fragment_shader);

        // Needs a current GL context on the constructing thread. A name absent from the linked
        // program gives -1, and GL then ignores writes to it.
        uMatrixLocation = glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");

        uHueSatVal = glGetUniformLocation(program, "u_HueSatVal");

        uTime = glGetUniformLocation(program, "u_Time");

        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = glGetAttribLocation(program, "a_TextureCoordinates");
    }


    /**
     * The program must be current (glUseProgram), since glUniform* writes to the program in use.
     * The matrix is 16 floats, column-major, untransposed. Time is read from TIME_SEC_MOD1000 on
     * every call.
     */
    public void setUniforms(float[] matrix, int textureId, float hue, float saturation, float Value) {
        // Pass the matrix into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Packed as one vec3 in hue, saturation, value order.
        glUniform3f(uHueSatVal, hue, saturation, Value);

        glUniform1f(uTime, BubbleWallWallpaper.TIME_SEC_MOD1000);


        // Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);
        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        // this corresponds to glActiveTexture(GL_TEXTURE0);
        glUniform1i(uTextureUnitLocation, 0);
    }


    /**
     * Offsets are in floats, not bytes: offset 3 starts at the fourth float. Stride 0 means
     * tightly packed. Both buffers keep the moved position afterwards, and they must stay alive
     * until the draw because the pointers are client-side.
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

    /**
     * Call after drawing so these arrays are not left enabled for a program that lacks them.
     */
    public void disable() {
        glDisableVertexAttribArray(aPositionLocation);
        glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Rebinds the texture on unit 0 without touching the matrix or time.
     */
    public void setTexture(int textureId) {
        // Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);

        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId);

        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        // this corresponds to the Activetexture
        glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * idxLength counts indices, not triangles: 6 indices draw 2 triangles. Indices are unsigned
     * 16-bit, so at most 65536 vertices are addressable.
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

    public int getuTextureUnitLocation() {
        return uTextureUnitLocation;
    }
}
