/*
 * Picks a random integer from an inclusive range.
 */
package com.example.luhe.fydclient.util;

import java.util.Random;

/**
 * 数字工具
 */
public class MathUtil {

    /**
     * min 到 max 之间（含两端）的随机整数
     */
    public static int getRandomNumber(int max, int min) {
        // max must be at least min because nextInt needs a positive bound; for example max 5 and
        // min 3 give nextInt(3) + 3, which is 3 to 5.
        return new Random().nextInt(max - min + 1) + min;
    }
}
