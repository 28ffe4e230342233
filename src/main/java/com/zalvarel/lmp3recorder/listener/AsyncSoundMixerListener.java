/*
 * Callbacks reporting a mix's start, its resulting file, or its failure.
 */
package com.zalvarel.lmp3recorder.listener;

import java.io.File;

public interface AsyncSoundMixerListener {
    void onStartMix();

    void onMixDone(File mixedFile);

    void onMixError(Exception e);
}
