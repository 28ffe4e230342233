package com.zenvevex.android.utils;

/**
 * Image selector configuration; only Constant names it, and nothing sets anything on it.
 */
public class ImgSelConfig {
}
