/*
 * Bitmap helpers shared by the editor screens: asset loading, a box blur, and BlurBitmap, the
 * small copy that is blurred for the main screen's background.
 */
package com.syrilia.photolabartist.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class CommonUtilities {

    /**
     * Replaced with a tenth-size copy whenever a photo or a new background is chosen.
     */
    public static Bitmap BlurBitmap;

    public static Bitmap getBitmapFromAsset(String path, Context context) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on a read error; decodeStream also gives null for data it cannot
            // decode.
            return null;
        }
    }

    /** A box blur of the given radius: each pixel the mean of its row's, then its column's, neighbours within it. */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            int[] blurred = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int[] sum = new int[4];
                    int n = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int nx = pass == 0 ? x + k : x, ny = pass == 0 ? y : y + k;
                        // Off-edge neighbours are skipped and not counted: radius 1 over the
                        // values 0, 30, 90 gives 15 at the edge and 40 in the middle.
                        if (nx >= 0 && ny >= 0 && nx < w && ny < h) {
                            n++;
                            for (int c = 0; c < 4; c++) sum[c] += pixels[ny * w + nx] >>> (8 * c) & 0xFF;
                        }
                    }
                    // Bits 8c hold blue, green, red and alpha. The radius must be at least 0, or n
                    // stays 0 and the division throws.
                    for (int c = 0; c < 4; c++) blurred[y * w + x] |= sum[c] / n << (8 * c);
                }
            }
            pixels = blurred;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
