/*
 * Draws a full-screen vignette rectangle under straight alpha blending. Only the identity matrix
 * is passed, with no texture or colour, so the look comes entirely from VignetteShader. The
 * constructor uploads the mesh, onSurfaceCreated compiles the shader, and draw issues one indexed
 * draw per frame.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.camera.Camera;
import app.mesh.BufferedMesh;
import app.util.opengl.common.render.helper.GLHelper;

import com.cyvoria.bubblewall1.Shaders.VignetteShader;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.IView;

public class VignetteRenderer implements IView{

    // -------------------------------------------------
    // transformation matrices
    // -------------------------------------------------
    public float[] transformationMatrix = new float[16];
    public float[] transformationMatrixMV = new float[16];
    public float[] transformationMatrixMVP = new float[16];

    // -------------------------------------------------
    // public fields
    // -------------------------------------------------

    public BufferedMesh rect;
    public VignetteShader vignetteShader;

    public BubbleWallWallpaper wallpaper;

    // -------------------------------------------------
    // initializations
    // -------------------------------------------------

    public VignetteRenderer(BubbleWallWallpaper wallpaper) {
        this.wallpaper = wallpaper;

        rect =  new BufferedMesh(GLHelper.createRectangle(2.0f, 2.0f));
        rect.uploadBuffers();

    }

    @Override
    public void onSurfaceCreated() {
        vignetteShader = new VignetteShader(wallpaper.getContext());
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }


    @Override
    public void draw(Camera camera) {

        // Lazy fallback; nothing else is loaded in onSurfaceCreated, so the result is the same
        // whichever runs first.
        if(vignetteShader == null) {
            vignetteShader = new VignetteShader(wallpaper.getContext());
        }


        // With alpha 0.6 from the shader, the result is 60% shader colour and 40% scene, and alpha
        // 0 leaves the scene untouched.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
                GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // counting transformation matrix
        Matrix.setIdentityM(transformationMatrix, 0);

        vignetteShader.useProgram();

        vignetteShader.setUniforms(transformationMatrix);

        // As in the background layer, the index type comes from rect.maxIndex, with values below
        // 32767 selecting 16-bit indices.
        vignetteShader.setAttributes(rect.getBuffer("a_Position"),
                rect.getBuffer("a_TextureCoordinates"),
                0, 3,
                0, 2);

        // drawing the vignette
        if(rect.maxIndex < Short.MAX_VALUE)
            GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                    rect.indexCount,
                    GLES20.GL_UNSIGNED_SHORT, rect.buffer);
        else
            GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                    rect.indexCount,
                    GLES20.GL_UNSIGNED_INT, rect.buffer);

        vignetteShader.disable();
    }

}
