// Stand-in for the HorizontalScrollMenu library: a scrolling row of items, icon over label.
package com.darwindeveloper.horizontalscrollmenulibrary.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.darwindeveloper.horizontalscrollmenulibrary.extras.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollMenuView extends HorizontalScrollView {

    public interface OnHSMenuClickListener {
        void onHSMClick(MenuItem menuItem, int position);
    }

    private final LinearLayout row;
    private List<MenuItem> items = new ArrayList<>();
    private OnHSMenuClickListener listener;

    public HorizontalScrollMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void addItems(List<MenuItem> items) {
        this.items = items;
    }

    public void showItems() {
        row.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            Context c = getContext();
            LinearLayout item = new LinearLayout(c);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 8, 24, 8);
            item.addView(new ImageView(c));
            TextView label = new TextView(c);
            label.setTextColor(Color.WHITE);
            item.addView(label);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHSMClick(items.get(position), position);
                }
            });
            row.addView(item);
            show(i);
        }
    }

    private void show(int i) {
        LinearLayout item = (LinearLayout) row.getChildAt(i);
        ((ImageView) item.getChildAt(0)).setImageResource(items.get(i).icon);
        ((TextView) item.getChildAt(1)).setText(items.get(i).text);
    }

    public void clearItems() {
        items = new ArrayList<>();
        row.removeAllViews();
    }

    public int numItems() {
        return items.size();
    }

    public void editItem(int position, String text, int icon, boolean selected, int badge) {
        if (position < items.size()) {
            items.get(position).text = text;
            items.get(position).icon = icon;
            show(position);
        }
    }

    public void moveToPosition(int position) {
        scrollTo(row.getChildAt(position).getLeft(), 0);
    }

    public void setOnHSMenuClickListener(OnHSMenuClickListener listener) {
        this.listener = listener;
    }
}
