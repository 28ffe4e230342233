/*
 * Concatenates MP4 segments without re-encoding: MediaExtractor reads each input's compressed
 * samples and MediaMuxer writes them into one file. Tracks are registered from the first input and
 * keyed as video or audio. Every input is then copied in order, with its timestamps shifted past
 * the end of the input before it. The muxer must get all tracks and the orientation before start,
 * and is stopped and released after the last sample.
 */
package com.zenvevex.android.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class RecordVideoUtils {

    /**
     * 拼接视频: the inputs' samples are written one file after another into outPath. The tracks
     * and rotation come from the first file; every segment is recorded the same way.
     *
     * @param outPath 输出文件
     * @param inputs  MP4 片段, 按顺序
     */
    public static void appendVideo(String outPath, String[] inputs) throws IOException {
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // "video" or "audio" to the muxer's track.
        Map<String, Integer> muxerTracks = new HashMap<>();
        MediaExtractor first = new MediaExtractor();
        first.setDataSource(inputs[0]);
        for (int i = 0; i < first.getTrackCount(); i++) {
            MediaFormat format = first.getTrackFormat(i);
            muxerTracks.put(trackKind(format), muxer.addTrack(format));
        }
        first.release();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(inputs[0]);
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        retriever.release();
        if (rotation != null) {
            muxer.setOrientationHint(Integer.parseInt(rotation));
        }
        // No track can be added after start.
        muxer.start();

        // One 1 MiB buffer is reused for every sample; readSampleData fills it from offset 0.
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Each segment starts after the last sample of the one before it.
        long offsetUs = 0;
        for (String input : inputs) {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(input);
            // Tracks end at different times, so endUs keeps the latest shifted timestamp over all
            // of this input's tracks.
            long endUs = offsetUs;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                Integer track = muxerTracks.get(trackKind(extractor.getTrackFormat(i)));
                if (track == null) {
                    continue;
                }
                extractor.selectTrack(i);
                // readSampleData returns -1 when the selected track has no more samples. Tracks
                // are read one at a time, so all of an input's video samples are written before
                // its audio samples.
                while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                    info.offset = 0;
                    info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                    // Only the sync flag is carried over, as the key-frame flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                    endUs = Math.max(endUs, info.presentationTimeUs);
                    extractor.advance();
                }
                extractor.unselectTrack(i);
            }
            extractor.release();
            // 1/30 s after the last sample.
            offsetUs = endUs + 33333;
        }
        muxer.stop();
        muxer.release();
    }

    private static String trackKind(MediaFormat format) {
        // Any MIME type that is not video counts as audio.
        return format.getString(MediaFormat.KEY_MIME).startsWith("video/") ? "video" : "audio";
    }
}
