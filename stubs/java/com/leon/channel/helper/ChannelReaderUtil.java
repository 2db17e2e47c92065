// Stand-in for VasDolly's channel reader (com.leon.channel:helper, not served): a channel package
// carries its channel text as the comment of the APK's zip directory; no comment, no channel.
package com.leon.channel.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    /** The channel written into this app's APK, or null. */
    public static String getChannel(Context context) {
        // Reads the raw zip comment only; VasDolly also checks the APK signing block.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
