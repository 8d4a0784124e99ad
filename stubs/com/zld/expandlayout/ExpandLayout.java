// Stand-in for com.zld.expandlayout.ExpandLayout (not served by Maven Central). A vertical
// layout with the text and a "全文"/"收起" toggle: collapsed, a text longer than COLLAPSED_LENGTH
// characters shows only its start followed by "…"; tapping the toggle reports to the listener,
// whose owner flips its expanded flag and sets the text again.
package com.zld.expandlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandLayout extends LinearLayout {

    private static final int COLLAPSED_LENGTH = 100;

    public interface OnExpandListener {
        void expandChange();
    }

    private final TextView content;
    private final TextView toggle;
    private OnExpandListener listener;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        toggle = new TextView(context);
        toggle.setTextColor(0xFF3F7FBF);
        addView(content);
        addView(toggle);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.expandChange();
                }
            }
        });
    }

    public void setText(String text, boolean expanded, OnExpandListener listener) {
        this.listener = listener;
        if (text == null) {
            text = "";
        }
        boolean longText = text.length() > COLLAPSED_LENGTH;
        content.setText(longText && !expanded ? text.substring(0, COLLAPSED_LENGTH) + "…" : text);
        toggle.setText(expanded ? "收起" : "全文");
        toggle.setVisibility(longText ? VISIBLE : GONE);
    }
}
