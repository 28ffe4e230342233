/*
 * Parses timestamps in the "yyyy-MM-dd'T'HH:mm:ss.SSSZ" pattern and compares them with the current
 * time. It gives a relative "ago" label and tells whether an end or start time has passed by whole
 * days. Each thread gets its own SimpleDateFormat, because one instance must not be shared between
 * threads. Unparseable input gives a null date, and then each method returns its default.
 */
package com.zenvevex.android.utils;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** 将字符串转成日期文本 */
    private static final ThreadLocal<SimpleDateFormat> dateFormat=new ThreadLocal<SimpleDateFormat>()
    {
        @Override
        protected SimpleDateFormat initialValue() {
            // The Z letter expects a numeric offset such as +0800.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        }
    };

    /**
     * 计算时间到现在已过时间
     * @param createDate 目标时间
     */
    public static String calculate(@NonNull String createDate)
    {
        String calculationTime="";
        Calendar calendar=Calendar.getInstance();
        Date date=stringToDate(createDate);
        if (date==null)
        {
            calculationTime="";
        }
        else
        {
            //相差毫秒数
            long timeSub=calendar.getTimeInMillis()-date.getTime();//(3600000 * 24)一天的毫秒数
            //相差多少天
            int day=(int) (timeSub/(86400000l));
            if (day==0)
            {
                //今天相差多少小时
                int houre=(int)(timeSub/(3600000l));
                if (houre==0)
                {
                    //相差分钟
                    calculationTime=Math.max((timeSub / (60000l)),1)+"分钟前";
                }else{
                    calculationTime=houre+"小时前";
                }
            }else if (day==1)
            {
                calculationTime="昨天";
            }else if (day==2)
            {
                calculationTime="前天";
            }else if (day>2&&day<=10)
            {
                calculationTime=day+"天前";
            }
            else if (day>10)
            {
                // Older than ten days shows the input's own date part before the 'T'.
                calculationTime=createDate.split("T")[0];
            }
        }
        return calculationTime;
    }

    public static boolean compareEndTime(@NonNull String endTime)
    {
        boolean flag=false;
        Calendar calendar=Calendar.getInstance();
        Date date=stringToDate(endTime);
        if (date!=null)
        {
            //相差毫秒数
            long timeSub=calendar.getTimeInMillis()-date.getTime();//(3600000 * 24)一天的毫秒数
            //相差多少天
            int day=(int) (timeSub/(86400000l));
            // True only when the end time is at least one full day in the past; 23 hours past, or
            // an unparseable string, gives false.
            if (day!=0&&day>0)
            {
                flag=true;
            }
        }
        return flag;
    }

    public static boolean compareStartTime(@NonNull String createDate)
    {
        boolean flag=true;
        Calendar calendar=Calendar.getInstance();
        Date date=stringToDate(createDate);
        if (date!=null)
        {
            //相差毫秒数
            long timeSub=calendar.getTimeInMillis()-date.getTime();//(3600000 * 24)一天的毫秒数
            //相差多少天
            int day=(int) (timeSub/(86400000l));
            // False when the start is in the past or less than a day ahead, because truncation
            // turns -0.5 day into 0; true only when it is a full day or more ahead or cannot be
            // parsed.
            if (day>=0)
            {
                flag=false;
            }
        }
        return flag;
    }

    private static Date stringToDate(String target)
    {
        Date time=null;
        try {
            //转换成日期文本
            time =dateFormat.get().parse(target);
        }catch (Exception e)
        {
            // The failure is only printed, and null is returned for the caller to handle.
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 时间转化
     * @param type 日期格式
     * @param time 秒数
     */
    public static String getDateToString(String type, long time){
        SimpleDateFormat format = new SimpleDateFormat(type, Locale.getDefault());
        // The input is in seconds, so it is scaled to the milliseconds that Date expects.
        return format.format(new Date(time * 1000));
    }
}
