package app.net.handlers;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * The game screen's message log: each message on its own line in its colour.
 */
public class MessageView {
    public TextView log;

    public MessageView(TextView log) {
        this.log = log;
    }

    public void addMessage(String text, int rgb) {
        SpannableString line = new SpannableString((log.length() > 0 ? "\n" : "") + text);
        line.setSpan(new ForegroundColorSpan(0xff000000 | rgb), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        log.append(line);
    }
}
