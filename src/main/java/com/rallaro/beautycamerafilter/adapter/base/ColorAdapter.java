/*
 * Builds each swatch in code as a bare View with no layout file, and paints it by setting its
 * background to the colour at its position. The colors array is kept by reference, so its length
 * fixes the item count, and edits to it show once the RecyclerView rebinds.
 */
package com.rallaro.beautycamerafilter.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list of colour swatches.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    private final Context context;
    private final int[] colors;

    /**
     * @param rounded accepted for the callers; every swatch is a plain square
     */
    public ColorAdapter(Context context, int[] colors, boolean rounded) {
        this.context = context;
        this.colors = colors;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 40 dp in pixels: at density 2 that is 80 px, and each margin is 80 / 5 = 16 px, so a
        // swatch takes 112 px of the row.
        int size = Global.dpToPx(context, 40);
        View swatch = new View(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 5, size / 5, size / 5, size / 5);
        swatch.setLayoutParams(params);
        return new Holder(swatch);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.itemView.setBackgroundColor(colors[position]);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
