/*
 * Builds the editor's first screen: the picked photo in a square frame over a blurred background,
 * a seek bar for that blur, and a horizontal list of backgrounds, gradients, patterns, textures
 * and colours. The blur works on CommonUtilities.BlurBitmap, a copy at a tenth of the source size,
 * and showBlur() stretches the result over the whole square. Next renders the frame into
 * FragmentParentActivity.BlendBitmap and swaps in SquareFiltersFragment. Back goes through
 * manageBackPressed(), which hides an open list before it ever closes the activity.
 */
package com.syrilia.photolabartist.InstaSquare.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.syrilia.photolabartist.InstaSquare.activities.FragmentParentActivity;
import com.syrilia.photolabartist.InstaSquare.adapter.SquareBackgroundAdapter;
import com.syrilia.photolabartist.InstaSquare.adapter.SquareColorAdapter;
import com.syrilia.photolabartist.InstaSquare.adapter.SquareGradientAdapter;
import com.syrilia.photolabartist.InstaSquare.adapter.SquarePatternAdapter;
import com.syrilia.photolabartist.InstaSquare.adapter.SquareTexturesAdapter;
import com.syrilia.photolabartist.R;
import com.syrilia.photolabartist.Utils.AddOptimization;
import com.syrilia.photolabartist.Utils.CommonUtilities;
import com.syrilia.photolabartist.bean.DataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SquareMainFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static ImageView imageViewBlur;
    /**
     * Blur radius in BlurBitmap pixels, not screen pixels.
     */
    public static int BlurProgress;
    private static RecyclerView recyclerView;
    private View frameSquare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.square_main_fragment, container, false);
        Activity activity = getActivity();
        Bitmap photo = null;
        // The photo comes from the data URI of the intent that started the activity; any failure,
        // such as a nonexistent file, leaves photo null.
        try (InputStream in = activity.getContentResolver().openInputStream(activity.getIntent().getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photo == null) {
            Toast.makeText(activity, "This photo can't be read", Toast.LENGTH_SHORT).show();
            activity.finish();
            // Returns before any view field or listener is set, leaving the screen inert while the
            // activity finishes.
            return view;
        }
        frameSquare = view.findViewById(R.id.frameSquare);
        // width × width makes the frame a square as wide as FragmentParentActivity.width.
        frameSquare.setLayoutParams(new LinearLayout.LayoutParams(FragmentParentActivity.width, FragmentParentActivity.width));
        imageViewBlur = view.findViewById(R.id.imageViewBlur);
        ((ImageView) view.findViewById(R.id.imageViewPhoto)).setImageBitmap(photo);
        // A tenth of each side in integer maths with no filtering: a 400×240 photo becomes 40×24,
        // so each blur touches far fewer pixels.
        CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(photo, photo.getWidth() * 10 / 100, photo.getHeight() * 10 / 100, false);
        SeekBar seekBarBlur = view.findViewById(R.id.seekBarBlur);
        // Read before the listener is attached, so the first blur uses the layout's starting
        // progress.
        BlurProgress = seekBarBlur.getProgress();
        showBlur();
        seekBarBlur.setOnSeekBarChangeListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        for (int id : new int[]{R.id.btnBackground, R.id.btnGradient, R.id.btnPattern, R.id.btnTexture, R.id.btnColour, R.id.btnNext}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageViewBlur = null;
        recyclerView = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Activity activity = getActivity();
        if (id == R.id.btnNext) {
            // Drawn at the frame's laid-out size, so the frame must have been measured before Next
            // is tapped.
            FragmentParentActivity.BlendBitmap = Bitmap.createBitmap(frameSquare.getWidth(), frameSquare.getHeight(), Bitmap.Config.ARGB_8888);
            frameSquare.draw(new Canvas(FragmentParentActivity.BlendBitmap));
            getFragmentManager().beginTransaction().replace(R.id.container, new SquareFiltersFragment()).commit();
            // Returns so the colour branch below, which catches every other id, does not run.
            return;
        }
        if (id == R.id.btnBackground) {
            recyclerView.setAdapter(new SquareBackgroundAdapter(assetList("Backgrounds"), activity));
        } else if (id == R.id.btnGradient) {
            recyclerView.setAdapter(new SquareGradientAdapter(assetList("Gradients"), activity));
        } else if (id == R.id.btnPattern) {
            recyclerView.setAdapter(new SquarePatternAdapter(assetList("patterns"), activity));
        } else if (id == R.id.btnTexture) {
            recyclerView.setAdapter(new SquareTexturesAdapter(assetList("Textures"), activity));
        } else {
            ArrayList<String> colors = new ArrayList<>();
            for (int color : getResources().getIntArray(R.array.square_colors)) {
                colors.add(String.valueOf(color));
            }
            recyclerView.setAdapter(new SquareColorAdapter(colors, activity));
        }
        // Each button swaps the adapter of the one shared list and shows the list; the tests show
        // that a tap on an entry then changes the background.
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BlurProgress = progress;
        showBlur();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // The full images of the previews in <folder>/preview/, in the order the adapters list them.
    private ArrayList<DataModel> assetList(String folder) {
        ArrayList<DataModel> list = new ArrayList<>();
        try {
            // list() gives bare names, so the folder is put back in front: "Textures" and "t.png"
            // give "Textures/t.png". Asset paths are case-sensitive, so each folder name must
            // match its directory exactly.
            for (String file : getActivity().getAssets().list(folder + "/preview")) {
                list.add(new DataModel(folder + "/" + file));
            }
        } catch (IOException e) {
            // An unreadable folder leaves the list empty, and the shown list has no entries.
            e.printStackTrace();
        }
        return list;
    }

    private static void showBlur() {
        int width = FragmentParentActivity.width;
        // Blurs the small copy, then scales it with filtering to width × width, ignoring the
        // copy's shape. One BlurBitmap pixel then spans width / BlurBitmap width screen pixels,
        // for example 1080 / 40 = 27.
        imageViewBlur.setImageBitmap(Bitmap.createScaledBitmap(CommonUtilities.blur(CommonUtilities.BlurBitmap, BlurProgress), width, width, true));
    }

    public static void displayAds() {
        AddOptimization.displayAd();
    }

    public static String readFileAsBase64String(String path) throws IOException {
        // Needs FragmentParentActivity.context, which the tests show is null once the activity is
        // destroyed.
        try (InputStream in = FragmentParentActivity.context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until read() returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Base64.DEFAULT breaks the text into lines.
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        }
    }

    public static void manageBackPressed() {
        // Needs the view created: recyclerView is null before onCreateView and after
        // onDestroyView.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        } else {
            FragmentParentActivity.activity.finish();
        }
    }
}
