/*
 * Holds one falling packet's scaled bitmap, position, fall and spin speeds and bonus;
 * RedPacketView creates, moves, draws and hit-tests these objects.
 */
package com.obraren.jdd.view.RedEnvelope;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Random;

public class RedPacket {
    public Bitmap bitmap;
    public int width, height;
    public float x, y;
    public double fallSpeed;
    public float angle; //角度
    public float spinSpeed; //旋转速度
    public boolean isBonus;
    public int bonus;

    public RedPacket(Context context, Bitmap bitmap, double baseDelay, float maxScale, float minScale, int viewWidth) {
        double scale = Math.random(); //0-1
        // A random scale is kept only inside [minScale, maxScale]; any other draw becomes
        // maxScale. Height keeps the source aspect ratio.
        if(scale < minScale || scale > maxScale) {
            scale = maxScale;
        }
        width = (int)(bitmap.getWidth() * scale);
        height = width * bitmap.getHeight() / bitmap.getWidth();

        int deviceWidth = viewWidth == 0 ? context.getResources().getDisplayMetrics().widthPixels : viewWidth;

        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The passed bitmap is recycled here, so callers must hand over a bitmap they won't draw
        // again.
        bitmap.recycle();

        // The left edge falls in [-width, deviceWidth - width) and is clamped at 0. Example: 1080
        // wide, width 110, draw 50 gives -60, so x is 0.
        x = new Random().nextInt(deviceWidth) - width;
        if(x <= 0) { //创建时的横坐标
            x = 0;
        }
        y = -height;

        // Speeds are per second: fall is baseDelay plus up to 1000 px, start angle -90..90
        // degrees, spin -45..45 degrees.
        fallSpeed = baseDelay + 1000 * (float)Math.random();
        angle = 180*(float)Math.random() - 90;
        spinSpeed = 90 * (float)Math.random() - 45;

        isBonus = rollBonus();
    }

    public boolean hitTest(float px, float py) {
        return (this.x - 50 < px && this.x + 50 + width > px)
                && (this.y - 50 < py && this.y + 50 + height > py);
    } //触摸范围

    public boolean rollBonus() {
        // n runs 1..10. Even n sets bonus to n*2 (4 to 20). Odd n returns false and leaves bonus
        // as it was.
        int n = new Random().nextInt(10) + 1;
        if(n % 2 == 0) {
            bonus = n * 2;
            return true;
        }
        return false;
    }

    public void recycle() {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
