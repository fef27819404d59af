package com.cyvoria.bubblewall1.Shaders;

import android.content.Context;

import app.render.shader.ShaderProgram;

import com.cyvoria.bubblewall1.R;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

/**
 * Caustics program with the same uniform and attribute layout as the background program: matrix,
 * one texture on unit 0, HSV and time.
 */
public class CausticsShader extends ShaderProgram {

    // Uniform locations
    public final int uMatrixLocation;
    public final int uTextureUnitLocation;
    public final int uHueSatVal;
    public final int uTime;

    public final int aPositionLocation;
    public final int aTextureCoordinatesLocation;

    public CausticsShader(Context context) {
        super(context, R.raw.caustics_vertex_shader, R.raw.caustics_fragment_shader);

        // Looked up once, with a current context. A missing name yields -1, and later writes to it
        // are silently ignored.
        uMatrixLocation = glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");

        uHueSatVal = glGetUniformLocation(program, "u_HueSatVal");

        uTime = glGetUniformLocation(program, "u_Time");

        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = glGetAttribLocation(program, "a_TextureCoordinates");
    }


    /**
     * The program must be current before this call. Time is sampled from TIME_SEC_MOD1000 each
     * call, so every draw sees the current value.
     */
    public void setUniforms(float[] matrix, int textureId, float hue, float saturation, float Value) {
        // Pass the matrix into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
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
     * Offsets count floats and stride 0 means tightly packed. The buffers keep the moved position
     * and must remain valid until the draw call.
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
     * Disables both arrays so the next program does not inherit them.
     */
    public void disable() {
        glDisableVertexAttribArray(aPositionLocation);
        glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Swaps the bound texture on unit 0 and leaves the other uniforms as they were.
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
     * idxLength is an index count (3 per triangle) of unsigned 16-bit indices.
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
