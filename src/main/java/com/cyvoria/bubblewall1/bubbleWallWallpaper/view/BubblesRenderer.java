/*
 * Draws the bubbles as GL points that refract the background, once for each depth offset that
 * BubblesController reports. onSurfaceCreated compiles the refraction shader and loads two
 * textures: the background drawable and a perlin image decoded by DoodleTempLoader. Each frame,
 * draw reads the particle fields, the offsets and the shared static tuning values from
 * BubblesController and ParticlesController. Depth testing is off while the points are drawn and
 * is switched back on at the end.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.camera.Camera;
import app.util.opengl.common.render.helper.GLHelper;

import com.cyvoria.bubblewall1.R;
import com.cyvoria.bubblewall1.Shaders.BubblesRefractionShader;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.IView;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BubblesController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.ParticlesController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.mesh.ParticlesField;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.temp.DoodleTempLoader;

import java.util.Vector;

public class BubblesRenderer implements IView{

    // -------------------------------------------------
    // transformation matrices
    // -------------------------------------------------
    public float[] transformationMatrix = new float[16];
    public float[] transformationMatrixMV = new float[16];
    public float[] transformationMatrixMVP = new float[16];

    // -------------------------------------------------
    // public fields
    // -------------------------------------------------

    public BubblesRefractionShader bubblesRefractionShader;
    public int backgroundRefractionTextureId;
    public int perlinTextureId;

    public BubbleWallWallpaper wallpaper;

    // -------------------------------------------------
    // initializations
    // -------------------------------------------------

    public BubblesRenderer(BubbleWallWallpaper wallpaper) {
        this.wallpaper = wallpaper;

    }

    @Override
    public void onSurfaceCreated() {
        bubblesRefractionShader = new BubblesRefractionShader(wallpaper.getContext());
        backgroundRefractionTextureId = GLHelper.loadTexture(wallpaper.getContext(), R.drawable.background);
        perlinTextureId = GLHelper.loadBitmapTexture(DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadDoodle(wallpaper.getContext(), R.raw.perlin)));
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }


    @Override
    public void draw(Camera camera) {

        // Built lazily if draw runs before onSurfaceCreated; both texture ids then keep their
        // default of 0.
        if(bubblesRefractionShader == null) {
            bubblesRefractionShader = new BubblesRefractionShader(wallpaper.getContext());
        }

        ParticlesField field = wallpaper.getBubblesController().getParticlesField();
        ParticlesField fieldSmall = wallpaper.getBubblesController().getParticlesFieldSmall();
        // The small field is optional; when it is null, each offset draws only the main field.
        boolean hasSmallField = fieldSmall != null;

        // RenderHelper decodes 18 as 18 / 17 = 1 and 18 % 17 = 1, so overlapping bubbles add their
        // colours and brighten rather than cover each other.
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE, GL_ONE
        RenderHelper.setBlendFunc(18);

        // No point is rejected by depth, which suits additive blending because the order of the
        // draws does not change the sum.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // Each value is a z offset; an empty vector draws nothing but still restores the depth
        // state below.
        Vector<Float> positions = wallpaper.getBubblesController().getFieldPositions();


        for(int i = 0; i < positions.size(); i++) {
            // counting transformation matrix
            Matrix.setIdentityM(transformationMatrix, 0);

            Matrix.setIdentityM(transformationMatrixMV, 0);
            Matrix.setIdentityM(transformationMatrixMVP, 0);

            // Only z moves; a position of -2.5 shifts the whole field 2.5 units along negative z
            // before view and projection are applied.
            Matrix.translateM(transformationMatrix, 0, 0, 0, positions.elementAt(i));

            // multiplying matrixes

            Matrix.multiplyMM(transformationMatrixMV, 0,
                    camera.viewMatrix, 0, transformationMatrix, 0);
            // MVP = projection × view × model, and unlike the full-screen layers, this product is
            // what the shader receives.
            Matrix.multiplyMM(transformationMatrixMVP, 0,
                    camera.projectionMatrix, 0, transformationMatrixMV, 0);

            // rendering refraction particles

            bubblesRefractionShader.useProgram();

            // The point size is particlesSize times getParticleScaleScreen, e.g. 20 × 1.5 = 30.
            bubblesRefractionShader.setUniforms(transformationMatrixMVP,
                    backgroundRefractionTextureId, perlinTextureId,
                    BubblesController.hue, BubblesController.saturation, BubblesController.value,
                    ParticlesController.particlesSize * ParticlesController.getParticleScaleScreen(),
                    BubblesController.fieldHeight, ParticlesController.raisingSpeed);

            bubblesRefractionShader.setAttributes(field.getPositionBuffer(),
                    0, 3);

            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, field.getVertexCount());

            if(hasSmallField) {
                // Same matrix and textures, but with half the point size and 0.75 of the rising
                // speed, so size 30 becomes 15 and speed 1.0 becomes 0.75.
                bubblesRefractionShader.setUniforms(transformationMatrixMVP,
                        backgroundRefractionTextureId, perlinTextureId,
                        BubblesController.hue, BubblesController.saturation, BubblesController.value,
                        0.5f * ParticlesController.particlesSize * ParticlesController.getParticleScaleScreen(),
                        BubblesController.fieldHeight, ParticlesController.raisingSpeed * 0.75f);

                bubblesRefractionShader.setAttributes(fieldSmall.getPositionBuffer(),
                        0, 3);

                GLES20.glDrawArrays(GLES20.GL_POINTS, 0, fieldSmall.getVertexCount());
            }

            bubblesRefractionShader.disable();

        }


        // setting defaults
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Depth testing and depth writes return with GL_LEQUAL, while blending stays enabled with
        // the additive function.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);
    }

}
