/*
 * Fills a RecyclerView with texture choices for the square editor. The constructor lists the
 * preview images under Textures/preview in the assets, and each row shows the preview at its
 * position. A tap decodes the full texture named by the dataSet entry at that position and shows
 * it, scaled to a screen-wide square, in SquareMainFragment.imageViewBlur. It also keeps the
 * bitmap, shrunk to a tenth, in CommonUtilities.BlurBitmap and sets BlurProgress to 1.
 */
package com.syrilia.photolabartist.InstaSquare.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrilia.photolabartist.InstaSquare.fragments.SquareMainFragment;
import com.syrilia.photolabartist.R;
import com.syrilia.photolabartist.Utils.AppPrefs;
import com.syrilia.photolabartist.Utils.CommonUtilities;
import com.syrilia.photolabartist.bean.DataModel;

import java.io.IOException;
import java.util.ArrayList;

public class SquareTexturesAdapter extends RecyclerView.Adapter<SquareTexturesAdapter.MyViewHolder> {

    public ArrayList<DataModel> dataSet;
    private Context mContext;
    /**
     * Row i shows preview i, but a tap loads dataSet entry i, so both lists must be in the same
     * order and previewList needs at least getItemCount entries.
     */
    public ArrayList<DataModel> previewList;
    AppPrefs appPrefs;
    private Activity activity;
    int DisplayWidth;

    public SquareTexturesAdapter(ArrayList<DataModel> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
        appPrefs = new AppPrefs(mContext);
        activity = (Activity) mContext;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        previewList = new ArrayList<>();
        String[] FILES;
        try {
            // list returns bare names, so the folder prefix is added back to form asset paths. If
            // listing throws, previewList stays empty.
            FILES = mContext.getResources().getAssets().list("Textures/preview");
            if (FILES != null) {
                for (String FILE : FILES) {
                    previewList.add(new DataModel("Textures/preview/" + FILE));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.imgPIPFramePreview);

        }
    }

    @Override
    public SquareTexturesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_tab_image_card_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SquareTexturesAdapter.MyViewHolder holder, final int listPosition) {

        holder.imageViewIcon.setTag(listPosition + "");
        holder.imageViewIcon.setImageBitmap(CommonUtilities.getBitmapFromAsset(previewList.get(listPosition).getDirName(), mContext));
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The text from readFileAsBase64String is Base64-decoded to raw bytes, then
                    // decoded as an ARGB_8888 bitmap.
                    byte[] bytes = Base64.decode(SquareMainFragment.readFileAsBase64String(dataSet.get(listPosition).getDirName()), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    SquareMainFragment.BlurProgress = 1;
                    CommonUtilities.BlurBitmap = b;
                    // The view gets its own filtered copy of DisplayWidth by DisplayWidth, e.g.
                    // 1440 x 1440 on a 1440-pixel-wide screen, whatever the source's aspect ratio.
                    SquareMainFragment.imageViewBlur.setImageBitmap(Bitmap.createScaledBitmap(CommonUtilities.BlurBitmap, DisplayWidth, DisplayWidth, true));
                    SquareMainFragment.displayAds();
                    // This comes after the view copy so that copy is made from the full-size
                    // bitmap. The stored one is then cut to 10% with integer division and no
                    // filtering, e.g. 800 x 600 becomes 80 x 60.
                    CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(CommonUtilities.BlurBitmap, CommonUtilities.BlurBitmap.getWidth() * 10 / 100, CommonUtilities.BlurBitmap.getHeight() * 10 / 100, false);

                } catch (Exception e) {
                    // A decode or scaling failure, including a null bitmap, lands here and is only
                    // printed.
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows dataSet, not previewList.
        return dataSet.size();
    }
}
