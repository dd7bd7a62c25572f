package graphics.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.i_2;

import util.Preconditions;

import engine.Resource;

import resource.DrawableResources;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into
 * {@link BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        // Fails fast at construction so a null Resources never reaches the drawables built on each
        // transcode.
        this.resources = Preconditions.a(resources);
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, i_2 options) {
        // Options are ignored; the result wraps the given bitmap resource using this transcoder's
        // Resources.
        return DrawableResources.wrap(resources, toTranscode);
    }

}
