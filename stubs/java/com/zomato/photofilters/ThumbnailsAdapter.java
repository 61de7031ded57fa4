// Stand-in for the photo filter library's ThumbnailsAdapter.
package com.zomato.photofilters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ThumbnailItem> items;
    private final ThumbnailCallback callback;

    public ThumbnailsAdapter(List<ThumbnailItem> items, ThumbnailCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThumbnailItem item = items.get(position);
        ((ImageView) holder.itemView).setImageBitmap(item.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onThumbnailClick(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
