/*
 * Runs the app as a launcher would and writes an image of the top screen to target/screen.png. If
 * the system property photo holds a file path, it also taps the pick button, answers the picker
 * with that file and opens the editor. Robolectric records started activities without running
 * them, so launch() builds each one by hand.
 */
package com.syrilia.photolabartist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as Android would, with Robolectric as its host, and draws the screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity top = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Set with -Dphoto=<path>; without it, the start screen is drawn.
        String photo = System.getProperty("photo");
        if (photo != null) {
            ShadowActivity shadow = shadowOf(top);
            top.findViewById(R.id.btnChoosePhoto).performClick();
            Intent request = shadow.getNextStartedActivity();
            shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
            top = launch(shadow.getNextStartedActivity());
        }
        // Lets queued work and layout finish so the drawn screen is complete.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must already exist, or opening the
        // stream throws.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is drawn in " + file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class named in the intent's component is loaded and built with that intent, so it
        // sees the same data.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
