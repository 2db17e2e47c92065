/*
 * Wraps Glide requests behind one shared instance. View loads are tied to a Context's lifecycle,
 * and callback loads hand a Bitmap or Drawable to the caller. downloadFile fetches the original
 * file on an RxJava io thread and returns it on the main thread. Two private BitmapTransformations
 * cut head images into a ringed circle and round corners; their getId strings include the pixel
 * size, so Glide caches results made at different densities apart.
 */
package com.obraren.jdd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Image loading through Glide: into views, into a drawable callback, or into a local file.
 */
public class ImageLoader {

    /**
     * Holds no state; every method builds a new Glide request.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Gets the loaded drawable instead of a view. */
    public interface ImageLoadingHalfListener {
        void onLoadingComplete(Drawable drawable);
    }

    /**
     * A placeholder or error resource of 0 or less means none.
     */
    public void loadWithSize(String url, ImageView imageView, int placeholder, int error) {
        // No size is set here; Glide takes the target size from the view's layout.
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url);
        if (placeholder > 0) request = request.placeholder(placeholder);
        if (error > 0) request = request.error(error);
        request.into(imageView);
    }

    /** Centre-cropped with 8dp rounded corners; the listener may take over showing the result. */
    public void loadRoundedCorners(Context context, String url, ImageView imageView,
                                   RequestListener<String, GlideDrawable> listener) {
        // CenterCrop runs first so the corners are rounded on the cropped bitmap; the radius is
        // 8dp in pixels, e.g. 24 px at density 3.
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new RoundedCorners(context, 8 * context.getResources().getDisplayMetrics().density))
                .listener(listener)
                .into(imageView);
    }

    public void loadWithListener(ImageView imageView, String url, RequestListener<String, GlideDrawable> listener) {
        Glide.with(imageView.getContext()).load(url).listener(listener).into(imageView);
    }

    /** A head image: cropped to a circle with a white ring. */
    public void loadBordered(Context context, ImageView imageView, String url) {
        // Order matters: the circle is cut from the square produced by CenterCrop.
        Glide.with(context).load(url).transform(new CenterCrop(context), new Circle(context)).into(imageView);
    }

    /** A small first image, then the full one. */
    public void loadThumbnail(Context context, ImageView imageView, String url) {
        // thumbnail(0.1f) loads a copy at a tenth of the target size, shown until the full image
        // is ready.
        Glide.with(context).load(url).thumbnail(0.1f).into(imageView);
    }

    /** The consumer gets the decoded bitmap of a url or path; a failed load is only logged. */
    public void loadBitmapConsumer(Context context, String model, Consumer<Bitmap> consumer) {
        // asBitmap makes Glide decode to a Bitmap; with no size passed, the target asks for the
        // original size, and exceptions thrown by the consumer are printed, not rethrown.
        Glide.with(context).load(model).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                try {
                    consumer.accept(resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The model is a url, a path or a File. */
    public void loadDrawable(Context context, Object model, final ImageLoadingHalfListener listener) {
        // The target overrides only success, so the listener hears nothing when a load fails; the
        // drawable may be an animated GIF.
        Glide.with(context).load(model).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                listener.onLoadingComplete(resource);
            }
        });
    }

    /**
     * Downloads into Glide's disk cache off the main thread; the consumer gets the file on the main
     * thread. A failed download is only logged.
     */
    public Disposable downloadFile(Context context, String url, Consumer<File> consumer) {
        // The application context keeps the background work from holding a screen, and
        // Glide.with(app) ties the request to the app's lifetime.
        final Context app = context.getApplicationContext();
        // downloadOnly(...).get() blocks until the file is in the disk cache, so it runs inside
        // fromCallable on the io scheduler; Glide refuses this blocking call on the main thread.
        return Observable.fromCallable(() -> Glide.with(app).load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }

    /**
     * Cuts the image into a circle bordered by a white ring.
     */
    private static class Circle extends BitmapTransformation {
        private final float ring;

        Circle(Context context) {
            super(context);
            // The ring width is 2dp in pixels, e.g. 6 px at density 3.
            ring = 2 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The square side is the shorter edge; CenterCrop has already fitted the source to the
            // requested size.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFFFFFFF);
            // A full white disc is drawn first; the image disc, smaller by ring, is drawn over it,
            // leaving a white border ring pixels wide.
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // The shader is not shifted, so the image disc shows the source's top-left
            // size-by-size area.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f - ring, paint);
            return result;
        }

        @Override
        public String getId() {
            // This id becomes part of Glide's cache key; including ring keeps results made at
            // different densities apart.
            return "Circle" + ring;
        }
    }

    /**
     * Rounds the corners of the whole bitmap with a fixed pixel radius.
     */
    private static class RoundedCorners extends BitmapTransformation {
        private final float radius;

        RoundedCorners(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The output keeps the source size; outWidth and outHeight are not used because
            // CenterCrop has already fitted the source.
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Only pixels inside the rounded rectangle are painted, so the corners stay
            // transparent in the ARGB_8888 result.
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Including the radius keeps results with different radii apart in Glide's cache.
            return "RoundedCorners" + radius;
        }
    }
}
