/*
 * Wraps media format details: bit rate, size, start time and duration as strings, plus an integer
 * probe score, stream count and program count.
 */
package com.zenvevex.android.entity;

public class QiNiuVedio{
    public FormatVedio format;
    public class FormatVedio{
        public String bit_rate;
        public int probe_score;
        public String format_name;
        public String format_long_name;
        public String size;
        public int nb_streams;
        public String start_time;
        public String duration;
        public int nb_programs;
    }

}
