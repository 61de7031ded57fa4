/*
 * A text entry screen that returns the edit box's text as the inputText extra with RESULT_OK. When
 * started with editText true, the box begins filled with the incoming inputText.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class TextInputActivity extends AdBasedActivity {

    private EditText inputEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        inputEditText = (EditText) findViewById(R.id.inputEditText);
        // Edit mode starts from the selected sticker's text. Back leaves RESULT_CANCELED.
        if (getIntent().getBooleanExtra("editText", false)) {
            inputEditText.setText(getIntent().getStringExtra("inputText"));
        }
    }

    /**
     * An empty box is still returned, as an empty string with RESULT_OK.
     */
    public void onDoneClick(View view) {
        setResult(RESULT_OK, new Intent().putExtra("inputText", inputEditText.getText().toString()));
        finish();
    }
}
