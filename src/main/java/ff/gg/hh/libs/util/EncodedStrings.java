/*
 * Exposes a set of fixed strings stored encrypted, each returned by its own static method. Each of
 * the 21 methods passes a Base64 ciphertext, the same second argument and the same byte array to
 * CipherUtils.decrypt, and returns the result as is. Nothing is cached, so every call decrypts
 * again, and failure handling depends on CipherUtils. The methods share no state, so they can be
 * called in any order.
 */
package ff.gg.hh.libs.util;

import ff.gg.hh.libs.common.crypto.CipherUtils;

public class EncodedStrings {
    /**
     * The key bytes come from String.getBytes with the platform charset, which makes no difference
     * for these ASCII digits.
     */
    public static String getEncryptedValue01() {
        return CipherUtils.decrypt("HQZH+r3hT/OUgs/lsRrWEArH0yGwtWRnABbD6a/zucdvsCR4J0b6UA==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue02() {
        return CipherUtils.decrypt("fqXDu1Gbc1GPz8bWoFVl3g==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue03() {
        return CipherUtils.decrypt("UrlI+FcA9qE9b/18g9uwBQ==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue04() {
        return CipherUtils.decrypt("YrG+GY3BG5Fx809HZLr1/3SkwVrx/osSX6bEZkhFBFSjhKOOY44qPg==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue05() {
        return CipherUtils.decrypt("qbVohuZIxlaZxpU6kwIJX/bDXLBnHYDG",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue06() {
        return CipherUtils.decrypt("FGqfA+HK7I3gPo9F9NOg7O7DFvtwOsf+0XWNAwJQdhsGk3KyA6EM5g==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue07() {
        return CipherUtils.decrypt("XaDVqjXPng3khT+cYpRC8nvwKSGR3tpBA1i6tpBw+PM=",
                "android",
                "20151110".getBytes());
    }

    /**
     * Its ciphertext is identical to that of getEncryptedValue12, so both return the same string.
     */
    public static String getEncryptedValue08() {
        return CipherUtils.decrypt("IEcKqF4K1IuYS3inTaRhwrSYeihPSRgFOg0wDiLyTxTsMiGz+nFgOA==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue09() {
        return CipherUtils.decrypt("GSRiOGO6Xu3uOTsPR5LyHrcBf49/VkaMkB+/piLZeIA6XHBk3p0iLA==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue10() {
        return CipherUtils.decrypt("EXytbkS/YpSRxAYoqf6k6C6lZVuWL6thezL22Mwp+/5PljJdbX1wLA==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue11() {
        return CipherUtils.decrypt("BGC9WbkWLp3nU1TfZOidHQ==",
                "android",
                "20151110".getBytes());
    }

    /**
     * Same input as getEncryptedValue08, so the same result.
     */
    public static String getEncryptedValue12() {
        return CipherUtils.decrypt("IEcKqF4K1IuYS3inTaRhwrSYeihPSRgFOg0wDiLyTxTsMiGz+nFgOA==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue13() {
        return CipherUtils.decrypt("JYXODIJnff4BcDgUKfLEXbSmAEqiVByNW1G3JgatrHo1/n6QQyENUw==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue14() {
        return CipherUtils.decrypt("jyZCaR3l4x2O9S74eSW8zpRiWr82DKPMeHdMwz41oaiC3MJNZ+ZalQ==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue15() {
        return CipherUtils.decrypt("G7GbIgPyHoHD7b19cp4VoTKcCDrgbw65AEK7gNm1x/lkiaL7Hj893w==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue16() {
        return CipherUtils.decrypt("QgBe2VBvGel2c8mhe2+hVSHKDiuXm5s9ZR7RkVjxhBUAqNZWp+vgTw==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue17() {
        return CipherUtils.decrypt("a6w7fZNz4NOQfk01ECPloeleMJck6mLB3lI/B4qm5Z8a6wbKaLv6GQ==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue18() {
        return CipherUtils.decrypt("adhgT5KQ9/jDct4df7QCJrZaX7nKshuxNC9WBipu1BHr6SQuqlQVng==",
                "android",
                "20151110".getBytes());
    }

    /**
     * Its ciphertext is identical to that of getEncryptedValue20, so both return the same string.
     */
    public static String getEncryptedValue19() {
        return CipherUtils.decrypt("f+1WaxYQ3y3+ze8a+hDHFBoLe/F9qjZQKUdTaBjHM2f3g53xBT7vpQ==",
                "android",
                "20151110".getBytes());
    }

    /**
     * Same input as getEncryptedValue19, so the same result.
     */
    public static String getEncryptedValue20() {
        return CipherUtils.decrypt("f+1WaxYQ3y3+ze8a+hDHFBoLe/F9qjZQKUdTaBjHM2f3g53xBT7vpQ==",
                "android",
                "20151110".getBytes());
    }

    public static String getEncryptedValue21() {
        return CipherUtils.decrypt("W7/2uPabsl67qeDgCN+pzPykEL6r8Gm+/iV1IuifQ5C8mpQpwjNPWA==",
                "android",
                "20151110".getBytes());
    }
}
