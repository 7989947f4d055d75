/*
 * Helpers for splitting a delimited string into trimmed items and for cutting a schedule timestamp
 * down to hours and minutes.
 */
package com.ixmetra.passionfruit.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringUtil {

    public static List<String> stringToList(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) return list;
        // separator is a regular expression, so "," works as is, while "|" or "." must be escaped;
        // items are trimmed and blank ones dropped, e.g. " a, ,b " with "," gives [a, b].
        for (String item : str.split(separator)) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为 "HH:mm"；格式不符时原样返回
     */
    public static String getLiveSchedulesDateStringFormat(String date) {
        if (TextUtils.isEmpty(date)) return "";
        try {
            // parse reads from the start of the string and ignores any trailing text; a value
            // whose time part is 19:30:00 gives "19:30".
            return new SimpleDateFormat("HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
