// Small working replacement for the RichTextView library (not served by any registry reached here):
// a TextView that styles a range of its text and turns a range into a link that can be tapped.
package com.androidessence.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class RichTextView extends TextView {
    public enum FormatType { BOLD }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void formatSpan(int start, int end, FormatType type) {
        setSpan(new StyleSpan(Typeface.BOLD), start, end);
    }

    public void addHyperlinkToSpan(int start, int end, String url) {
        setSpan(new URLSpan(url), start, end);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setSpan(Object span, int start, int end) {
        SpannableString text = new SpannableString(getText());
        text.setSpan(span, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
