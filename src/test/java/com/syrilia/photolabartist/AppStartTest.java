/*
 * Robolectric tests of app start and photo picking. They check the application class and the
 * database file, that the launcher opens MainActivity, and that the picker result decides whether
 * the editor starts.
 */
package com.syrilia.photolabartist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.syrilia.photolabartist.InstaSquare.activities.FragmentParentActivity;
import com.syrilia.photolabartist.activities.MainActivity;
import com.syrilia.photolabartist.adapter.DatabaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startCreatesTheDatabaseAndLaunchesMainActivity() {
        assertTrue(app instanceof GlobalApplication);
        // The database file already exists at start, before any activity has been built.
        assertTrue(app.getDatabasePath(DatabaseAdapter.DATABASE_NAME).exists());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void pickedPhotoOpensTheEditorAndCancelledPickStaysOnMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Robolectric records started activities instead of running them, so the picker intent is
        // read from the shadow.
        main.findViewById(R.id.btnChoosePhoto).performClick();
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());

        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        // A cancelled result must start nothing.
        assertNull(shadow.getNextStartedActivity());

        // The URI need not point to a real photo, because the editor is only recorded, never
        // built.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(FragmentParentActivity.class.getName(), editor.getComponent().getClassName());
        // The picked URI is passed on as the editor intent's data.
        assertEquals(photo, editor.getData());
    }
}
