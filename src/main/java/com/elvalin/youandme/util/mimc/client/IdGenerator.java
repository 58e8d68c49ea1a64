package com.elvalin.youandme.util.mimc.client;

import java.util.Random;

public class IdGenerator {

    /**
     * Chosen once per class load, so the prefix "aB3x9-" gives ids "aB3x9-0", "aB3x9-1" and so on.
     */
    private static String prefix = randomString(5) + "-";
    private static long counter = 0;

    public synchronized static String nextId() {
        return prefix + Long.toString(counter++);
    }

    public static String randomString(int length) {
        if (length < 1) {
            return null;
        }
        Random randGen = new Random();
        StringBuffer sb = new StringBuffer();
        // 72 characters with the digits listed twice, so nextInt(72) reaches every one and digits
        // are twice as likely.
        String alphaNum = "0123456789abcdefghijklmnopqrstuvwxyz" +
                "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        for (int i = 0; i < length; i++) {
            sb.append(alphaNum.charAt(randGen.nextInt(72)));
        }
        return sb.toString();
    }
}
