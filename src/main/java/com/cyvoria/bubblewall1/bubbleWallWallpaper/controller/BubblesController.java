/*
 * Builds two particle fields once, a uniform one of 2000 particles and a clustered one, and on
 * each update advances three offsets along the height and refreshes a shared color. Offsets grow
 * by dt times movementSpeed and drop by 60 once past 10, so with small steps they stay within
 * (-50, 10]. The color settings are static and shared by every instance; update rebuilds color
 * through hsv2rgb when colorChanged is set or cycleSpeed is positive.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.controller;

import app.color.Color2;
import app.input.touch.TouchEvent;
import app.math.vector.Vector3;

import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.IController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.mesh.ParticlesField;

import java.util.Vector;

public class BubblesController implements IController {

    public BubbleWallWallpaper wallpaper;

    public ParticlesField particlesField = null;
    public ParticlesField particlesFieldSmall = null;

    // the maximum height of the field
    public static final float fieldHeight = 70f;

    /**
     * Filled by the constructor with 0, 20 and 40 and moved in place by update; getFieldPositions
     * returns this same Vector.
     */
    public Vector<Float> fieldPositions = new Vector<Float>();

    public final float fieldDepth = 20f;
    public final float fieldWidth = 50f;

    // specifies if the distribution in the space should be uniform or
    // heterogen
    public final boolean uniformDistribution = false;

    public float lastX = 0;
    public Vector3 torqueVector = new Vector3();

    // Color configuration
    public static float hue = 0.5f;
    public static float saturation = 1;
    public static float value = 1;

    /**
     * Static initializers run in text order, so hue, saturation and value must stay declared above
     * this line or color would be built from zeros.
     */
    public static Color2 color = hsv2rgb(hue, saturation, value);;

    // speed for cycling the color, when 0 the color is static
    public static float cycleSpeed = 0f;

    // if the color has changed, it will be updated on next update
    public static boolean colorChanged = false;

    // Speed configuration
    public static float movementSpeed = 1;

    /**
     * Scales hue to six sectors, with sector i and fraction f; for even i, f becomes 1 - f so q
     * rises toward value, while in odd sectors it falls; p is the smallest component. Example: hue
     * 0.5, saturation 1, value 1 gives i 3, f 0, p 0, q 1, so red 0, green 1, blue 1. Hue 1
     * reaches case 6 and gives the same color as hue 0.
     */
    public static Color2 hsv2rgb(float hue, float saturation, float value) {
        float[] hsv = new float[3];
        Color2 color = new Color2();

        hsv[0] = hue * 6.0f;
        hsv[1] = saturation;
        hsv[2] = value;

        if (hsv[0] == -1) {
            color.red = hsv[2];
            color.green = hsv[2];
            color.blue = hsv[2];
            color.alpha = 1f;
        } else {
            float p;
            float q;
            float f;
            int i;
            i = (int) Math.floor(hsv[0]);
            f = hsv[0] - i;

            if (i % 2 == 0) {
                f = 1 - f; // if i is even
            }

            p = hsv[2] * (1 - hsv[1]);
            q = hsv[2] * (1 - hsv[1] * f);

            switch (i) {
                case 0:
                case 6:
                    color.red = hsv[2];
                    color.green = q;
                    color.blue = p;
                    break;

                case 1:
                    color.red = q;
                    color.green = hsv[2];
                    color.blue = p;
                    break;

                case 2:
                    color.red = p;
                    color.green = hsv[2];
                    color.blue = q;
                    break;

                case 3:
                    color.red = p;
                    color.green = q;
                    color.blue = hsv[2];
                    break;

                case 4:
                    color.red = q;
                    color.green = p;
                    color.blue = hsv[2];
                    break;

                case 5:
                    color.red = hsv[2];
                    color.green = p;
                    color.blue = q;
                    break;
            }
        }

        return color;
    }

    /**
     * The fields' random layouts are fixed here for the controller's lifetime; the clustered field
     * has 7 × 250 = 1750 particles, and the offsets 20 and 40 come from 70 / 2 - 15 and 70 - 30.
     */
    public BubblesController(BubbleWallWallpaper wallpaper) {
        this.wallpaper = wallpaper;

        this.particlesFieldSmall = this.homogeneousDistribution(2000);
        this.particlesField = this.heterogenousDistribution(7, 250);

        this.fieldPositions.add(0f);
        this.fieldPositions.add(fieldHeight / 2 - 15f);
        this.fieldPositions.add(fieldHeight - 30f);

    }

    public void initialize() {
    }

    public void destructor() {

    }

    public ParticlesField getParticlesField() {
        return this.particlesField;
    }

    public ParticlesField getParticlesFieldSmall() {
        return this.particlesFieldSmall;
    }

    public Vector<Float> getFieldPositions() {
        return this.fieldPositions;
    }

    private ParticlesField homogeneousDistribution(int particleCount) {
        return new ParticlesField(this.fieldWidth, this.fieldHeight,
                this.fieldDepth, particleCount);
    }

    /**
     * Each cluster gets a radius in [3, 7) and a center within ±(size / 2 - radius) on x and z, so
     * particles stay within ±25 on x and ±10 on z. Offsets use 2u² - 1 for u uniform in [0, 1),
     * which lies in [-1, 1) but bunches toward -1; u 0.5 gives -0.5. Heights are uniform over ±35.
     */
    private ParticlesField heterogenousDistribution(int clusters, int particlesPerCluster) {
        Vector<Vector3> clusterVector = new Vector<Vector3>();
        for (int i = 0; i < clusters; i++) {
            float clusterRadius = (float) Math.random() * 4 + 3;
            float clusterCenterXMax = this.fieldWidth - 2 * clusterRadius;
            float clusterCenterZMax = this.fieldDepth - 2 * clusterRadius;

            float clusterCenterX = (float) (Math.random() * clusterCenterXMax - clusterCenterXMax * 0.5f);
            float clusterCenterZ = (float) (Math.random() * clusterCenterZMax - clusterCenterZMax * 0.5f);

            for (int j = 0; j < particlesPerCluster; j++) {
                float x = (float) (2 * (Math.pow(Math.random(), 2)) - 1);
                x *= clusterRadius;
                float y = (float) Math.random() * BubblesController.fieldHeight
                        - BubblesController.fieldHeight * 0.5f;
                float z = (float) (2 * (Math.pow(Math.random(), 2)) - 1);
                z *= clusterRadius;
                clusterVector.add(new Vector3(clusterCenterX + x, y, clusterCenterZ + z));
            }
        }
        return new ParticlesField(this.fieldWidth, this.fieldHeight, this.fieldDepth, clusterVector);
    }

    /**
     * Example: offset 9.8 with dt 0.5 and movementSpeed 1 becomes 10.3, past 10, so it drops to
     * -49.7; on the first call 20 and 40 are already past 10 and jump to near -40 and -20.
     */
    public void update(float dt) {
        for (int i = 0; i < this.fieldPositions.size(); i++) {
            float newPosition = this.fieldPositions.elementAt(i) + dt
                    * BubblesController.movementSpeed;
            this.fieldPositions.setElementAt(newPosition, i);

            if (this.fieldPositions.elementAt(i) > 10f) {
                this.fieldPositions.setElementAt(
                        this.fieldPositions.elementAt(i) - 60f, i);
            }
        }

        // apply color change if any
        if (BubblesController.colorChanged) {
            BubblesController.color = BubblesController.hsv2rgb(
                    BubblesController.hue, BubblesController.saturation,
                    BubblesController.value);
            BubblesController.colorChanged = false;
        }

        // apply color cycle if any
        if (BubblesController.cycleSpeed > 0) {
            // Wraps by subtracting 1: hue 0.95 with cycleSpeed 0.1 and dt 1 reaches 1.05, then
            // 0.05.
            BubblesController.hue += BubblesController.cycleSpeed * dt;
            if (BubblesController.hue > 1) {
                BubblesController.hue -= 1;
            }
            BubblesController.color = BubblesController.hsv2rgb(
                    BubblesController.hue, BubblesController.saturation,
                    BubblesController.value);
        }
    }

    public void handleTouchDrag(TouchEvent touchEvent) {

    }
}
