/*
 * Random-number and percentage helpers built on java.util.Random and Math.random.
 */
package ad.privacy;

import java.util.Random;

public class NumberUtils {

    /**
     * [min, max] 范围上的随机数
     */
    public static int randomInt(int min, int max) {
        Random random = new Random();
        // Adding one makes max inclusive: randomInt(3, 5) draws nextInt(3) in 0..2 and returns
        // 3..5. If max is below min, the bound is zero or negative and nextInt throws.
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * 概率命中计算
     */
    public static boolean isHitPercent(Integer percent) {
        // The draw runs 1..100, so percent 30 hits about 30% of the time. A null percent throws on
        // unboxing.
        return (int) (Math.random() * 100 + 1) <= percent;
    }

    /**
     * 百分数转比例
     */
    public static double percentToRatio(int percent) {
        if (percent <= 0) {
            return percent;
        }
        return percent / 100.0;
    }
}
