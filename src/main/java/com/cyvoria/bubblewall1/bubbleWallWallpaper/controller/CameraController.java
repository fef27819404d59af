/*
 * Holds two static camera settings, focalLength and focusScale, and nothing else.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.controller;

public class CameraController {
    public static float focalLength = 17.5f;
    public static float focusScale = 0.3f;
}
