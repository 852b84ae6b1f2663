/*
 * Builds each item in code as a square ImageView with equal padding and fits the drawable at that
 * position inside it. The array is kept by reference: its length is the item count, and position i
 * shows drawables[i]. The cast when binding holds because onCreateViewHolder only ever makes
 * ImageViews.
 */
package com.rallaro.beautycamerafilter.adapter.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list of drawables, one image per item.
 */
public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.Holder> {
    private final Context context;
    private final int[] drawables;

    /**
     * @param thumbnails accepted for the callers, who always pass true; every item is shown alike
     */
    public StickersAdapter(Context context, int[] drawables, boolean thumbnails) {
        this.context = context;
        this.drawables = drawables;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 56 dp in pixels: at density 2 that is 112 px, with 112 / 8 = 14 px of padding, which
        // leaves an 84 px image area.
        int size = Global.dpToPx(context, 56);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawables[position]);
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
