/*
 * A standalone main that prints the current time in two date patterns. The second pattern
 * zero-pads month and day, so March 5 prints as 3月5 and then as 03月05. There is no newline between
 * the two outputs. The remaining calls compute values and discard them.
 */
package com.android.nnb;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class Test {

    public static void main(String[] args) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年M月d HH:mm");
            System.out.print(sdf1.format(new Date()));

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd HH:mm");
            System.out.print(sdf2.format(new Date()));

            UUID.randomUUID().toString();

            // The cast truncates 13.92 to 13 before abs is applied.
            Math.abs((int)13.92);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            df.format(new Date());// new Date()为获取当前系统时间

            Date d1 = new Date();

            Calendar ca1 = Calendar.getInstance();
            ca1.setTime(d1);
            // Subtracting one day rolls back the month or year when needed, so March 1 becomes the
            // last day of February.
            ca1.add(Calendar.DATE, -1);

            df.format(ca1.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Parses text in "yyyy-MM-dd HH:mm:ss" form in the default time zone and returns epoch
     * milliseconds. Text that doesn't match throws ParseException.
     */
    public static long dateToStamp(String time) throws Exception{
        long timestamp=0;//时间戳
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = sdf.parse(time);
        timestamp=d.getTime();
        return timestamp;
    }
}
