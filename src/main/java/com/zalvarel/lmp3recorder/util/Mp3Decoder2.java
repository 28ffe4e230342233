/*
 * Turns an MP3 into a WAV with the same base name, piece by piece. Each nextStep() call decodes
 * about as much audio as wall time has passed since the previous call, appends the samples and
 * refreshes the header. The caller may close() the files between steps; open() then reopens them,
 * seeks the WAV back to the end of its data and skips the MP3 frames already counted in frames,
 * decoding the last few of them again in a new decoder. nextStep() and close() are synchronized on
 * the instance because both use the open streams.
 */
package com.zalvarel.lmp3recorder.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Decodes an MP3 file into a 16 bit PCM WAV file beside it, a step at a time, so decoding can keep
 * pace with a recording. The WAV header is rewritten after every step, so the file is complete up
 * to the last step; the step that reaches the end of the MP3 finishes it.
 */
public class Mp3Decoder2 {
    /**
     * How many of the already written frames a new decoder decodes again, without writing them,
     * when the MP3 is reopened.
     */
    private static final int REFILL_FRAMES = 10;

    private File mp3File;
    private File wavFile;
    private Bitstream bitstream;
    private Decoder decoder;
    private RandomAccessFile wav;
    // MP3 frames decoded and WAV sample bytes written so far.
    private int frames;
    private long dataLength;
    // Format of the decoded samples, known from the first frame on.
    private int sampleRate = 44100;
    private int channels = 1;
    private long lastStepTime;
    private volatile boolean isDecoding;
    private boolean isFinished;

    public Mp3Decoder2(File mp3) {
        this.mp3File = mp3;
        String name = mp3.getName();
        int dot = name.lastIndexOf('.');
        // The WAV name replaces the last extension, e.g. song.mp3 becomes song.wav; a name with no
        // dot, or with only a leading dot, just gets .wav appended.
        wavFile = new File(mp3.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".wav");
    }

    public File getWavFile() {
        return wavFile;
    }

    /**
     * Whether a step is running now.
     */
    public boolean isDecoding() {
        return isDecoding;
    }

    /**
     * Decodes the audio of the time passed since the previous step (1 s at least) and appends it
     * to the WAV file. Returns the milliseconds the step took; 0 once the MP3 is fully decoded.
     */
    public synchronized long nextStep() {
        long begin = System.currentTimeMillis();
        if (isFinished) {
            return 0;
        }
        isDecoding = true;
        // The first step decodes 1 s; later steps decode the wall time since the previous step, at
        // least 1 s, e.g. a call 2500 ms after the last one decodes about 2500 ms of audio.
        long stepMs = lastStepTime == 0 ? 1000 : Math.max(1000, begin - lastStepTime);
        lastStepTime = begin;
        try {
            open();
            long decodedMs = 0;
            while (decodedMs < stepMs) {
                Header header = bitstream.readFrame();
                // readFrame returns null at the end of the stream, which marks the decoding as
                // finished.
                if (header == null) {
                    isFinished = true;
                    break;
                }
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                bitstream.closeFrame();
                frames++;
                sampleRate = output.getSampleFrequency();
                channels = output.getChannelCount();
                short[] samples = output.getBuffer();
                int length = output.getBufferLength();
                // Each sample is written little-endian, low byte first, e.g. 0x1234 becomes the
                // bytes 0x34 then 0x12.
                byte[] bytes = new byte[length * 2];
                for (int i = 0; i < length; i++) {
                    bytes[i * 2] = (byte) samples[i];
                    bytes[i * 2 + 1] = (byte) (samples[i] >> 8);
                }
                wav.write(bytes);
                dataLength += bytes.length;
                // Samples divided by channels gives sample frames, e.g. 2304 stereo samples at
                // 44100 Hz add 1152 * 1000 / 44100 = 26 ms after integer division.
                decodedMs += length / channels * 1000L / sampleRate;
            }
        } catch (IOException | BitstreamException | DecoderException e) {
            e.printStackTrace();
            // Any decoding or file error ends decoding for good, and the header is still written
            // below for the data written so far.
            isFinished = true;
        }
        try {
            if (wav != null) {
                wav.seek(0);
                wav.write(SoundMixer.wavHeader(sampleRate, channels, dataLength));
                // Writing the header left the position at byte 44, so it is moved back to the end
                // of the data for the next append.
                wav.seek(SoundMixer.HEADER_SIZE + dataLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isFinished) {
            close();
        }
        isDecoding = false;
        return System.currentTimeMillis() - begin;
    }

    /**
     * Opens the WAV file (emptied at the first step) and the MP3; a reopened MP3 skips the frames
     * already decoded.
     */
    private void open() throws IOException, BitstreamException, DecoderException {
        if (wav == null) {
            wav = new RandomAccessFile(wavFile, "rw");
            // frames is 0 only before anything was decoded, so a reopened WAV keeps the data
            // already written.
            if (frames == 0) {
                wav.setLength(0);
                wav.write(new byte[SoundMixer.HEADER_SIZE]);
            }
            wav.seek(SoundMixer.HEADER_SIZE + dataLength);
        }
        if (bitstream == null) {
            bitstream = new Bitstream(new BufferedInputStream(new FileInputStream(mp3File)));
            // The layer decoders keep the stream they first read from, so a new stream needs a new
            // decoder. It decodes the last frames again, unwritten, to refill its buffers.
            decoder = new Decoder();
            for (int i = 0; i < frames; i++) {
                Header header = bitstream.readFrame();
                // Only the last REFILL_FRAMES skipped frames are decoded, e.g. with frames = 50 it
                // decodes frames 40 to 49 and only reads past frames 0 to 39.
                if (i >= frames - REFILL_FRAMES) {
                    decoder.decodeFrame(header, bitstream);
                }
                bitstream.closeFrame();
            }
        }
    }

    /**
     * Releases the open files. It may be called any number of times; a later step opens them again
     * and goes on where decoding stopped.
     */
    public synchronized void close() {
        if (bitstream != null) {
            try {
                bitstream.close();
            } catch (BitstreamException e) {
                e.printStackTrace();
            }
            bitstream = null;
        }
        if (wav != null) {
            try {
                wav.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            wav = null;
        }
    }
}
