/*
 * Turns date text into picker dialogs, turns picked dates back into "yyyy-MM-dd" text, and formats
 * timestamps for display. Each instance method stores its target (an EditText, TextView or
 * ResultBack) in a field and then opens a dialog. The dialog's listener writes the choice into the
 * shared Calendar cal, and updateDate or updateDate2 then formats cal and pushes it to every
 * stored target. Those fields are never reset, so targets stored by earlier calls keep receiving
 * later picks. The static methods need no instance and share the static formats declared below.
 */
package com.android.nnb.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.interfaces.ResultBack;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间相关的工具类
 */
public class DateTimeTool {
    /** 是否禁止选择今天之后的日期 */
    private boolean limit = true;
    /**
     * Used to build every dialog. updateDate2 casts it to BaseActivity to show a toast, so it must
     * be one whenever the limit can reject a date.
     */
    private Context context;
    /**
     * Shared static format used by every instance and every static helper for the "yyyy-MM-dd"
     * text passed in and out.
     */
    public static SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
    private EditText editText;
    private TextView textView;
    private int index = 0;
    private ResultBack resultBack;
    /**
     * Holds the date being edited. It starts at the instance's creation time and keeps the last
     * picked or parsed date between dialogs, so it seeds any later dialog that does not parse its
     * own text.
     */
    private Calendar cal = Calendar.getInstance();
    public final static SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat showtimeYear = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public final static SimpleDateFormat showtime = new SimpleDateFormat("MM-dd HH:mm");
    public final static SimpleDateFormat year = new SimpleDateFormat("yyyy");

    
    public DateTimeTool(Context context) {
        this.context = context;
    }

    /**
     * 是否允许选择当前日期之后的日期
     * @param limit 是否添加限制 true：是 false：否
     */
    public void setLimit(boolean limit) {
        // Read only in updateDate2, so it affects only dialogs that use listener2, and it applies
        // to picks made after this call.
        this.limit = limit;
    }

