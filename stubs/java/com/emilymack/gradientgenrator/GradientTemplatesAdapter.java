// Stand-in for the gradient generator library's swatch per preset.
package com.emilymack.gradientgenrator;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GradientTemplatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final View.OnClickListener listener;

    public GradientTemplatesAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(parent.getContext());
        swatch.setLayoutParams(new RecyclerView.LayoutParams(120, 120));
        swatch.setOnClickListener(listener);
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackground(Gradients.getWebGradientDrawable(position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return Gradients.COLORS.length;
    }
}
