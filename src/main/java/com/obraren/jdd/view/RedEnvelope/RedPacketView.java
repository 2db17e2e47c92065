/*
 * Draws a rain of rotating red packet bitmaps and lets the user tap them. start clears old
 * packets, builds packetCount new ones above the top edge and runs an endlessly repeating
 * animator. The animator is used only as a frame tick. Each update moves packets by real elapsed
 * seconds and drops those below the bottom. Once none are left it cancels itself and runs the end
 * callback. A tapped packet is sent back above the top with a new bonus roll, so the rain ends
 * only when every packet has fallen out of the view.
 */
package com.obraren.jdd.view.RedEnvelope;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.obraren.jdd.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RedPacketView extends View {
    private int packetResIds[] = {R.mipmap.ic_red_envelope_rain_item};
    private List<RedPacket> packets;
    private int packetCount;
    private Paint paint;
    private double baseDelay;
    private float maxScale;
    private float minScale;
    private int fallDuration;
    private long lastFrameTime;
    private ValueAnimator animator;
    private OnRedPacketClickListener clickListener;
    private int viewWidth;

    private Runnable endCallback;

    public RedPacketView(Context context) {
        super(context);
        packets = new LinkedList<>();
        initPaint();
    }

    public RedPacketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        packets = new LinkedList<>();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RedPacketStyle);
        // 按属性下标读取：红包数量、下落时长
        packetCount = a.getInt(0, 20);
        fallDuration = a.getInt(3, 3000);
        // With minScale 1, the random draw in RedPacket (always below 1) is rejected, so every
        // packet uses maxScale 1.1.
        minScale = 1f;
        maxScale = 1.1f;
        a.recycle();

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);

        animator = ValueAnimator.ofFloat(0f, 1f); //返回一个递增的值

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        initAnimator();
    }

    private void initAnimator() { //对于动画的更新以及结束的操作
        animator.addUpdateListener(animation -> onAnimationUpdate(animation));

        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // The animated value is never read, so the 10 s cycle only keeps updates coming; motion is
        // timed by the wall clock.
        animator.setDuration(10 * 1000);
    }
    //if下雨就是在下降，else 就是结束
    private void onAnimationUpdate(ValueAnimator animation) {
        if(packets.isEmpty()) {
            // Runs on the animator's thread, so the callback must not assume the view is still
            // animating.
            animator.cancel();

            runEndCallback();
        } else {
            long currentTime = System.currentTimeMillis();
            // Elapsed seconds since the previous frame. Example: 16 ms gives 0.016, so a packet at
            // 1200 px/s drops 19.2 px.
            float duration = (currentTime - lastFrameTime) / 1000.0f;
            lastFrameTime = currentTime;
            Iterator<RedPacket> itor = packets.iterator();
            while (itor.hasNext()) {
                RedPacket packet = itor.next();
                // A packet is removed once its top edge is past the bottom, so it has fully left
                // the view.
                if (packet.y > getHeight()) {
                    itor.remove();
                } else {
                    packet.y += packet.fallSpeed * duration;
                    packet.angle += packet.spinSpeed * duration;
                }
            }
            invalidate(); //我们可以在主线程调用invalidate刷新视图
        }
    }

    private void runEndCallback() {
        if (endCallback != null) {
            endCallback.run();
        }
    }

    public void stop() {
        clearPackets();
        invalidate();
        animator.cancel();
    }

    public void start() {
        clearPackets();
        setRedpacketCount(packetCount);

        // Resetting the clock keeps the first frame's delta small; otherwise packets would jump by
        // the time since the last run.
        lastFrameTime = System.currentTimeMillis();
        animator.start();
    }

    public void setRedpacketCount(int num) {
        if(packetResIds == null || packetResIds.length == 0) {
            return;
        }

        // Fall speeds become 500 to 1500 px per second.
        baseDelay = 500;

        for(int i=0; i<num; i++) {
            Bitmap bitmap = null;
            // A fresh bitmap is decoded for each packet because RedPacket recycles the one it is
            // given.
            bitmap = BitmapFactory.decodeResource(getResources(), packetResIds[0]); //直接载入

            RedPacket packet = new RedPacket(getContext(), bitmap, baseDelay, maxScale, minScale, viewWidth);
            packets.add(packet);
        }
    }

    public void pause() {
        animator.cancel();
    }

    public void resume() {
        // Resets the clock so paused time is not added to the next frame's movement.
        lastFrameTime = System.currentTimeMillis();
        animator.start();
    }

    private void clearPackets() {
        for(RedPacket packet:packets) {
            // Frees each scaled bitmap before the list drops its references.
            packet.recycle();
        }

        packets.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored for RedPacket; before the first measure it is 0, and RedPacket then uses the
        // display width.
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for(int i=0; i<packets.size(); i++) {
            RedPacket packet = packets.get(i);

            Matrix matrix = new Matrix();

            // Moves the bitmap centre to the origin, rotates, then moves it to (x, y) plus half
            // its size, so each packet spins about its own centre.
            matrix.setTranslate(-packet.width / 2, -packet.height / 2); //起点决定形状 相对原点的坐标
            matrix.postRotate(packet.angle);
            matrix.postTranslate(packet.width / 2 + packet.x, packet.height / 2 + packet.y);

            canvas.drawBitmap(packet.bitmap, matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { //按下时命中的红包移回顶部并通知监听器
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            RedPacket packet = findPacketAt(x, y);
            if(packet != null) {
                packet.y = 0 - packet.height;
                packet.isBonus = packet.rollBonus();
                if(clickListener!=null) {
                    clickListener.onRedPacketClick(packet);
                }
            }
        }
        // Every event is consumed, so the view receives the whole touch stream.
        return true;
    }

    private RedPacket findPacketAt(float x, float y) {
        // Searched from the end because later packets are drawn on top, so the visible one wins
        // where packets overlap.
        for(int i=packets.size()-1;i>=0;i--) {
            if(packets.get(i).hitTest(x, y)) {
                return packets.get(i);
            }
        }
        return null;
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
        clickListener = listener;
    }

    public void setRunnable(Runnable runnable) {
        this.endCallback = runnable;
    }

    public interface OnRedPacketClickListener {
        void onRedPacketClick(RedPacket packet);
    }

}
