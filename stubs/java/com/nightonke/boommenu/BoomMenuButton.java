// Stand-in for the BoomMenu library: a round button whose tap lists its ham buttons in a dialog.
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.HamButton;

import java.util.ArrayList;

public class BoomMenuButton extends FrameLayout {

    /**
     * PiecePlaceEnum here is a class that only wraps the integer read from the bmb_piecePlaceEnum
     * attribute, unlike the BoomMenu library, where it is an enum of placements.
     */
    public static class PiecePlaceEnum {
        private final int pieces;

        PiecePlaceEnum(int pieces) { this.pieces = pieces; }

        public int pieceNumber() { return pieces; }
    }

    private final ArrayList<HamButton.Builder> builders = new ArrayList<>();
    private int pieces;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++)
            if (attrs.getAttributeName(i).equals("bmb_piecePlaceEnum"))
                pieces = attrs.getAttributeIntValue(i, 0);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(0xFFE91E63);
        setBackground(oval);
        TextView label = new TextView(context);
        label.setText("Menu");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return new PiecePlaceEnum(pieces);
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    /**
     * Here a tap lists the ham buttons as rows in a plain dialog, unlike the BoomMenu library,
     * which animates the buttons out of the menu button.
     */
    private void open() {
        Context c = getContext();
        final Dialog dialog = new Dialog(c);
        LinearLayout list = new LinearLayout(c);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builders.size(); i++) {
            final HamButton.Builder b = builders.get(i);
            final int index = i;
            LinearLayout ham = new LinearLayout(c);
            ham.setPadding(24, 16, 24, 16);
            ham.setBackgroundColor(c.getColor(b.normalColorRes));
            ImageView image = new ImageView(c);
            image.setImageResource(b.imageRes);
            ham.addView(image);
            LinearLayout texts = new LinearLayout(c);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(24, 0, 0, 0);
            for (int res : new int[]{b.textRes, b.subTextRes}) {
                TextView text = new TextView(c);
                text.setText(res);
                text.setTextColor(b.pieceColor);
                texts.addView(text);
            }
            ham.addView(texts);
            ham.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    b.listener.onBoomButtonClick(index);
                }
            });
            list.addView(ham);
        }
        dialog.setContentView(list);
        dialog.show();
    }
}
