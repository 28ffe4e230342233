package com.zenvevex.android.utils;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    /**
     * Shared static list of selected image paths; every caller reads and changes the same
     * instance.
     */
    public static List<String> imageList=new ArrayList<>(); //选中图片列表
    public static ImgSelConfig config;
}
