/*
 * Draws a full-screen colour filter over everything drawn before it, then resets GL state for the
 * next frame. The shader receives the identity matrix, the shared hue and saturation, and value
 * cut to a quarter. After the draw, blending and culling are off, and depth testing is on with
 * GL_LEQUAL and depth writes enabled.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.camera.Camera;
import app.mesh.BufferedMesh;
import app.util.opengl.common.render.helper.GLHelper;

import com.cyvoria.bubblewall1.Shaders.FrontFilterShader;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.IView;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BubblesController;

public class FrontFilterRenderer implements IView{

    // -------------------------------------------------
    // transformation matrix
    // -------------------------------------------------
    public float[] transformationMatrix = new float[16];

    // -------------------------------------------------
    // public fields
    // -------------------------------------------------

    public BufferedMesh rectangleMesh;
    public FrontFilterShader frontFilterShader;

    public BubbleWallWallpaper wallpaper;

    // -------------------------------------------------
    // initializations
    // -------------------------------------------------

    public FrontFilterRenderer(BubbleWallWallpaper wallpaper) {
        this.wallpaper = wallpaper;

        rectangleMesh =  new BufferedMesh(GLHelper.createRectangle(2.0f, 2.0f));
        rectangleMesh.uploadBuffers();

    }

    @Override
    public void onSurfaceCreated() {
        frontFilterShader = new FrontFilterShader(wallpaper.getContext());
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }


    @Override
    public void draw(Camera camera) {

        // Built here if draw runs before onSurfaceCreated; no texture is needed, so nothing else
        // depends on that order.
        if(frontFilterShader == null) {
            frontFilterShader = new FrontFilterShader(wallpaper.getContext());
        }


        // Mode 101 decodes as 101 / 17 = 5 and 101 % 17 = 16. The source is weighted by one minus
        // the framebuffer colour, so the filter adds less where the scene is already bright.
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE_MINUS_DST_COLOR, GL_ONE_MINUS_CONSTANT_ALPHA
        RenderHelper.setBlendFunc(101);

        // Depth testing is off so that depth values left by earlier layers never reject the
        // rectangle.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // counting transformation matrix
        Matrix.setIdentityM(transformationMatrix, 0);

        frontFilterShader.useProgram();

        // A value of 0.8 reaches the shader as 0.2.
        frontFilterShader.setUniforms(transformationMatrix,
                BubblesController.hue, BubblesController.saturation, BubblesController.value*0.25f);

        // Here the index type follows indexCount: below 32767 selects 16-bit indices.
        frontFilterShader.setAttributes(rectangleMesh.getBuffer("a_Position"),
                rectangleMesh.getBuffer("a_TextureCoordinates"),
                0, 3,
                0, 2);

        // drawing the filter
        GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                rectangleMesh.indexCount,
                rectangleMesh.indexCount < Short.MAX_VALUE ? GLES20.GL_UNSIGNED_SHORT : GLES20.GL_UNSIGNED_INT,
                rectangleMesh.buffer);

        frontFilterShader.disable();

        // setting defaults
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        // The next frame's renderers find these values unless they change them; blending ends
        // disabled, and each renderer here enables blending itself before drawing.
        GLES20.glFrontFace(GLES20.GL_CCW);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);
    }

}
