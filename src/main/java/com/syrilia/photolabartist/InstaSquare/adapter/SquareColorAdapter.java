/*
 * Shows a RecyclerView of solid color swatches, one for each string in dataSet, with each string
 * parsed as an int color. Binding paints a swatch and tags it with its position. A tap reads the
 * tag back and replaces whatever SquareMainFragment.imageViewBlur held with that plain color.
 */
package com.syrilia.photolabartist.InstaSquare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrilia.photolabartist.InstaSquare.fragments.SquareMainFragment;
import com.syrilia.photolabartist.R;

import java.util.ArrayList;

public class SquareColorAdapter extends RecyclerView.Adapter<SquareColorAdapter.MyViewHolder> {

    /**
     * Each entry must parse with Integer.parseInt as a signed ARGB int, e.g. "-16777216" for
     * opaque black; hex text such as "#FF0000" throws.
     */
    public ArrayList<String> dataSet;
    private Context mContext;

    public SquareColorAdapter(ArrayList<String> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.imgPIPFramePreview);
            // The listener is set once per holder and finds its row through the view tag, so it
            // stays correct after the holder is rebound to another position.
            imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // A tag that is missing or not a number throws here, and the catch below
                        // only prints it.
                        int position = Integer.parseInt(view.getTag().toString());
                        // The image is cleared first because an ImageView draws it over the
                        // background and would hide the color.
                        SquareMainFragment.imageViewBlur.setImageDrawable(null);
                        SquareMainFragment.imageViewBlur.setImageBitmap(null);
                        SquareMainFragment.imageViewBlur.setBackgroundResource(android.R.color.transparent);
                        SquareMainFragment.imageViewBlur.setBackgroundColor(Integer.parseInt(dataSet.get(position)));

                        Log.e("Color Code :"," "+Integer.parseInt(dataSet.get(position)));

                        SquareMainFragment.displayAds();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public SquareColorAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_color_card_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SquareColorAdapter.MyViewHolder holder, final int listPosition) {

        ImageView imageView = holder.imageViewIcon;
        // The position is stored as text for the click listener to parse.
        imageView.setTag(listPosition + "");
        // A non-numeric entry throws here, outside any try.
        imageView.setBackgroundColor(Integer.parseInt(dataSet.get(listPosition)));

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
