/*
 * Computes a file's MD5 as 32 lower-case hex characters, reading the file in 8 KB blocks. When the
 * file cannot be opened or read, it logs the error and returns an empty string.
 */
package com.norlatix.upgrade;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
    // lower-case hex digest of the file; "" when it can't be read
    public static String md5sum(Context context, String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // b & 0xff makes the byte unsigned so each byte prints as two digits: byte -1
                // gives ff rather than ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.LogE(context, "md5sum:" + e.toString());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
