/*
 * A full-screen viewer that hides the status bar and action bar, then gives the ImgUrl extra to
 * the image loader. The loader decodes the image off the main thread and sets it on the one image
 * view. super.onCreate runs first so the loader is initialised before displayImage is called.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows the saved picture of the ImgUrl extra (a file:// uri) full screen. */
public class ImageDetailActivity extends AdBasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_detail);
        getSupportActionBar().hide();
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("ImgUrl"),
                (ImageView) findViewById(R.id.detailImageView));
    }
}
