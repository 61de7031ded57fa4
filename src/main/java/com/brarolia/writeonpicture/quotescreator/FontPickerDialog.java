/*
 * A dialog fragment that reads the file names of one assets folder and shows one row per file,
 * each row written in that file's font with the same sample text. All three setters must run
 * before the dialog is shown. onCreateDialog reads the folder, getView reads the sample text while
 * drawing rows, and a tap passes folder/file to the listener.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.io.IOException;

/** Lists each font file of an assets folder as the display text in that font. */
public class FontPickerDialog extends DialogFragment {

    public interface FontPickerDialogListener {
        void onFontSelected(String pathToFont);
    }

    private String fontDisplayText;
    private String fontsDirectory;
    private FontPickerDialogListener listener;

    public void setFontDisplayText(String fontDisplayText) {
        this.fontDisplayText = fontDisplayText;
    }

    public void setFontsDirectory(String fontsDirectory) {
        this.fontsDirectory = fontsDirectory;
    }

    public void setOnFontClickListener(FontPickerDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An IOException is rethrown unchecked, so the dialog is never built from a partial list.
        final String[] fonts;
        try {
            fonts = getActivity().getAssets().list(fontsDirectory);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, fonts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter has already put the file name in the row. That name is
                // overwritten with the sample text, so only the typeface tells rows apart. A
                // Typeface is created from the asset on every call, so a row that scrolls back
                // into view loads its font again.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(fontDisplayText);
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontsDirectory + "/" + fonts[position]));
                return textView;
            }
        };
        // An item of the builder's list dismisses the dialog after the listener has run.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Pick a font")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setOnFontClickListener must have been called first, because the listener
                        // is used without a null check.
                        listener.onFontSelected(fontsDirectory + "/" + fonts[which]);
                    }
                })
                .create();
    }
}
