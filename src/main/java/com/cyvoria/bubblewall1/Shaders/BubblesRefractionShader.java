/*
 * Drives the bubbles refraction GLSL program, built by ShaderProgram from two raw resources. The
 * constructor caches every uniform and attribute location once. Each frame, a caller makes the
 * program current, then calls setUniforms to upload the matrix, colour, field values, the shared
 * clock and the camera focus values and to bind two textures. It then calls setAttributes to point
 * a_Position at client-side floats, one of the draw methods, and finally disable.
 */
package com.cyvoria.bubblewall1.Shaders;

import android.content.Context;

import app.render.shader.ShaderProgram;

import com.cyvoria.bubblewall1.R;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.CameraController;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

public class BubblesRefractionShader extends ShaderProgram {

    // Uniform locations
    public final int uMatrixLocation;
    public final int uTextureUnitLocation;
    /**
     * Sampler fed from texture unit 1, so the perlin texture stays bound alongside the main
     * texture on unit 0.
     */
    public final int uTextureUnitLocationPerlin;
    public final int uTime;
    public final int uHueSatVal;
    public final int uParticlesSize;
    public final int uBubblesFieldHeight;
    public final int uRaisingSpeed;
    public final int uFocalLength;
    public final int uFocalScale;

    public final int aPositionLocation;

    /**
     * Each lookup returns -1 when the name is absent or unused in the linked program, and GL
     * silently ignores uploads to location -1, so a renamed shader variable fails without any
     * error.
     */
    public BubblesRefractionShader(Context context) {
        super(context, R.raw.bubbles_refraction_vertex_shader, R.raw.bubbles_refraction_fragment_shader);

        uMatrixLocation = glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");
        uTextureUnitLocationPerlin = glGetUniformLocation(program, "u_TextureUnitPerlin");
        uTime = glGetUniformLocation(program, "u_Time");
        uHueSatVal = glGetUniformLocation(program, "u_HueSatVal");
        uParticlesSize = glGetUniformLocation(program, "u_ParticlesSize");
        uBubblesFieldHeight = glGetUniformLocation(program, "u_FieldHeight");
        uRaisingSpeed = glGetUniformLocation(program, "u_RaisingSpeed");
        uFocalLength = glGetUniformLocation(program, "u_FocalLength");
        uFocalScale = glGetUniformLocation(program, "u_FocalScale");

        aPositionLocation = glGetAttribLocation(program, "a_Position");
    }


    /**
     * Uniform uploads go to whichever program is current in GL, so this program must be in use
     * first. The method leaves GL_TEXTURE1 as the active unit, so a later glBindTexture without
     * its own glActiveTexture call rebinds unit 1, not unit 0.
     */
    public void setUniforms(float[] matrix, int textureId, int textureIdPerlin, float hue, float saturation, float Value,
                            float particlesSize, float bubblesFieldHeight, float raisingSpeed) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        glUniform1f(uTime, BubbleWallWallpaper.TIME_SEC_MOD1000);
        glUniform1f(uBubblesFieldHeight, bubblesFieldHeight);
        glUniform3f(uHueSatVal, hue, saturation, Value);
        glUniform1f(uParticlesSize, particlesSize);
        glUniform1f(uRaisingSpeed, raisingSpeed);
        glUniform1f(uFocalLength, CameraController.focalLength);
        glUniform1f(uFocalScale, CameraController.focusScale);

        // Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);
        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        // this corresponds to glActiveTexture(GL_TEXTURE0);
        glUniform1i(uTextureUnitLocation, 0);

        // Set the active texture unit to texture unit 1.
        glActiveTexture(GL_TEXTURE1);
        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureIdPerlin);
        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 1.
        // this corresponds to glActiveTexture(GL_TEXTURE1);
        glUniform1i(uTextureUnitLocationPerlin, 1);

    }


    /**
     * Tightly packed variant with stride 0. FloatBuffer.position counts floats, so a
     * positionOffset of 3 skips three floats; the call also moves the buffer's position as a side
     * effect.
     */
    public void setAttributes(FloatBuffer positionData
            , int positionOffset, int positionDataSize) {
        // position data settings
        positionData.position(positionOffset);
        glVertexAttribPointer(aPositionLocation, positionDataSize, GL_FLOAT, false,
                0, positionData);
        glEnableVertexAttribArray(aPositionLocation);
    }

    /**
     * For interleaved data, stride is the byte distance between vertices, so 5 floats per vertex
     * gives 5 * 4 = 20, while positionOffset still counts floats.
     */
    public void setAttributes(FloatBuffer positionData
            , int positionOffset, int positionDataSize, int stride) {
        positionData.position(positionOffset);
        glVertexAttribPointer(aPositionLocation, positionDataSize, GL_FLOAT, false,
                stride, positionData);
        glEnableVertexAttribArray(aPositionLocation);
    }

    public void disable() {
        glDisableVertexAttribArray(aPositionLocation);
    }

    /**
     * Draws vertices 0 to length-1 as triangles, so length should be a multiple of 3.
     */
    public void draw(int length) {
        glDrawArrays(GL_TRIANGLES, 0, length);

    }

    public void draw(ShortBuffer indexArray, int idxLength) {
        glDrawElements(GL_TRIANGLES, idxLength, GL_UNSIGNED_SHORT, indexArray);

    }

    /**
     * Same as draw(int), but with a caller-chosen primitive mode such as GL_POINTS or
     * GL_TRIANGLE_STRIP.
     */
    public void draw(int length, int TYPE) {
        glDrawArrays(TYPE, 0, length);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }
}
