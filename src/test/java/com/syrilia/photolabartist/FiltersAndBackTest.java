/*
 * Robolectric tests of the filters screen and of back handling on both editor screens, run with
 * native graphics so pixels can be read. Each test opens the editor on the two-colour photo from
 * SquareEditorTest, and most then tap Next to reach the filters. The static fields of
 * SquareFiltersFragment give the tests direct access to its panels and state.
 */
package com.syrilia.photolabartist;

import static com.syrilia.photolabartist.SquareEditorTest.openEditor;
import static com.syrilia.photolabartist.SquareEditorTest.photo;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.syrilia.photolabartist.InstaSquare.activities.FragmentParentActivity;
import com.syrilia.photolabartist.InstaSquare.fragments.SquareFiltersFragment;
import com.syrilia.photolabartist.InstaSquare.fragments.SquareMainFragment;
import com.syrilia.photolabartist.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersAndBackTest {

    private static FragmentParentActivity openFilters() throws IOException {
        FragmentParentActivity editor = openEditor(photo());
        editor.findViewById(R.id.btnNext).performClick();
        // The fragment replacement is committed asynchronously, so the main looper must run before
        // the new screen exists.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static int midLeftPixel(Bitmap bitmap) {
        // Ten pixels in from the left at half height, where the tests expect the photo's left
        // colour.
        return bitmap.getPixel(10, bitmap.getHeight() / 2);
    }

    @Test
    public void nextShowsTheSquareOnTheFiltersScreen() throws IOException {
        FragmentParentActivity editor = openFilters();
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SquareFiltersFragment);
        Bitmap square = FragmentParentActivity.BlendBitmap;
        assertEquals(FragmentParentActivity.width, square.getWidth());
        assertEquals(FragmentParentActivity.width, square.getHeight());
        // The rendered square keeps the photo's colours, so its left side is still LEFT.
        assertEquals(SquareEditorTest.LEFT, midLeftPixel(square));
        ImageView picture = editor.findViewById(R.id.imgFiltered);
        // The preview shows the very bitmap that save() writes, not a copy.
        assertSame(FragmentParentActivity.bmpBlend, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void curveAndBlurChangeThePictureAndBackOrTheImageButtonClosesTheirPanels() throws IOException {
        FragmentParentActivity editor = openFilters();
        editor.findViewById(R.id.btnCurves).performClick();
        assertEquals(1, SquareFiltersFragment.Counter);
        // Child 2 is the saturation-0 curve, so the pixel turns grey.
        SquareFiltersFragment.curveList.getChildAt(2).performClick();
        int grey = midLeftPixel(FragmentParentActivity.bmpBlend);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // Back with a panel open closes the panel instead of leaving the screen.
        editor.onBackPressed();
        assertPanelClosed(SquareFiltersFragment.curveList, SquareFiltersFragment.MainMenu);

        editor.findViewById(R.id.btnBlur).performClick();
        assertEquals(3, SquareFiltersFragment.Counter);
        Bitmap before = FragmentParentActivity.bmpBlend;
        // setProgress also fires onProgressChanged, so bmpBlend is rebuilt with radius 10.
        SquareFiltersFragment.fragment_Blur.setProgress(10);
        assertFalse(before.sameAs(FragmentParentActivity.bmpBlend));
        // With Counter at 3, the image button goes back instead of saving.
        SquareFiltersFragment.imgButtonImage.performClick();
        assertPanelClosed(SquareFiltersFragment.fragment_Blur, SquareFiltersFragment.LL_MainMenu);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void imageButtonWithNoPanelOpenSavesThePicture() throws IOException {
        FragmentParentActivity editor = openFilters();
        SquareFiltersFragment.imgButtonImage.performClick();
        String[] saved = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list();
        // Exactly one PNG lands in the app's pictures folder.
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".png"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved"));
    }

    @Test
    public void backOnTheMainScreenClosesAnOpenListElseLeavesTheEditor() throws IOException {
        FragmentParentActivity editor = openEditor(photo());
        // A pattern list is opened so the first back has something to hide.
        editor.findViewById(R.id.btnPattern).performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.recyclerView).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    private static void assertPanelClosed(View panel, View menu) {
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(0, SquareFiltersFragment.Counter);
        // The shadow drawable records the resource it was made from, which is how the icon is
        // compared.
        assertEquals(R.drawable.ic_next, shadowOf(SquareFiltersFragment.imgButtonImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backWithNoPanelOpenAsksBeforeLeavingTheEditor() throws IOException {
        FragmentParentActivity editor = openFilters();
        editor.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // Idles for a second so the dialog's dismissal can finish before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirm closes the dialog at once, finishes the editor and starts MainActivity again.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Destroying the editor must clear the static references of the activity and both
        // fragments.
        SquareEditorTest.editorController.destroy();
        assertNull(FragmentParentActivity.activity);
        assertNull(FragmentParentActivity.context);
        assertNull(SquareFiltersFragment.imgButtonImage);
        assertNull(SquareMainFragment.imageViewBlur);
    }
}
