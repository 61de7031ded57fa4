/*
 * Quotes move between two forms: the pipe form of the file, which results and favourites use, and
 * the line-break form the list shows. loadQuotes converts one way as it reads each line, and
 * getQuote converts back. The isListed hook decides which lines are kept, and a favourite toggle
 * reloads the whole list through it, so a subclass filter is applied again after every change.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the quotes of assets/quotes.txt, one a line, whose lines are kept apart with "|" (shown
 * as line breaks). A tap returns the quote as inputText, and a long press marks or unmarks it as a
 * favourite.
 */
public class PoetryActivity extends AdBasedActivity {

    /**
     * Holds the line-break form of each listed quote, with positions matching the list view's
     * positions.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadQuotes());
        ListView quotesList = (ListView) findViewById(R.id.quotesList);
        quotesList.setAdapter(adapter);
        quotesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("inputText", getQuote(position)));
                finish();
            }
        });
        quotesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                toggleFavourite(getQuote(position));
                return true;
            }
        });
    }

    /**
     * Undoes the load step, e.g. the shown text A\nB becomes A|B again. readLine never yields a
     * newline, so every line break here came from a pipe.
     */
    private String getQuote(int position) {
        return adapter.getItem(position).replace("\n", "|");
    }

    private List<String> loadQuotes() {
        List<String> quotes = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("quotes.txt")));
            // readLine drops the line end, so each quote is exactly one line of the file. Empty
            // lines reach isListed like any other line.
            for (String line; (line = reader.readLine()) != null; ) {
                if (isListed(line)) {
                    quotes.add(line.replace("|", "\n"));
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return quotes;
    }

    /**
     * Hook for subclasses, called with the pipe form before conversion; here every line is kept.
     */
    protected boolean isListed(String quote) {
        return true;
    }

    /**
     * Yields an empty set when no favourites have been stored yet. The preferences are read on
     * every call, so each list load sees the latest set.
     */
    protected Set<String> getFavourites() {
        return getSharedPreferences("quotes", MODE_PRIVATE).getStringSet("favourites", new HashSet<String>());
    }

    private void toggleFavourite(String quote) {
        // The stored set must not be changed in place, so a copy is edited and put back.
        Set<String> favourites = new HashSet<>(getFavourites());
        // add returns false only when the quote is already present, and only then is it removed,
        // so one long press both marks and unmarks.
        boolean added = favourites.add(quote);
        if (!added) {
            favourites.remove(quote);
        }
        SharedPreferences.Editor editor = getSharedPreferences("quotes", MODE_PRIVATE).edit();
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new set, so the reload below sees the change.
        editor.putStringSet("favourites", favourites).apply();
        showMessage(added ? "Added to favourites" : "Removed from favourites");
        // The list is rebuilt from the file instead of edited in place, so an unmarked quote
        // leaves a filtered list at once.
        adapter.clear();
        adapter.addAll(loadQuotes());
    }
}
