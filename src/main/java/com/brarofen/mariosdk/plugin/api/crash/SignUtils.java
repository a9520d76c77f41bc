package com.brarofen.mariosdk.plugin.api.crash;

import java.security.MessageDigest;

class SignUtils
{
    /**
     * MD5 signature (lower-case hex) of the content followed by the key.
     */
    static String sign(String content, String key) throws Exception
    {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest((content + key).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest)
        {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
