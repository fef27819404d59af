/*
 * Turns one packed integer into a glBlendFunc call, so callers pass the source and destination
 * factors as a single number. Each factor uses codes 1 to 6, 8, 9 and 11 to 16 in the order of the
 * switch, and any other code falls back to GL_ZERO.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.view;

import android.opengl.GLES20;

public class RenderHelper {

    // the mode encodes the source factor as mode / 17 and the destination factor as mode % 17
    static public void setBlendFunc(int mode) {
        // mode = source * 17 + dest, e.g. 18 gives (1, 1), which is GL_ONE, GL_ONE, and 101 gives
        // (5, 16), which is GL_ONE_MINUS_DST_COLOR, GL_ONE_MINUS_CONSTANT_ALPHA.
        int source = mode/17;
        int dest = mode%17;
        int srcInt;
        int destInt;
        // Codes 0, 7, 10 and anything above 16 reach the default, so any mode of 289 or more gives
        // a GL_ZERO source.
        switch (source) {
            case 1:
                srcInt =GLES20.GL_ONE;
                break;
            case 2:
                srcInt =GLES20.GL_SRC_COLOR;
                break;
            case 3:
                srcInt =GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                srcInt =GLES20.GL_DST_COLOR;
                break;
            case 5:
                srcInt =GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                srcInt =GLES20.GL_SRC_ALPHA;
                break;
            case 8:
                srcInt =GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                srcInt =GLES20.GL_DST_ALPHA;
                break;
            case 11:
                srcInt =GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                srcInt =GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                srcInt =GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                srcInt =GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                srcInt =GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                srcInt =GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
                break;
            default:
                srcInt =GLES20.GL_ZERO;
                break;
        }
        // Java's % keeps the sign of the dividend, so -18 gives source -1 and dest -1, and both
        // factors become GL_ZERO.
        switch (dest) {
            case 1:
                destInt =GLES20.GL_ONE;
                break;
            case 2:
                destInt =GLES20.GL_SRC_COLOR;
                break;
            case 3:
                destInt =GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                destInt =GLES20.GL_DST_COLOR;
                break;
            case 5:
                destInt =GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                destInt =GLES20.GL_SRC_ALPHA;
                break;
            case 8:
                destInt =GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                destInt =GLES20.GL_DST_ALPHA;
                break;
            case 11:
                destInt =GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                destInt =GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                destInt =GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                destInt =GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                destInt =GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                destInt =GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
                break;
            default:
                destInt =GLES20.GL_ZERO;
                break;
        }
        // This replaces the previous blend factors but does not enable blending; every renderer
        // shown here calls glEnable(GL_BLEND) first.
        GLES20.glBlendFunc(srcInt, destInt);
    }
}
