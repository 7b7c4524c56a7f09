/*
 * Glide bitmap transformation that redraws each source into a new ARGB_8888 bitmap of the same
 * size, reused from Glide's BitmapPool when one is available. It paints through a clamped
 * BitmapShader, so only a rounded rectangle inset by margin shows the image. outWidth and
 * outHeight are not used, so the output always matches the source size. getId gives an id that
 * includes radius and margin, so instances with different settings yield different ids.
 */
package landeria.enterprises;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Glide transformation that draws the bitmap with rounded corners of the given radius, inset by
 * the given margin on every side; the corners and the margin are left transparent.
 */
public class RoundedCornersTransformation implements Transformation<Bitmap> {
    /**
     * Fetched once from the Glide singleton in the constructor.
     */
    private BitmapPool bitmapPool;
    private int radius, margin;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        // The pool returns null when it has no free bitmap of this size and config, so a new one
        // is created.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 200x100 source with margin 8 and radius 12 paints the rect (8,8)-(192,92)
        // with 12 px corners. The shader maps each pixel to the same source coordinate.
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
