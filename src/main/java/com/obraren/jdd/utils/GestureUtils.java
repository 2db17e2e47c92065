/*
 * Geometry and hashing helpers for a pattern-lock gesture. They convert dimension strings to
 * pixels, test whether a touch lies inside a cell's circle, measure drag distance and direction,
 * and turn the ordered list of touched cells into a SHA-1 digest. matchesTouchPoints recomputes
 * that digest for a new gesture and compares it byte for byte with a stored one, so only the same
 * cells in the same order match.
 */
package com.obraren.jdd.utils;

import android.content.Context;
import android.content.res.Resources;

import com.obraren.jdd.widget.PatternCell;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class GestureUtils {

    /**
     * 解析以 dip、px 或 @资源id 表示的尺寸，返回像素值
     */
    @Deprecated
    public static int parseDimension(Context context, String demension) {
        // Suffixes are checked in the order dip, px, @. For example, "12dip" becomes dpToPx(12),
        // "30px" becomes 30 after truncation, and "@123" reads the dimension resource with id 123.
        // A malformed number throws NumberFormatException.
        if (demension.contains("dip")) {
            float parsed = Float.valueOf(demension.substring(0, demension.indexOf("dip")));
            return dpToPx(context, parsed);
        } else if (demension.contains("px")) {
            float parsed = Float.valueOf(demension.substring(0, demension.indexOf("px")));
            return (int) parsed;
        } else if (demension.contains("@")) {
            Resources resources = context.getResources();
            Integer id = Integer.valueOf(demension.replace("@", ""));
            return (int) resources.getDimension(id);
        }

        throw new IllegalArgumentException("can not use wrap_content or match_parent or fill_parent or others' illegal parameter");
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    /**
     * 判断一个点是否在圆内
     *
     * @param px      点的 x 坐标
     * @param py      点的 y 坐标
     * @param radius  圆的半径
     * @param cx      圆心的 x 坐标
     * @param cy      圆心的 y 坐标
     * @param leffset 坐标偏移量
     */
    public static boolean isPointInCircle(float px, float py, float radius, float cx, float cy, float leffset) {
        //在原坐标的基础上加上偏移量
        float dx = px - cx + leffset;
        // leffset is added on both axes, which shifts the circle centre by -leffset in x and y.
        // The test is strict, so a point exactly on the rim counts as outside. For example,
        // (10,10) against centre (0,0) and radius 15 gives a distance of about 14.14, so it is
        // inside.
        float dy = py - cy + leffset;
        if (Math.sqrt(dx * dx + dy * dy) < radius) return true; //点到圆心的距离小于半径，说明点在圆内

        return false;
    }

    /**
     * 判断手指 seek 点到 start 点的移动距离
     */
    public static float distance(float startX, float startY, float seekX, float seekY) {
        float dx = seekX - startX;
        float dy = seekY - startY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 解得 seek 点到 start 点的连接线与 x 轴正方向的夹角 a
     */
    public static float angleFromX(float startX, float startY, float seekX, float seekY, float distance) {
        float dx = seekX - startX;
        // acos yields 0 to 180 degrees, not a signed angle: dx=3 with distance 5 gives about
        // 53.13. A distance of 0 makes the result NaN.
        return (float) Math.toDegrees(Math.acos(dx / distance));
    }

    /**
     * 解得 seek 点到 start 点的连接线与 y 轴正方向的夹角 b
     */
    public static float angleFromY(float startX, float startY, float seekX, float seekY, float distance) {
        float dy = seekY - startY;
        return (float) Math.toDegrees(Math.acos(dy / distance));
    }

    /**
     * 使用 Sha-1 对触发点进行处理，算法不可用时返回未处理的字节
     */
    public static byte[] hashTouchPoints(List<PatternCell> points) {
        if (points == null) {
            return null;
        }

        final int patternSize = points.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            PatternCell point = points.get(i);
            // Each cell index is narrowed to one byte, so only its low eight bits affect the
            // digest.
            res[i] = (byte) point.getIndex();
        }
        try {
            // The SHA-1 digest is always 20 bytes long. The fallback returns the raw index bytes,
            // whose length equals the pattern size, so for any pattern that is not 20 cells long
            // the two results differ in length.
            return MessageDigest.getInstance("SHA-1").digest(res);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 判断触摸点顺序是否和重新生成的匹配
     */
    public static boolean matchesTouchPoints(List<PatternCell> pattern, byte[] expect) {
        return pattern != null && expect != null && Arrays.equals(expect, hashTouchPoints(pattern));
    }
}
