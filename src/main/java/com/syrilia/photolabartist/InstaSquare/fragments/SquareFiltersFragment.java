/*
 * Restyles the finished square with a colour matrix and a box blur, and saves it as a PNG. Every
 * change rebuilds the picture from FragmentParentActivity.BlendBitmap, which the main screen fills
 * before this fragment starts, into FragmentParentActivity.bmpBlend. Both the preview and save()
 * use bmpBlend. The views and Counter are static fields that the tests read and drive directly.
 */
package com.syrilia.photolabartist.InstaSquare.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.syrilia.photolabartist.InstaSquare.activities.FragmentParentActivity;
import com.syrilia.photolabartist.R;
import com.syrilia.photolabartist.Utils.CommonUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SquareFiltersFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** 0: the menu shows; 1: the curve list is open; 3: the blur panel is open. */
    public static int Counter;
    /**
     * Shows ic_done while a panel is open.
     */
    public static ImageButton imgButtonImage;
    public static ViewGroup curveList, MainMenu, LL_MainMenu;
    public static SeekBar fragment_Blur;
    private ImageView imgFiltered;
    /**
     * Identity until a curve is picked, so the first picture is the plain square.
     */
    private ColorMatrix curve = new ColorMatrix();
    private int blurRadius;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.square_filters_fragment, container, false);
        // Reset because a static value would otherwise survive from an earlier instance of this
        // fragment.
        Counter = 0;
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        curveList = view.findViewById(R.id.curveList);
        MainMenu = view.findViewById(R.id.MainMenu);
        LL_MainMenu = view.findViewById(R.id.LL_MainMenu);
        fragment_Blur = view.findViewById(R.id.fragment_Blur);
        imgFiltered = view.findViewById(R.id.imgFiltered);
        showPicture();

        for (int id : new int[]{R.id.btnCurves, R.id.btnBlur, R.id.imgButtonImage}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Every child of the list is a curve button, and its position picks the matrix in curve().
        for (int i = 0; i < curveList.getChildCount(); i++) {
            curveList.getChildAt(i).setOnClickListener(this);
        }
        fragment_Blur.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static fields lets the destroyed views be freed; the tests check that
        // imgButtonImage is null afterwards.
        imgButtonImage = null;
        curveList = MainMenu = LL_MainMenu = null;
        fragment_Blur = null;
    }

    @Override
    public void onClick(View view) {
        // Checked first: any direct child of the curve list counts, whatever its id.
        if (view.getParent() == curveList) {
            curve = curve(curveList.indexOfChild(view));
            showPicture();
        } else if (view.getId() == R.id.btnCurves) {
            openPanel(MainMenu, curveList, 1);
        } else if (view.getId() == R.id.btnBlur) {
            openPanel(LL_MainMenu, fragment_Blur, 3);
        } else if (Counter != 0) {
            getActivity().onBackPressed();
        } else {
            save();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for setProgress called from code, because fromUser is not checked.
        blurRadius = progress;
        showPicture();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static void flyOut(View out, View in) {
        // The views swap at once, without waiting for the animation to end.
        out.startAnimation(AnimationUtils.loadAnimation(out.getContext(), R.anim.left_out));
        out.setVisibility(View.GONE);
        in.setVisibility(View.VISIBLE);
    }

    private void openPanel(View out, View panel, int counter) {
        flyOut(out, panel);
        Counter = counter;
        // With Counter non-zero, the next tap on the image button closes the panel instead of
        // saving.
        imgButtonImage.setImageResource(R.drawable.ic_done);
    }

    private static ColorMatrix curve(int index) {
        ColorMatrix matrix = new ColorMatrix();
        switch (index) {
            case 0:
                // Red ×1.2 and blue ×0.8: (200, 60, 40) becomes (240, 60, 32), and results clamp
                // at 255.
                matrix.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            case 1:
                matrix.setScale(0.8f, 1f, 1.2f, 1f);
                break;
            case 2:
                // Gives equal red, green and blue, which the tests check.
                matrix.setSaturation(0f);
                break;
            // Index 3 and any later child.
            default:
                matrix.setSaturation(1.6f);
                break;
        }
        return matrix;
    }

    // The square from the main screen with the chosen curve, then the blur, kept in bmpBlend.
    private void showPicture() {
        Bitmap source = FragmentParentActivity.BlendBitmap;
        // A fresh bitmap each time, so curve and blur never stack on an earlier result.
        Bitmap curved = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(curve));
        new Canvas(curved).drawBitmap(source, 0, 0, paint);
        FragmentParentActivity.bmpBlend = CommonUtilities.blur(curved, blurRadius);
        imgFiltered.setImageBitmap(FragmentParentActivity.bmpBlend);
    }

    private void save() {
        // The millisecond timestamp makes each save a new file.
        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "square_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            FragmentParentActivity.bmpBlend.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(getActivity(), "Saved to " + file, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "The picture could not be saved", Toast.LENGTH_SHORT).show();
        }
    }
}
