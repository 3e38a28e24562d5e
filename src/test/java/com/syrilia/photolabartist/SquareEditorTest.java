/*
 * Robolectric tests of the editor's main screen, run with native graphics so pixels can be read
 * back. photo() writes a 400×240 PNG whose halves are LEFT and RIGHT, and openEditor() starts
 * FragmentParentActivity on it as a picked photo would. The checks read imageViewBlur's bitmap and
 * CommonUtilities.BlurBitmap.
 */
package com.syrilia.photolabartist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syrilia.photolabartist.InstaSquare.activities.FragmentParentActivity;
import com.syrilia.photolabartist.InstaSquare.fragments.SquareMainFragment;
import com.syrilia.photolabartist.Utils.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareEditorTest {

    /**
     * Reds of 200 and 40, so any mix of the two halves has a red strictly between them.
     */
    static final int LEFT = Color.rgb(200, 60, 40), RIGHT = Color.rgb(40, 120, 220);

    /** A 400x240 photo, its left half one colour and its right half another. */
    static Uri photo() throws IOException {
        Bitmap photo = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(LEFT);
        Canvas canvas = new Canvas(photo);
        // The clip limits drawColor to the right half, x from 200 to 400.
        canvas.clipRect(200, 0, 400, 240);
        canvas.drawColor(RIGHT);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI, which the content resolver opens like a picked photo.
        return Uri.fromFile(file);
    }

    /**
     * Static so FiltersAndBackTest can destroy the editor it opened.
     */
    static ActivityController<FragmentParentActivity> editorController;

    static FragmentParentActivity openEditor(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentParentActivity.class).setData(uri);
        editorController = Robolectric.buildActivity(FragmentParentActivity.class, intent).setup();
        // Runs the work still queued on the main looper, such as fragment work and layout, before
        // the views are examined.
        shadowOf(Looper.getMainLooper()).idle();
        return editorController.get();
    }

    static Bitmap background() {
        return ((BitmapDrawable) SquareMainFragment.imageViewBlur.getDrawable()).getBitmap();
    }

    @Test
    public void editorShowsThePhotoInItsSquareOverThePhotoBlurred() throws IOException {
        FragmentParentActivity editor = openEditor(photo());
        int width = FragmentParentActivity.width;
        // The frame is as high as it is wide.
        assertEquals(width, editor.findViewById(R.id.frameSquare).getHeight());
        ImageView photoView = editor.findViewById(R.id.imageViewPhoto);
        // The photo view keeps the decoded photo at full size, 400 px wide.
        assertEquals(400, ((BitmapDrawable) photoView.getDrawable()).getBitmap().getWidth());
        assertEquals(width, background().getWidth());
        int middle = background().getPixel(width / 2, width / 2);
        // The blur mixes red 200 from the left with red 40 from the right, so the middle lies
        // strictly between.
        assertTrue(Color.red(middle) < Color.red(LEFT) && Color.red(middle) > Color.red(RIGHT));
    }

    @Test
    public void tapOnAPreviewPutsItsFullImageIntoTheBackground() throws IOException {
        FragmentParentActivity editor = openEditor(photo());
        String[] folders = {"Backgrounds", "Gradients", "patterns", "Textures"};
        int[] buttons = {R.id.btnBackground, R.id.btnGradient, R.id.btnPattern, R.id.btnTexture};
        for (int i = 0; i < folders.length; i++) {
            editor.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = editor.findViewById(R.id.recyclerView);
            // Child 1 picks the second preview, whose full image is the file of the same name one
            // folder up.
            list.getChildAt(1).performClick();
            Bitmap full = CommonUtilities.getBitmapFromAsset(folders[i] + "/" + editor.getAssets().list(folders[i] + "/preview")[1], editor);
            assertEquals(folders[i], full.getPixel(0, 0), background().getPixel(0, 0));
            // The chosen image also becomes the new BlurBitmap, a tenth as wide.
            assertEquals(folders[i], full.getWidth() / 10, CommonUtilities.BlurBitmap.getWidth());
        }
    }

    @Test
    public void tapOnAColourSetsTheBackgroundColour() throws IOException {
        FragmentParentActivity editor = openEditor(photo());
        editor.findViewById(R.id.btnColour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        // A colour drops the background bitmap and sets the view's background colour instead.
        assertNull(background());
        int colour = editor.getResources().getIntArray(R.array.square_colors)[2];
        assertEquals(colour, ((ColorDrawable) SquareMainFragment.imageViewBlur.getBackground()).getColor());
    }

    @Test
    public void blurSeekBarBlursTheBackground() throws IOException {
        FragmentParentActivity editor = openEditor(photo());
        Bitmap before = background();
        ((SeekBar) editor.findViewById(R.id.seekBarBlur)).setProgress(20);
        assertEquals(20, SquareMainFragment.BlurProgress);
        // A new blur radius must give a different bitmap.
        assertFalse(before.sameAs(background()));
    }

    @Test
    public void photoThatCannotBeReadClosesTheEditor() {
        // Opening the nonexistent file fails, so the editor shows a toast and finishes.
        FragmentParentActivity editor = openEditor(Uri.fromFile(new File("/no/such/photo.png")));
        assertTrue(editor.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
