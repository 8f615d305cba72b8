/*
 * Helpers for building display text: a builder starts from a string, and then numbers or table
 * strings are appended to it, with the number variant also writing the result to a TextView.
 */
package app.util;

import android.widget.TextView;

import app.net.handlers.StringTable;

public class Strings {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static void appendValue(StringBuilder builder, int value, TextView view) {
        // The builder keeps what is appended, so repeated calls accumulate: a builder started with
        // "HP: " shows "HP: 5" after appending 5 and "HP: 57" after appending 7.
        view.setText(builder.append(value).toString());
    }

    /**
     * Appends the table's text (nothing for a missing index), then the suffix.
     */
    public static void appendString(StringTable table, int index, StringBuilder builder, String suffix) {
        String text = table.get(index);
        if (text != null) builder.append(text);
        builder.append(suffix);
    }
}
