/*
 * Combines two 16 bit PCM WAV files sample by sample into a new WAV with the voice's rate and
 * channel count. WavReader parses each input, walking its RIFF chunks up to the start of the
 * samples. syncMixWav then writes a header sized for the longer input and streams one output frame
 * at a time, interpolating the music between two neighbouring frames and adding the voice.
 * wavHeader and HEADER_SIZE are also used by the recorder and the MP3 decoder for their own files.
 */
package com.zalvarel.lmp3recorder.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Mixes a music WAV and a voice WAV (16 bit PCM) into a third WAV in the voice's format. Samples
 * are summed and clipped; the shorter file is padded with silence. Music of another sample rate or
 * channel count is resampled and down- or up-mixed to the voice's format.
 */
public class SoundMixer {
    public static final int HEADER_SIZE = 44;

    private File musicFile;
    private File voiceFile;
    private File outFile;

    public SoundMixer(File musicWav, File voiceWav, File outWav) {
        this.musicFile = musicWav;
        this.voiceFile = voiceWav;
        this.outFile = outWav;
    }

    /**
     * Mixes on the calling thread and returns when the output file is written.
     */
    public void syncMixWav() {
        WavReader music = null;
        WavReader voice = null;
        OutputStream out = null;
        try {
            music = new WavReader(musicFile);
            voice = new WavReader(voiceFile);
            int rate = voice.sampleRate;
            int channels = voice.channels;
            // Music frames once converted to the voice's sample rate.
            long musicFrames = music.frames * rate / music.sampleRate;
            long frames = Math.max(voice.frames, musicFrames);
            out = new BufferedOutputStream(new FileOutputStream(outFile), 64 * 1024);
            // The data size is known before mixing starts, since each output frame is channels
            // samples of 2 bytes.
            out.write(wavHeader(rate, channels, frames * channels * 2));
            short[] voiceFrame = new short[channels];
            short[] musicFrame = new short[channels];
            short[] zero = new short[channels];
            // Linear resampling: the music position of output frame i is i * musicRate / rate.
            short[] prev = new short[music.channels];
            short[] next = new short[music.channels];
            // nextIndex is the index of the music frame held in next; -1 means none has been read
            // yet.
            long nextIndex = -1;
            for (long i = 0; i < frames; i++) {
                if (i < voice.frames) {
                    voice.readFrame(voiceFrame);
                } else {
                    voiceFrame = zero;
                }
                long pos = i * music.sampleRate;
                long index = pos / rate;
                // frac is the weight given to next, e.g. 48000 Hz music with a 44100 Hz voice at i
                // = 10 gives pos 480000, index 10 and frac 39000 / 44100, about 0.88.
                float frac = (float) (pos % rate) / rate;
                // Swaps the two buffers and reads one frame per pass until prev holds frame index
                // and next holds frame index + 1. When the music rate is higher it runs more than
                // once and the frames in between are skipped; when it is lower it often doesn't
                // run and the same pair is reused.
                while (nextIndex < index + 1) {
                    short[] t = prev;
                    prev = next;
                    next = t;
                    // Past the end of the music zeros are supplied, so the music fades to silence
                    // over the last interpolated frame and then stays silent.
                    if (nextIndex + 1 < music.frames) {
                        music.readFrame(next);
                    } else {
                        Arrays.fill(next, (short) 0);
                    }
                    nextIndex++;
                }
                for (int c = 0; c < channels; c++) {
                    musicFrame[c] = (short) Math.round(channelOf(prev, c, channels) * (1 - frac) + channelOf(next, c, channels) * frac);
                }
                for (int c = 0; c < channels; c++) {
                    // The sum is taken in int, e.g. 30000 + 10000 = 40000, which is clipped to
                    // 32767 instead of wrapping around to a negative sample.
                    int sum = voiceFrame[c] + musicFrame[c];
                    if (sum > Short.MAX_VALUE) {
                        sum = Short.MAX_VALUE;
                    } else if (sum < Short.MIN_VALUE) {
                        sum = Short.MIN_VALUE;
                    }
                    out.write(sum & 0xff);
                    out.write((sum >> 8) & 0xff);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(music);
            close(voice);
            close(out);
        }
    }

    /**
     * The sample of output channel c taken from a music frame: the same channel, the mean of all
     * channels for mono output, or the first channel for a mono source.
     */
    private static float channelOf(short[] frame, int c, int channels) {
        // e.g. stereo music mixed into a mono voice gives (left + right) / 2, and mono music into
        // a stereo voice gives its one channel for both; any other mismatch uses channel c modulo
        // the source channel count.
        if (frame.length == channels) {
            return frame[c];
        }
        if (channels == 1) {
            float sum = 0;
            for (short s : frame) {
                sum += s;
            }
            return sum / frame.length;
        }
        return frame[c % frame.length];
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The 44 byte header of a 16 bit PCM WAV file holding dataLength bytes of samples.
     */
    public static byte[] wavHeader(int sampleRate, int channels, long dataLength) {
        byte[] header = new byte[HEADER_SIZE];
        putString(header, 0, "RIFF");
        // The RIFF size counts everything after its first 8 bytes: the remaining 36 header bytes
        // plus the data.
        putInt(header, 4, (int) (dataLength + 36));
        putString(header, 8, "WAVE");
        putString(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, sampleRate);
        // Byte rate and block align follow from 2 bytes per sample, e.g. 44100 Hz mono gives 88200
        // bytes per second and 2 bytes per frame.
        putInt(header, 28, sampleRate * channels * 2);
        putShort(header, 32, channels * 2);
        putShort(header, 34, 16);
        putString(header, 36, "data");
        putInt(header, 40, (int) dataLength);
        return header;
    }

    private static void putString(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        putShort(b, off, v);
        putShort(b, off + 2, v >> 16);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    /**
     * Reads the frames of a 16 bit PCM WAV file one by one, after its "fmt " and "data" chunks.
     */
    private static class WavReader implements Closeable {
        int sampleRate;
        int channels;
        long frames;
        private InputStream in;
        private byte[] frame;

        WavReader(File file) throws IOException {
            in = new BufferedInputStream(new FileInputStream(file), 64 * 1024);
            byte[] b = new byte[12];
            readFully(b, 12);
            long offset = 12;
            long dataLength = 0;
            while (true) {
                readFully(b, 8);
                offset += 8;
                String id = new String(b, 0, 4, "US-ASCII");
                long size = getInt(b, 4) & 0xffffffffL;
                if (id.equals("fmt ")) {
                    // Only the channel count (bytes 2 and 3) and the sample rate (bytes 4 to 7)
                    // are taken from the chunk, and samples are always read as 16 bit.
                    byte[] fmt = new byte[(int) size];
                    readFully(fmt, fmt.length);
                    channels = getShort(fmt, 2);
                    sampleRate = getInt(fmt, 4);
                    // Chunks are padded to an even length, so an odd size is followed by one pad
                    // byte.
                    if (size % 2 == 1) {
                        in.skip(1);
                    }
                    offset += size + size % 2;
                } else if (id.equals("data")) {
                    dataLength = size;
                    break;
                } else {
                    // Other chunks are skipped along with their pad byte, and offset keeps
                    // counting the bytes consumed so the start of the data is known.
                    in.skip(size + size % 2);
                    offset += size + size % 2;
                }
            }
            // The data size comes from the header, but never past the end of the file.
            long available = file.length() - offset;
            // e.g. a header that declares 1000000 data bytes in a file with only 500000 after the
            // data chunk header is cut to 500000; a negative available keeps the declared size.
            if (dataLength > available && available >= 0) {
                dataLength = available;
            }
            frame = new byte[channels * 2];
            // The frame count rounds down, so a partial frame at the end is never read.
            frames = dataLength / frame.length;
        }

        void readFrame(short[] out) throws IOException {
            readFully(frame, frame.length);
            for (int c = 0; c < out.length; c++) {
                out[c] = (short) getShort(frame, c * 2);
            }
        }

        private void readFully(byte[] b, int length) throws IOException {
            int read = 0;
            while (read < length) {
                int n = in.read(b, read, length - read);
                if (n < 0) {
                    throw new IOException("Unexpected end of WAV file");
                }
                read += n;
            }
        }

        private static int getShort(byte[] b, int off) {
            // The result is sign-extended: the high byte is left unmasked, so its sign carries
            // into the returned int.
            return (short) ((b[off] & 0xff) | (b[off + 1] << 8));
        }

        private static int getInt(byte[] b, int off) {
            return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | (b[off + 3] << 24);
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
