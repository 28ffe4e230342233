/*
 * Reads at most the first 12 bytes of the file and compares them with the signatures of five image
 * formats; a read failure counts as unsupported.
 */
package com.zenvevex.android.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Checks a picked image by its first bytes, since a file copied from a content Uri may have no
 * extension.
 */
public class FileTypeChecker {

    /**
     * 是否为支持的图片: jpg, png, gif, bmp, webp
     */
    public static boolean isFileTypeAvailable(String path) {
        byte[] head = new byte[12];
        int length;
        try (InputStream in = new FileInputStream(path)) {
            // read may fill fewer than 12 bytes, and it returns -1 for an empty file, which
            // Math.max below turns into an empty string.
            length = in.read(head);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (length >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return true;// jpg
        }
        // ISO-8859-1 maps each byte to the char of the same value, so startsWith compares raw
        // bytes; the WebP test checks bytes 8 to 11.
        String text = new String(head, 0, Math.max(length, 0), StandardCharsets.ISO_8859_1);
        return text.startsWith("\u0089PNG")
                || text.startsWith("GIF8")
                || text.startsWith("BM")
                || (text.startsWith("RIFF") && text.startsWith("WEBP", 8));
    }
}
