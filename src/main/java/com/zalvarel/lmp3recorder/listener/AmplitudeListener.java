/*
 * Callback receiving a maximum amplitude reading as a float.
 */
package com.zalvarel.lmp3recorder.listener;

public interface AmplitudeListener {
    void onAmplitude(float maxAmplitude);
}
