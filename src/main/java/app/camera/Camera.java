/*
 * Holds a camera's position, target and up vectors together with view, projection and ortho
 * matrices; updateViewMatrix rebuilds only the view matrix from those vectors, so callers re-run
 * it after moving any of them.
 */
package app.camera;

import android.opengl.Matrix;

import app.math.vector.Vector3;

public class Camera {
    public float[] viewMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
    public float[] orthoMatrix = new float[16];
    
    public Vector3 position = new Vector3(0.f, 0.f, 0.f);
    /**
     * With the eye at the origin, this default target makes the camera look down the negative z
     * axis.
     */
    public Vector3 target = new Vector3(0.0f, 0.f, -1.f);
    public Vector3 up = new Vector3(0.f, 1.f, 0.0f);

    public Camera() {
        updateViewMatrix();
    }

    public final void updateViewMatrix() {
        Matrix.setLookAtM(
            viewMatrix, 
            0, 
            position.x, 
            position.y, 
            position.z, 
            target.x, 
            target.y, 
            target.z, 
            up.x, 
            up.y, 
            up.z);
    }
}
