package com.cyvoria.bubblewall1.bubbleWallWallpaper.temp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvoria.bubblewall1.bubbleWallWallpaper.temp.doodle.Doodle;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.temp.doodle.DoodleChannelByte;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.temp.doodle.DoodleChannelConstants;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a grayscale doodle from a raw resource and turns it into a Bitmap.
 *
 * File format (binary, big-endian, no header besides the size):
 * <pre>
 *   int32  width
 *   int32  height
 *   byte   width * height gray values (0..255), row by row from the top row, left to right
 * </pre>
 * The values go into one DoodleChannelByte named GRAYSCALE_CHANNEL_BYTE, as pixels[y][x].
 */
public class DoodleTempLoader {

    public static Doodle<DoodleChannelByte> loadDoodle(Context context, int rawId) {
        try {
            InputStream inputStream = context.getResources().openRawResource(rawId);
            DataInputStream data = new DataInputStream(inputStream);

            int width = data.readInt();
            int height = data.readInt();

            Doodle<DoodleChannelByte> doodle = new Doodle<DoodleChannelByte>(width, height,
                    context.getResources().getResourceEntryName(rawId), DoodleChannelByte.class);
            DoodleChannelByte channel = new DoodleChannelByte(
                    DoodleChannelConstants.GRAYSCALE_CHANNEL_BYTE, width, height);
            for (int y = 0; y < height; y++) {
                data.readFully(channel.pixels[y]);
            }
            doodle.addChannel(channel);

            data.close();
            return doodle;
        } catch (IOException e) {
            throw new RuntimeException("Could not read doodle resource: " + rawId, e);
        }
    }

    /**
     * Each gray value becomes an opaque pixel with that value in red, green and blue.
     */
    public static Bitmap doodle2Bitmap(Doodle<DoodleChannelByte> doodle) {
        int width = doodle.getImageWidth();
        int height = doodle.getImageHeight();
        byte[][] pixels = doodle.getChannel(DoodleChannelConstants.GRAYSCALE_CHANNEL_BYTE).getPixels();

        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int gray = pixels[y][x] & 0xFF;
                colors[y * width + x] = Color.argb(255, gray, gray, gray);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
