/*
 * Draws a full-screen textured background, tinted by the shared static hue, saturation and value
 * from BubblesController. The constructor builds and uploads a 2 by 2 rectangle mesh.
 * onSurfaceCreated compiles the shader and loads the background drawable as a texture, and calling
 * it again replaces both. draw binds them each frame under straight alpha blending.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.camera.Camera;
import app.mesh.BufferedMesh;
import app.util.opengl.common.render.helper.GLHelper;

import com.cyvoria.bubblewall1.R;
import com.cyvoria.bubblewall1.Shaders.BackgroundShader;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.IView;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BubblesController;

public class BackgroundRenderer implements IView {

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
	public BackgroundShader backgroundShader;
	public int backgroundTextureId;

	public BubbleWallWallpaper wallpaper;

	// -------------------------------------------------
	// initializations
	// -------------------------------------------------

	public BackgroundRenderer(BubbleWallWallpaper wallpaper) {
		this.wallpaper = wallpaper;

		screen =  new BufferedMesh(GLHelper.createRectangle(2.0f, 2.0f));
		screen.uploadBuffers();

	}

	@Override
	public void onSurfaceCreated() {
		backgroundShader = new BackgroundShader(wallpaper.getContext());
		backgroundTextureId = GLHelper.loadTexture(wallpaper.getContext(), R.drawable.background);
	}

	@Override
	public void onSurfaceChanged(int width, int height) {

	}

	@Override
	public void draw(Camera camera) {

		// If draw runs before onSurfaceCreated, the shader is built here, but backgroundTextureId
		// keeps its default of 0.
		if(backgroundShader == null) {
			backgroundShader = new BackgroundShader(wallpaper.getContext());
		}


		// Straight alpha blending gives src * srcAlpha + dst * (1 - srcAlpha); a texel with alpha
		// 0.25 keeps 75% of what was drawn before.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// With culling off, the rectangle shows whichever way its triangles wind.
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

		backgroundShader.useProgram();

		// The identity matrix is passed instead of the MVP product, so no camera transform reaches
		// the shader with the rectangle's positions.
		backgroundShader.setUniforms(transformationMatrix,
				backgroundTextureId, BubblesController.hue,
				BubblesController.saturation, BubblesController.value);

		// After this, the index type is picked from screen.maxIndex: values below Short.MAX_VALUE
		// (32767) draw as unsigned shorts, and larger ones as unsigned ints.
		backgroundShader.setAttributes(screen.getBuffer("a_Position"),
				screen.getBuffer("a_TextureCoordinates"),
				0, 3,
				0, 2);

		// drawing the background
		if(screen.maxIndex < Short.MAX_VALUE)
			GLES20.glDrawElements(GLES20.GL_TRIANGLES,
					screen.indexCount,
					GLES20.GL_UNSIGNED_SHORT, screen.buffer);
		else
			GLES20.glDrawElements(GLES20.GL_TRIANGLES,
					screen.indexCount,
					GLES20.GL_UNSIGNED_INT, screen.buffer);

		backgroundShader.disable();
	}

}