    /**
     * 滚动 年份
     * @param text
     */
    public void rollingYear(final EditText text) {
        String dateText = text.getText().toString();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date date = new Date();
        //默认为当前的年
        int date2 = Integer.parseInt(formatter.format(date));
        // Text that is not a plain year (empty too) keeps the current year, as in the TextView
        // overloads.
        try {
            date2 = Integer.parseInt(dateText);
        } catch (Exception e) {
        }
        final Calendar c = Calendar.getInstance();
        // Opens on year date2 with today's month and day; the listener below keeps only the picked
        // year.
        DatePickerDialogUtil mDialog = new DatePickerDialogUtil(context,
                0, (view, year, monthOfYear,
                    dayOfMonth) -> {
            String days = "";
            days = String.format("%d", year);
            SimpleDateFormat yearFormat = new SimpleDateFormat(
                    "yyyy");
            try {
                // Formatting the year with %d and passing it through the yyyy pattern pads it to
                // four digits, e.g. 987 becomes "0987".
                Date selected = yearFormat.parse(days);
                text.setText(yearFormat.format(selected));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }, date2, c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        mDialog.show();
    }

    /**
     * 滚动 年份
     * @param text
     */
    public void rollingYear(final TextView text) {
        // Same fallback as the EditText overload: text that is not a plain int, empty text
        // included, keeps the current year.
        String dateText = text.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        Date date = new Date();
        //默认为当前的年
        int date2 = Integer.parseInt(format.format(date));
        try {
            date2 = Integer.parseInt(dateText);
        } catch (Exception e) {
        }
        final Calendar c = Calendar.getInstance();
        DatePickerDialogUtil mDialog = new DatePickerDialogUtil(context,
                0, (view, year, monthOfYear,
                    dayOfMonth) -> {
            String days = "";
            days = String.format("%d", year);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy");
            try {
                Date selected = formatter.parse(days);
                text.setText(formatter.format(selected));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }, date2,c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        mDialog.show();
    }

    /**
     * 滚动 年份
     * @param text
     */
    public void rollingYear(final TextView text, final ResultBack back) {
        String dateText = text.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        Date date = new Date();
        //默认为当前的年
        int date2 = Integer.parseInt(format.format(date));
        try {
            date2 = Integer.parseInt(dateText);
        } catch (Exception e) {
        }
        final Calendar c = Calendar.getInstance();
        DatePickerDialogUtil mDialog = new DatePickerDialogUtil(context,
                0, (view, year, monthOfYear,
                    dayOfMonth) -> {
            String days = "";
            days = String.format("%d", year);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy");
            try {
                Date selected = formatter.parse(days);
                text.setText(formatter.format(selected));
                // Like the TextView overload, but it also hands the same four-digit year string to
                // back after setting the text.
                back.onResultBack(formatter.format(selected));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }, date2, c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        mDialog.show();
    }

    /**
     * 弹出日期选择对话框，选中的日期通过回调返回
     * @param text
     * @param result
     */
    public void showDatePickerDialog(String text, ResultBack result) {
        // Stored in a field, so it also receives picks from later dialogs on this instance until
        // it is replaced.
        resultBack = result;
        // Empty text, or text without a dash, starts from today; a null text throws here.
        if (text.equals("") || !text.contains("-"))
            text = formater.format(new Date(System.currentTimeMillis()));

        String[] temp = text.split("-");
        // Only a three-part split updates cal. Each part goes through parseInt, so a non-numeric
        // part throws NumberFormatException. The month is shifted to Calendar's zero-based month,
        // e.g. "07" becomes 6.
        if (temp.length == 3) {
            cal.set(Calendar.YEAR, Integer.parseInt(temp[0]));
            cal.set(Calendar.MONTH, Integer.parseInt(temp[1]) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
        }
        // listener2 routes the pick through updateDate2, so the limit applies.
        DatePickerDialog dDialog = new DatePickerDialog(context, listener2, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dDialog.show();
    }

    /**
     * 弹出日期选择对话框，选中的日期填入输入框
     * @param text
     */
    public void showDatePickerDialog(final EditText text) {
        editText = text;
        String dateText = editText.getText().toString().trim();
        if (dateText.equals("") || !dateText.contains("-"))
            dateText = formater.format(new Date(System.currentTimeMillis()));
        String[] temp = dateText.split("-");
        // The split text is not applied to cal, so the dialog opens on whatever cal holds.
        // listener skips the limit check.
        DatePickerDialog dDialog = new DatePickerDialog(context, listener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        dDialog.show();
    }

    /**
     * 允许选当日
     * @param text
     */
    public void showDatePickerDialogS(final EditText text) {
        editText = text;
        String dateText = editText.getText().toString().trim();
        if (dateText.equals("") || !dateText.contains("-"))
            dateText = formater.format(new Date(System.currentTimeMillis()));
        String[] temp = dateText.split("-");
        if (temp.length == 3) {
            cal.set(Calendar.YEAR, Integer.parseInt(temp[0]));
            cal.set(Calendar.MONTH, Integer.parseInt(temp[1]) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
        }

        // Uses listener, so there is no limit check, and the result goes to resultBack (if set)
        // and editText.
        DatePickerDialog dDialog = new DatePickerDialog(context, listener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        dDialog.show();
    }

    /**
     * 弹出日期选择对话框，选中的日期受limit限制
     * @param text
     */
    public void showDatePickerDialogPests(final EditText text) {
        editText = text;
        String dateText = editText.getText().toString().trim();
        if (dateText.equals("") || !dateText.contains("-")) {
            dateText = formater.format(new Date(System.currentTimeMillis()));
        }
        String[] temp = dateText.split("-");
        // Like the EditText overload above, this opens on cal as it stands. listener2 applies the
        // limit and also writes to any textView stored by an earlier call.
        DatePickerDialog dDialog = new DatePickerDialog(context, listener2,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        dDialog.show();
    }

    public void showDatePickerDialogPests(final TextView text) {
        // Stored for updateDate2, the only place textView is written.
        textView = text;
        String dateText = textView.getText().toString().trim();
        if (dateText.equals("") || !dateText.contains("-")) {
            dateText = formater.format(new Date(System.currentTimeMillis()));
        }
        String[] temp = dateText.split("-");
        DatePickerDialog dDialog = new DatePickerDialog(context, listener2,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        dDialog.show();
    }

    /**
     * 日期选择的监听，不做日期限制
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            // Copies the picked fields into cal. The dialog's month is already zero-based like
            // Calendar's, so no shift is needed.
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }
    };

    /**
     * 日期选择的监听，受limit限制
     */
    private DatePickerDialog.OnDateSetListener listener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            // Same copy into cal as listener, but the result goes through the limit check in
            // updateDate2.
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate2();
        }
    };

    /**
     * 日期选择的监听，受limit限制
     */
    private DatePickerDialog.OnDateSetListener listenerPests = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate2();
        }
    };

    /**
     * 日期选择后的回调
     */
    private void updateDate() {
        formater.format(cal.getTime());
        // Pushes the date to resultBack and editText only; textView is not updated here.
        if (resultBack != null) {
            resultBack.onResultBack(formater.format(cal.getTime()));
        }
        if (editText != null)
            editText.setText(formater.format(cal.getTime()));
    }

    /**
     * 日期选择后的回调，开启限制时不接受今天之后的日期
     */
    private void updateDate2() {
        // afterToday runs before limit is checked. With the limit on, a date after today is
        // rejected with a toast and no target changes, while today itself is accepted.
        if (afterToday(formater.format(cal.getTime())) && limit) {
            ((BaseActivity) context).makeToast("请选择正确的时间");
            return;
        }
        if (resultBack != null) {
            resultBack.onResultBack(formater.format(cal.getTime()));
        }
        if (editText != null)
            editText.setText(formater.format(cal.getTime()));
        if (textView != null)
            textView.setText(formater.format(cal.getTime()));

    }

    /**
     * 判断是否在当前时间之后
     * @param dateText
     * @return
     */
    public boolean afterToday(String dateText) {
        Date d1 = null;
        Date d2 = null;
        try {
            // Formatting now and parsing it back drops the time of day, giving today's midnight,
            // so a date equal to today is not after it.
            d2 = formater.parse(formater.format(new Date(System.currentTimeMillis())));
            d1 = formater.parse(dateText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A dateText that fails to parse leaves d1 null, and this line then throws
        // NullPointerException.
        return d1.after(d2);
    }

    /**
     * 将时间转换成显示格式
     */
    public static String getCommunicateTime(String time) {
        try {
            // Slashes are turned into dashes so "yyyy/MM/dd HH:mm:ss" text also parses with
            // dfTime.
            if (time.contains("/"))
                time = time.replace("/", "-");
            Date date = dfTime.parse(time);
            String showTime = "";
            // The year is dropped only when it matches the current year; otherwise the full year
            // is shown.
            if (year.format(new Date()).equals(year.format(date)))
                showTime = showtime.format(date);
            else
                showTime = showtimeYear.format(date);
            return showTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null or unparsable time, yields an empty string.
        return "";
    }

    /**
     * 获得当前日期所在的周期
     */
    public static List<String> getCycleTimes() {
        List<String> times = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        // Last day of the current month, used as the end of the final period.
        int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //从1日-5日 /6日-10日 /11日-15日 /16日-20日 /21日-25日 /26日-月末
        int beginDate = 1;
        int endDate = 25;
        if (date <= 5) {
            beginDate = 1;
            endDate = 5;
        } else if (date > 5 && date <= 10) {
            beginDate = 6;
            endDate = 10;
        } else if (date > 10 && date <= 15) {

            beginDate = 11;
            endDate = 15;
        } else if (date > 15 && date <= 20) {

            beginDate = 16;
            endDate = 20;
        } else if (date > 20 && date <= 25) {

            beginDate = 21;
            endDate = 25;
        } else {
            // Day 26 onward ends at month end, e.g. day 28 in a 30-day month gives 26 to 30.
            endDate = maxDate;
            beginDate = 26;
        }
        // c1 and c2 keep the current time of day, but only the date part is formatted.
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, year);
        c1.set(Calendar.MONTH, month);
        c1.set(Calendar.DAY_OF_MONTH, beginDate);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.YEAR, year);
        c2.set(Calendar.MONTH, month);
        c2.set(Calendar.DAY_OF_MONTH, endDate);
        // The list always holds two entries, the period start and then the period end, both as
        // yyyy-MM-dd.
        times.add(formater.format(c1.getTime()));
        times.add(formater.format(c2.getTime()));
        return times;
    }

    /**
     * 把时间转换成yyyy-MM-dd HH:mm:ss格式
     * @param milSeconds 毫秒数
     * @return 转换成的时间
     */
    public static String lonToTime(long milSeconds) {
        Date date = new Date(milSeconds);
        return dfTime.format(date);
    }

    /**
     * 根据时间戳获取显示的时间
     * @param milSeconds 毫秒数
     * @param type 1 只显示日期 其他 显示日期和时间
     * @return 转换成的时间
     */
    public static String getChartTime(long milSeconds,int type){
        // Today's year and day-of-year are read before c is moved to the timestamp.
        Calendar c = Calendar.getInstance();
        //当前的年
        int currentYear = c.get(Calendar.YEAR);
        //当前是一年中的第几天
        int currentDay = c.get(Calendar.DAY_OF_YEAR);
        Date date = new Date(milSeconds);
        c.setTime(date);
        int year = c.get(Calendar.YEAR); // 获取年份
        int day = c.get(Calendar.DAY_OF_YEAR); // 获取一年中的第几天
        //判断是否为同一年
        if(year!=currentYear){
            if (type==1){
                return new SimpleDateFormat("yyyy年M月d日").format(date);
            }else {
                return new SimpleDateFormat("yyyy年M月d日 HH:mm").format(date);
            }
        }
        // Days back from today within the same year, e.g. today as day 100 and the timestamp on
        // day 98 gives 2, shown as 前天. A later timestamp in the same year gives a negative value
        // and falls to the last branch.
        int day2 = currentDay-day;
        if (day2==0){
            //时间
            return new SimpleDateFormat("HH:mm").format(date);
        }else if (day2==1){
            //昨日
            if (type==1){
                return "昨天";
            }else {
                return "昨天 "+new SimpleDateFormat("HH:mm").format(date);
            }
        }else if (day2==2){
            //前天
            if (type==1){
                return "前天 ";
            }else {
                return "前天 "+new SimpleDateFormat("HH:mm").format(date);
            }
        }else {
            //M月d日 HH:mm
            if (type==1){
                return new SimpleDateFormat("M月d日").format(date);
            }else {
                return new SimpleDateFormat("M月d日 HH:mm").format(date);
            }
        }
    }

    /**
     * 时间选择器
     * @param text
     * @param result
     */
    public void showTimePickerView(String text, ResultBack result) {
        // The picker's callback reads this field when a time is selected, so a later call that
        // replaces resultBack changes who receives the result.
        resultBack = result;
        if (text.equals("") || !text.contains("-"))
            text = formater.format(new Date(System.currentTimeMillis()));

        String[] temp = text.split("-");
        Calendar selectedDate = Calendar.getInstance();
        // Same three-part rule as showDatePickerDialog; a non-numeric part throws
        // NumberFormatException.
        if (temp.length == 3) {
            selectedDate.set(Calendar.YEAR, Integer.parseInt(temp[0]));
            selectedDate.set(Calendar.MONTH, Integer.parseInt(temp[1]) - 1);
            selectedDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
        }
        //可选范围：1950年1月1日至今
        Calendar startDate = Calendar.getInstance();
        // Calendar month 0 is January.
        startDate.set(1950,0,1);
        // The range ends at the moment the picker is built.
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the date part of the selection is returned, as yyyy-MM-dd.
                resultBack.onResultBack(formater.format(date));
            }
        }).setRangDate(startDate,endDate)//选择范围
                .setSubmitColor(context.getResources().getColor(R.color.base_color))
                .setCancelColor(context.getResources().getColor(R.color.gray))
                .setDate(selectedDate)//初始选中的时间
                .setTitleBgColor(Color.WHITE)
                .setTitleSize(16)
                .isCenterLabel(true).build();
        pvTime.show();
    }

    /**
     * 获得当前时间上旬还是中旬下旬
     * 如：11代表上旬，12代表中旬，13代表下旬，21代表上旬，22代表中旬
     */
    public static String getMonthAndXun(){
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so +1 gives 1 to 12.
        int month = calendar.get(Calendar.MONTH)+1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int xun = 1;
        // Days 1–10 give 1, 11–20 give 2, and 21 onward give 3. For example, day 15 of month 3
        // returns "32", and day 25 of month 12 returns "123".
        if (date>20){
            xun = 3;
        }else if (date>10&&date<21){
            xun = 2;
        }else {
            xun = 1;
        }
        return month+""+xun;
    }

    /**
     * 将时间转换成时间戳
     */
    public static long dateToStamp(String time) {
        // Stays 0 when parsing fails, so text not in yyyy-MM-dd HH:mm:ss form returns 0.
        Long currentTime = 0l;
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;

            date = format.parse(time);
            // Epoch milliseconds, with the text read in the default time zone.
            currentTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentTime;
    }
}
