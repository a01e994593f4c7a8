package com.lz.localgameqslx.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random mRandom = new Random();

    /**
     * A random int in [min, max], both ends included.
     */
    public static int getRandom(int min, int max) {
        return min + mRandom.nextInt(max - min + 1);
    }

    /**
     * A random positive int whose number of digits is in [minDigits, maxDigits]; each digit count
     * is equally likely. For (1, 2): 1–9 or 10–99.
     */
    public static int getRandomFromWeiShu(int minDigits, int maxDigits) {
        int digits = getRandom(minDigits, maxDigits);
        int low = (int) Math.pow(10, digits - 1);
        int high = (int) Math.pow(10, digits) - 1;
        return getRandom(low, high);
    }
}
