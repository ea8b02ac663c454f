/*
 * Shared helpers for JSON, date and time formatting, and date pickers. A lazily created singleton
 * holds one Gson used for parsing and serializing; the other helpers are static. Date text uses
 * the static formatterAll pattern yyyy-MM-dd HH:mm or formatter pattern yyyy-MM-dd, and the
 * pickers write the chosen value into a Button in those same patterns. formatTime turns the gap
 * between now and a date into a relative Chinese label. It cascades through minute, hour, day,
 * month and year thresholds built from the millisecond constants and the chained toX divisions.
 */
package com.dalvirex.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.dalvirex.mypaotuiworker.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class Tools {

  public static int versionCode=1;
  private static Tools tools;
  public static SimpleDateFormat formatterAll=new SimpleDateFormat("yyyy-MM-dd HH:mm");
  public static SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
  private Gson gson;

  /**
   * Created on the first call and reused afterwards; the Gson inside is likewise built on first
   * use.
   */
  public static Tools getInstance() {
    if (tools == null) {
      tools = new Tools();
    }
    return tools;
  }

   public Gson getGson(){
    if (gson==null) {
      gson=new Gson();
    }
    return gson;
  }

   public String toJson(Object o){
     String json="";
    // Any exception during serialization is swallowed and the empty string is returned.
    try {
       json=getGson().toJson(o);
    } catch (Exception e) {
    }
    return json;
 }

  static DecimalFormat df=new DecimalFormat("#.00");

  /**
   * Null or empty input returns an empty string; otherwise the text must match yyyy-MM-dd HH:mm or
   * a ParseException is thrown, and the parsed date becomes a relative label through formatTime.
   */
  public static String getDateTime(String dateTime) throws ParseException{
    if (dateTime!=null&&!"".equals(dateTime)) {
      return formatTime(formatterAll.parse(dateTime));
    }return "";
  }

  /**
   * Unlike the shared formatters, includes seconds and builds a fresh formatter on each call.
   */
  public static String getDateTime(){
    Date date=new Date(System.currentTimeMillis());
    SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return formatter.format(date);
  }

  public static String getDate(){
    Date date=new Date(System.currentTimeMillis());
    SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
    return formatter.format(date);
  }

  /**
   * Input is Unix seconds as decimal text; it is scaled by 1000 to milliseconds, and non-numeric
   * text throws NumberFormatException.
   */
  public static String toLocalTime(String unix) {//时间戳转时间
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(unix) * 1000));
  }
  public static String toLocalTime2(String unix) {//时间戳转时间
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(unix) * 1000));
  }

  public static long getUnixTime() {//获取当前的时间戳
    return System.currentTimeMillis()/1000;
  }

  public static String GetUUID() {//获取uuid
    return UUID.randomUUID().toString();
  }

  /**
   * Maps 0 to 6 to a single Chinese weekday character, with 0 giving 日; any other value returns
   * the empty string.
   */
  public static String GetWeeKCapital(int weekNum) {//大写返回星期几
      String weekCapital="";
    switch (weekNum) {
      case 0:
        weekCapital="日";
        break;
      case 1:
        weekCapital="一";
        break;
      case 2:
        weekCapital="二";
        break;
      case 3:
        weekCapital="三";
        break;
      case 4:
        weekCapital="四";
        break;
      case 5:
        weekCapital="五";
        break;
      case 6:
        weekCapital="六";
        break;
    }
      return weekCapital;
  }

  /**
   * Returns true when num1 is less than or equal to num2 as integers, treating null or empty as 0;
   * e.g. ("5", "3") gives false and (null, "0") gives true. Non-integer text throws
   * NumberFormatException.
   */
  public static boolean checkMax(String num1,String num2) {
      if (num1==null||"".equals(num1)) {
        num1="0";
      }
      if (num2==null||"".equals(num2)) {
        num2="0";
      }
      int a=Integer.parseInt(num1);
      int b=Integer.parseInt(num2);
      if (a>b) {
          return false;
      }else {
          return true;
      }
  }


  /**
   * 选取日期和时间
   * @param context
   * @param button
   */
  public static void showDateTimePicker(Context context,final Button button) {
      AlertDialog.Builder builder=new AlertDialog.Builder(context);

      View view=View.inflate(context, R.layout.date_time_dialog,null);
      final DatePicker datePicker=(DatePicker) view.findViewById(R.id.date_picker);
      final TimePicker timePicker=(TimePicker) view.findViewById(R.id.time_picker);
      builder.setView(view);

      Calendar cal=Calendar.getInstance();
      cal.setTime(new Date());
      // Both pickers start at the current time; Calendar months are zero-based, the same as
      // DatePicker expects, so no adjustment is needed here or when reading back.
      datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
      timePicker.setIs24HourView(true);
      timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
      timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

      builder.setTitle("选取起始时间");
      builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
              Calendar calendar=Calendar.getInstance();
              // Seconds and milliseconds keep the current time's values, but formatterAll drops
              // them from the button text.
              calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());

              button.setText(formatterAll.format(calendar.getTime()));
              dialog.cancel();

          }
      });

      // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
      // values change through the spinners rather than the keyboard.
      datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
      timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
      Dialog dialog=builder.create();
      dialog.show();
  }


    /**
     * 选取日期
     * @param context
     * @param button
     */
    public static void showDatePicker(Context context,final Button button) {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);

        View view=View.inflate(context, R.layout.date_dialog,null);
        final DatePicker datePicker=(DatePicker) view.findViewById(R.id.date_picker);
        builder.setView(view);

        Calendar cal=Calendar.getInstance();
        cal.setTime(new Date());
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

        builder.setTitle("选取起始时间");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar=Calendar.getInstance();
                // The time fields keep the current time's values; only the date part reaches the
                // button through formatter.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                button.setText(formatter.format(calendar.getTime()));
                dialog.cancel();
            }
        });

        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        Dialog dialog=builder.create();
        dialog.show();
    }

    /**
     * Millisecond units for formatTime; a month is later approximated as 30 days and a year as 12
     * such months.
     */
    private final static String ONE_SECOND_AGO="秒前";
    private final static long ONE_MINUTE=60000L;
    private final static String ONE_MINUTE_AGO="分钟前";
    private final static long ONE_HOUR=3600000L;
    private final static String ONE_HOUR_AGO="小时前";
    private final static long ONE_DAY=86400000L;
    private final static String ONE_DAY_AGO="天前";
    private final static long ONE_WEEK=604800000L;
    private final static String ONE_MONTH_AGO="月前";
    private final static String ONE_YEAR_AGO="年前";

    /**
     * 格式化时间
     * @param date
     * @return
     */
    public static String formatTime(Date date){
        // A future date gives a negative delta, which lands in the first branch and is clamped to
        // 1 second.
        long delta=new Date().getTime()- date.getTime();
        String formatTime=null;


        // Each branch divides down to its unit and clamps 0 to 1; e.g. a 50-minute gap fails the
        // 45-minute test, toHours gives 0, and the label becomes 1 plus the hour suffix.
        if (delta < 1* ONE_MINUTE) {
            long seconds = toSeconds(delta);
            formatTime=(seconds <= 0 ? 1 : seconds)+ONE_SECOND_AGO;
        }else if (delta < 45* ONE_MINUTE) {
            long minutes = toMinutes(delta);
            formatTime=(minutes <= 0 ? 1 :minutes)+ONE_MINUTE_AGO;
        }else if (delta < 24* ONE_HOUR) {
            long hours = toHours(delta);
            formatTime=(hours <= 0 ? 1 : hours)+ONE_HOUR_AGO;
        }else if (delta < 48* ONE_HOUR) {
            formatTime="昨天";
        }
        else if (delta < 30* ONE_DAY) {
            long days = toDays(delta);
            formatTime=(days <= 0 ? 1 : days)+ONE_DAY_AGO;
        }else if (delta < 12* 4* ONE_WEEK) {
            long months = toMonths(delta);
            formatTime=(months <= 0 ? 1 : months)+ONE_MONTH_AGO;
        }else {
            long years = toYears(delta);
            formatTime=(years <= 0 ? 1 : years)+ONE_YEAR_AGO;
        }
        return formatTime;
    }


    public static String formatTime(){
        // Both Date objects are read at nearly the same instant, so delta is 0 or a few
        // milliseconds and the result is always the 1-second label.
        long delta=new Date().getTime()- new Date().getTime();
        String formatTime=null;


        if (delta < 1* ONE_MINUTE) {
            long seconds = toSeconds(delta);
            formatTime=(seconds <= 0 ? 1 : seconds)+ONE_SECOND_AGO;
        }else if (delta < 45* ONE_MINUTE) {
            long minutes = toMinutes(delta);
            formatTime=(minutes <= 0 ? 1 :minutes)+ONE_MINUTE_AGO;
        }else if (delta < 24* ONE_HOUR) {
            long hours = toHours(delta);
            formatTime=(hours <= 0 ? 1 : hours)+ONE_HOUR_AGO;
        }else if (delta < 48* ONE_HOUR) {
            formatTime="昨天";
        }
        else if (delta < 30* ONE_DAY) {
            long days = toDays(delta);
            formatTime=(days <= 0 ? 1 : days)+ONE_DAY_AGO;
        }else if (delta < 12* 4* ONE_WEEK) {
            long months = toMonths(delta);
            formatTime=(months <= 0 ? 1 : months)+ONE_MONTH_AGO;
        }else {
            long years = toYears(delta);
            formatTime=(years <= 0 ? 1 : years)+ONE_YEAR_AGO;
        }
        return formatTime;
    }


    /**
     * Each step truncates by integer division from the previous unit, so partial units are dropped
     * at every level.
     */
    private static long toSeconds(long date){
        return date/1000L;
    }

    private static long toMinutes(long date){
        return toSeconds(date)/60L;
    }

    private static long toHours(long date){
        return toMinutes(date)/60L;
    }

    private static long toDays(long date){
        return toHours(date)/24L;
    }

    private static long toMonths(long date){
        return toDays(date)/30L;
    }

    private static long toYears(long date){
        return toMonths(date)/12L;
    }


}
