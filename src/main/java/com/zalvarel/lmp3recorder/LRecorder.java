package com.zalvarel.lmp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zalvarel.lmp3recorder.util.SoundMixer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file (44100 Hz, mono, 16 bit PCM) on a worker thread. The
 * header is written with its sizes when recording stops.
 */
public class LRecorder {
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;

    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean isRecording;
    private volatile boolean isPaused;

    public void start(final File out) {
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        isRecording = true;
        isPaused = false;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile wav = null;
                try {
                    wav = new RandomAccessFile(out, "rw");
                    wav.setLength(0);
                    // Placeholder for the header, written once the data size is known.
                    wav.write(new byte[SoundMixer.HEADER_SIZE]);
                    long dataLength = 0;
                    byte[] buffer = new byte[bufferSize];
                    // The microphone keeps running while paused; what it reads then is dropped.
                    while (isRecording || isPaused) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read > 0 && isRecording) {
                            wav.write(buffer, 0, read);
                            dataLength += read;
                        }
                    }
                    wav.seek(0);
                    wav.write(SoundMixer.wavHeader(SAMPLE_RATE, CHANNELS, dataLength));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (wav != null) {
                        try {
                            wav.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        recordThread.start();
    }

    public void pause() {
        // isPaused is set first, so the worker never sees both flags clear and finishes the file.
        if (isRecording) {
            isPaused = true;
            isRecording = false;
        }
    }

    public void resume() {
        // isRecording is set first, for the same reason.
        if (isPaused) {
            isRecording = true;
            isPaused = false;
        }
    }

    /**
     * Stops recording and returns once the WAV file is complete. Further calls do nothing.
     */
    public void stop() {
        if (audioRecord == null) {
            return;
        }
        isRecording = false;
        isPaused = false;
        audioRecord.stop();
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioRecord.release();
        audioRecord = null;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPaused() {
        return isPaused;
    }
}
