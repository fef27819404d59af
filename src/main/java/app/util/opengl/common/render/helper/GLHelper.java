package app.util.opengl.common.render.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.mesh.Mesh;
import app.mesh.data.VertexArray;

/**
 * Texture uploads and simple meshes for the renderers.
 */
public class GLHelper {

    /**
     * Decodes a drawable without density scaling and uploads it. Gives the texture id, or 0 when
     * no texture object is made or the drawable cannot be decoded.
     */
    public static int loadTexture(Context context, int drawableId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
        if (bitmap == null) {
            return 0;
        }
        int textureId = loadBitmapTexture(bitmap);
        bitmap.recycle();
        return textureId;
    }

    /**
     * Uploads the bitmap into a new 2D texture with linear filtering and edge clamping, and leaves
     * it bound. The bitmap is not recycled here.
     */
    public static int loadBitmapTexture(Bitmap bitmap) {
        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        if (textureObjectIds[0] == 0 || bitmap == null) {
            return 0;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        return textureObjectIds[0];
    }

    /**
     * One rectangle centred on the origin in the z = 0 plane, as two triangles. The top of the
     * image (t = 0) is at the top edge.
     */
    public static Mesh createRectangle(float width, float height) {
        float w = width / 2f;
        float h = height / 2f;

        float[] positions = {
                -w, -h, 0f,
                 w, -h, 0f,
                 w,  h, 0f,
                -w,  h, 0f
        };
        float[] textureCoordinates = {
                0f, 1f,
                1f, 1f,
                1f, 0f,
                0f, 0f
        };

        Mesh mesh = new Mesh();
        mesh.vertexArrays.add(new VertexArray(positions, 3, "a_Position"));
        mesh.vertexArrays.add(new VertexArray(textureCoordinates, 2, "a_TextureCoordinates"));
        mesh.indices = new int[] {0, 1, 2, 0, 2, 3};
        mesh.indexCount = 6;
        mesh.maxIndex = 3;
        return mesh;
    }
}
