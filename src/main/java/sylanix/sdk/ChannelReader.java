/*
 * Reads a channel string from JSON stored as the comment of the app's own APK zip file. getChannel
 * caches the channel for the process, and readApkJson caches the parsed JSON per package name.
 * readZipComment finds the comment by scanning the end of the file. Any failure leaves an empty
 * JSONObject, so the channel becomes an empty string.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

import org.json.JSONObject;

public class ChannelReader {
    private static final Map<String, JSONObject> apkjson = new HashMap<String, JSONObject>();
    private static String channel;
    private static volatile boolean isInit = false;

    public static final String getChannel(Context context) {
        if (isInit) {
            return channel;
        } else {
            synchronized (ChannelReader.class) {
                if (isInit) {
                    return channel;
                } else {
                    // The flag is set only after channel is assigned, so the unsynchronized
                    // volatile read above never returns an unset channel.
                    channel = ChannelReader.readApkJson(context).optString("c");
                    if (!TextUtils.isEmpty(channel))
                        channel = channel.trim();
                    isInit = true;
                }
            }
            return channel;
        }
    }

    // Reads the comment stored in the zip's end-of-central-directory record
    private static String readZipComment(String filePath) {
        RandomAccessFile apkbin = null;
        try {
            apkbin = new RandomAccessFile(filePath, "r");
            // Scan backwards from the last offset where the 22-byte fixed record could start, down
            // to 65536 bytes earlier; for a 100,000-byte file that is offsets 99,978 down to
            // 34,442.
            long length = apkbin.length() - 22L;
            if (length < 0L)
                throw new ZipException("File too short to be a zip file: " + apkbin.length());
            long val = length - 65536L;
            long maxCommentStart = val >= 0L ? val : 0L;

            String comment;
            int commentLen;
            do {
                apkbin.seek(length);
                // The signature is stored little-endian, so the big-endian readInt is
                // byte-reversed before the comparison.
                if (Integer.reverseBytes(apkbin.readInt()) == 101010256) {
                    byte[] header = new byte[18];
                    apkbin.readFully(header);
                    // Bytes 16 and 17 after the signature hold the comment length, low byte first;
                    // bytes 0x2A and 0x01 give 298, and a length of zero means no comment.
                    commentLen = (header[16] & 255) | (header[17] & 255) << 8;
                    if (commentLen <= 0) {
                        return null;
                    }

                    byte[] commentBytes = new byte[commentLen];
                    apkbin.readFully(commentBytes);
                    comment = new String(commentBytes, "UTF-8");
                    return comment;
                }

                --length;
            } while (length >= maxCommentStart);

            throw new ZipException("EOCD not found; not a zip file?");
        } catch (Exception e) {
            return null;
        } finally {
            if (apkbin != null) {
                try {
                    apkbin.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static final JSONObject readApkJson(Context context) {
        String key = context.getPackageName();
        JSONObject json = apkjson.get(key);
        if (json == null) {
            synchronized (apkjson) {
                json = apkjson.get(key);
                if (json == null) {
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        String comment = readZipComment(packageInfo.applicationInfo.sourceDir);
                        if (!TextUtils.isEmpty(comment)) {
                            json = new JSONObject(comment);
                        }
                    } catch (Exception ignored) {
                    }

                    // Bad or missing JSON is cached as an empty object, so the file is not read
                    // again for this package.
                    if (json == null) {
                        json = new JSONObject();
                    }

                    apkjson.put(key, json);
                }
            }
        }

        return json;
    }
}
