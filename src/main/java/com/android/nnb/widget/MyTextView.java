package com.android.nnb.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.android.nnb.R;

/**
 * A TextView that can show a text with every occurrence of a search key coloured.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows text, colouring each occurrence of key (case-insensitive). A null text shows as empty;
     * an empty or null key colours nothing.
     */
    public void setSpecifiedTextsColor(String text, String key) {
        if (text == null) {
            text = "";
        }
        if (key == null || key.length() == 0) {
            setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Matching runs on lowercased copies, while spans are set on the original text at the same
        // indices.
        String lowerText = text.toLowerCase();
        String lowerKey = key.toLowerCase();
        int color = getResources().getColor(R.color.widget_highlight);
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            // Each match gets its own span object, because setting one span instance a second time
            // moves it instead of adding it.
            spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of a match, so matches never overlap: key "aa" in
            // "aaaa" colours 0-2 and 2-4, not 1-3.
            start = lowerText.indexOf(lowerKey, start + key.length());
        }
        setText(spannable);
    }
}
