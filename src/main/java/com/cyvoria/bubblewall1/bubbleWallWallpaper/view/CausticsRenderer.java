/*
 * Adds a full-screen caustics layer drawn with the perlin texture and tinted by
 * BubblesController's shared hue, saturation and value. The constructor uploads the rectangle
 * mesh, onSurfaceCreated compiles the shader and creates the texture, and draw adds the layer each
 * frame. Because blending is additive, the layer can only brighten what the framebuffer already
 * holds.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.camera.Camera;
import app.mesh.BufferedMesh;
import app.util.opengl.common.render.helper.GLHelper;

import com.cyvoria.bubblewall1.R;
import com.cyvoria.bubblewall1.Shaders.CausticsShader;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.IView;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BubblesController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.temp.DoodleTempLoader;

public class CausticsRenderer implements IView{

    // -------------------------------------------------
    // transformation matrices
    // -------------------------------------------------
    public float[] transformationMatrix = new float[16];
    public float[] transformationMatrixMV = new float[16];
    public float[] transformationMatrixMVP = new float[16];

    // -------------------------------------------------
    // public fields
    // -------------------------------------------------

    public BufferedMesh screen;
    public CausticsShader causticsShader;
    public int perlinTextureId;

    public BubbleWallWallpaper wallpaper;

    // -------------------------------------------------
    // initializations
    // -------------------------------------------------

    public CausticsRenderer(BubbleWallWallpaper wallpaper) {
        this.wallpaper = wallpaper;

        screen =  new BufferedMesh(GLHelper.createRectangle(2.0f, 2.0f));
        screen.uploadBuffers();

    }

    @Override
    public void onSurfaceCreated() {
        causticsShader = new CausticsShader(wallpaper.getContext());

        // The perlin raw resource is converted to a bitmap and uploaded.
        perlinTextureId = GLHelper.loadBitmapTexture(DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadDoodle(wallpaper.getContext(), R.raw.perlin)));
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void draw(Camera camera) {

        // Lazy fallback for when draw runs before onSurfaceCreated; perlinTextureId then keeps its
        // default of 0.
        if(causticsShader == null) {
            causticsShader = new CausticsShader(wallpaper.getContext());
        }


        // Mode 18 decodes to factor 1 for both source and destination, so the result is src + dst
        // and black texels leave the scene unchanged.
        GLES20.glEnable(GLES20.GL_BLEND);


        // GL_ONE, GL_ONE
        RenderHelper.setBlendFunc(18);


        // Depth state is left as the previous renderer set it; only culling is switched off here.
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // counting transformation matrix
        Matrix.setIdentityM(transformationMatrix, 0);

        Matrix.setIdentityM(transformationMatrixMV, 0);
        Matrix.setIdentityM(transformationMatrixMVP, 0);

        // multiplying matrixes
        Matrix.multiplyMM(transformationMatrixMV, 0,
                camera.viewMatrix, 0, transformationMatrix, 0);
        Matrix.multiplyMM(transformationMatrixMVP, 0,
                camera.projectionMatrix, 0, transformationMatrixMV, 0);

        causticsShader.useProgram();

        // As in the background layer, the identity matrix is passed instead of MVP, so no camera
        // transform reaches the shader.
        causticsShader.setUniforms(transformationMatrix,
                perlinTextureId, BubblesController.hue,
                BubblesController.saturation, BubblesController.value);

        // Afterwards a maxIndex below 32767 selects 16-bit indices; otherwise 32-bit indices are
        // used.
        causticsShader.setAttributes(screen.getBuffer("a_Position"),
                screen.getBuffer("a_TextureCoordinates"),
                0, 3,
                0, 2);

        // drawing the caustics
        if(screen.maxIndex < Short.MAX_VALUE)
            GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                    screen.indexCount,
                    GLES20.GL_UNSIGNED_SHORT, screen.buffer);
        else
            GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                    screen.indexCount,
                    GLES20.GL_UNSIGNED_INT, screen.buffer);

        causticsShader.disable();
    }

}
