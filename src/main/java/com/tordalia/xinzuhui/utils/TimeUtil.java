/*
 * Formats the current time with a caller-given SimpleDateFormat pattern, in the default locale and
 * time zone.
 */
package com.tordalia.xinzuhui.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
    public static final String FORMAT_DATA = "yyyy-MM-dd";
    
    public static String getNowTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }
}
