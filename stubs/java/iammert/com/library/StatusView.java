// Stand-in for the StatusView library: shows the status as a word, green or red.
package iammert.com.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This stub is a text view showing the state's name, unlike the library, which shows a layout for
 * each state.
 */
public class StatusView extends TextView {

    private Status status;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStatus(Status.COMPLETE);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        setText(status.name());
        setTextColor(status == Status.ERROR ? Color.RED : 0xFF2E7D32);
    }
}
