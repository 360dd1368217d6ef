package app.cards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Text looks of the card rows CardAdapter builds in code: a dark heading, bold when asked, and a
 * grey body text.
 */
public class TextStyler {

    private TextStyler() {
    }

    public static void styleHeading(TextView textView, boolean bold, Activity activity) {
        textView.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        textView.setTextColor(Color.rgb(0x21, 0x21, 0x21));
    }

    public static void styleText(TextView textView, Activity activity) {
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        textView.setTextColor(Color.rgb(0x61, 0x61, 0x61));
    }
}
