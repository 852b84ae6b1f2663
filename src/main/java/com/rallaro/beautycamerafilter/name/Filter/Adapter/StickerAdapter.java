/*
 * Backs a grid with an ArrayList of drawable resource ids, kept by reference, so changes to it
 * show after notifyDataSetChanged. getView reuses a recycled view when one is offered and
 * otherwise creates a 48 dp square ImageView. The cast holds because this adapter only ever
 * creates ImageViews. getItem returns the Integer resource id, and an item's id is its position.
 */
package com.rallaro.beautycamerafilter.name.Filter.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallaro.beautycamerafilter.adapter.base.Global;

import java.util.ArrayList;

/**
 * The sticker grid: one image per drawable, in list order.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = Global.dpToPx(context, 48);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(stickers.get(position));
        return imageView;
    }
}
