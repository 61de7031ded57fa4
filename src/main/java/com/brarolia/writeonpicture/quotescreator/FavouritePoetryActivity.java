/*
 * Reuses the whole quote list and narrows it through the isListed hook to lines in the stored
 * favourite set. The screen title comes from the title extra of the starting intent.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.os.Bundle;

/** The quote list filtered to the favourites; a long press unmarks a quote and drops it. */
public class FavouritePoetryActivity extends PoetryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected boolean isListed(String quote) {
        return getFavourites().contains(quote);
    }
}
