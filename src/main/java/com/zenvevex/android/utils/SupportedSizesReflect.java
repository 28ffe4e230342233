/*
 * Reads a Camera.Parameters object's supported picture or preview sizes by looking up the public
 * no-argument getter by name and invoking it. Any failure to look up, access or invoke it is
 * printed and turned into a null result, so callers must check for null as well as for an empty
 * list.
 */
package com.zenvevex.android.utils;

import android.hardware.Camera;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Reads a camera's supported sizes through reflection; null when the method is missing or fails.
 */
public class SupportedSizesReflect {

    public static List<Camera.Size> getSupportedPictureSizes(Camera.Parameters parameters) {
        return getSupportedSizes(parameters, "getSupportedPictureSizes");
    }

    public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters parameters) {
        return getSupportedSizes(parameters, "getSupportedPreviewSizes");
    }

    @SuppressWarnings("unchecked")
    private static List<Camera.Size> getSupportedSizes(Camera.Parameters parameters, String methodName) {
        try {
            Method method = Camera.Parameters.class.getMethod(methodName);
            return (List<Camera.Size>) method.invoke(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
