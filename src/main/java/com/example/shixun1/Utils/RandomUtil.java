package com.example.shixun1.Utils;

import java.util.Random;

public class RandomUtil{
    /**
     * _iMaxNum must not be below _iMinNum, or nextInt throws. For min 1 and max 10: nextInt gives
     * 0..9, then + 1 gives 1..10, each equally likely.
     */
    public static int getRandomNum(int _iMinNum, int _iMaxNum){
        Random rand = new Random();
        return rand.nextInt(_iMaxNum - _iMinNum + 1) + _iMinNum;
    }
    // 生成固定长度的随机字符串 直接指定长度即可
    public static String getRandomString(int length) {
        // 62 characters, each equally likely per position.
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();

        StringBuffer sb = new StringBuffer();

        // A length of zero or less returns an empty string.
        for(int i = 0; i < length; ++i) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }

        return sb.toString();
    }
}
