// Stands in for Fast Android Networking's error.ANError.
package com.androidnetworking.error;

/**
 * Why a download failed.
 */
public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    /**
     * No error code, body or detail here, unlike the library's ANError.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
