package com.brarolia.writeonpicture.quotescreator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

/** Shows the pictures of assets/folder_name; a tap returns ImageNam = folder/file. */
public class ThumbnailActivity extends AdBasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail);
        final String folder = getIntent().getStringExtra("folder_name");
        final String[] files;
        try {
            // An IOException is rethrown unchecked and stops the screen from starting.
            files = getAssets().list(folder);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        GridView thumbnailGrid = (GridView) findViewById(R.id.thumbnailGrid);
        thumbnailGrid.setAdapter(new ArrayAdapter<String>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so every cell that comes into view gets a new ImageView.
                // The cell height is fixed at 300 pixels, and CENTER_CROP fills that box by
                // cutting off the overflow.
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage("assets://" + folder + "/" + files[position], imageView);
                return imageView;
            }
        });
        thumbnailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("ImageNam", folder + "/" + files[position]));
                finish();
            }
        });
    }
}
