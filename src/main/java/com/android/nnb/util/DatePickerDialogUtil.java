/*
 * The dialog becomes a year-only picker by hiding the month and day spinners, which it finds
 * through their framework view ids. The title is reset after every date change, so it stays fixed
 * instead of following the picked date.
 */
package com.android.nnb.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * A year-only date picker: a spinner DatePickerDialog with the month and day spinners hidden.
 */
public class DatePickerDialogUtil extends DatePickerDialog {

    public DatePickerDialogUtil(Context context, int theme, OnDateSetListener listener,
                                int year, int month, int day) {
        // A theme of 0 falls back to Holo light, a spinner layout that contains the "month" and
        // "day" views.
        super(context, theme == 0 ? AlertDialog.THEME_HOLO_LIGHT : theme, listener, year, month, day);
        setTitle("选择年份");
        DatePicker picker = getDatePicker();
        hide(picker, "month");
        hide(picker, "day");
    }

    private static void hide(DatePicker picker, String name) {
        // The id is 0 when the framework has no such resource; nothing is hidden then, and the
        // spinner stays visible.
        int id = Resources.getSystem().getIdentifier(name, "id", "android");
        if (id == 0) return;
        View view = picker.findViewById(id);
        if (view != null) view.setVisibility(View.GONE);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        setTitle("选择年份");
    }
}
