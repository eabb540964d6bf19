/*
 * Subclass of Glide's RequestOptions whose fluent setters are re-declared to return
 * AppRequestOptions, so chained calls keep this type. Each method delegates to the superclass and
 * casts, without changing the option logic. AppRequestManager.setRequestOptions turns other
 * RequestOptions into this class by applying them to a new instance, and AppRequestBuilder.apply
 * accepts these objects. Because the class is final, the casts only have to match this exact
 * runtime class.
 */
package app.resources2;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Transformation;

@SuppressWarnings("unused")
public final class AppRequestOptions extends RequestOptions {

    @CheckResult
    @Override
    public AppRequestOptions timeout(int flags) {
        return (AppRequestOptions) super.timeout(flags);
    }

    @CheckResult
    @Override
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean isMemoryCacheable) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(isMemoryCacheable);
    }

    @CheckResult
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Copies the settings from the given options into this object and returns it as
        // AppRequestOptions; AppRequestManager calls this on a freshly created instance.
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * After autoClone, Glide makes each later setter call work on a clone and leaves this object
     * as it was.
     */
    @CheckResult
    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions clone() {
        // The cast relies on the superclass copy keeping the runtime class AppRequestOptions.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @CheckResult
    @Override
    public AppRequestOptions signature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @CheckResult
    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // As in AppRequestBuilder, Glide checks that the multiplier lies between 0 and 1.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @Override
    public AppRequestOptions decode(@NonNull Class<?> clazz) {
        return (AppRequestOptions) super.decode(clazz);
    }

    @CheckResult
    @Override
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    public AppRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * Once locked, Glide throws on further setter calls unless autoClone is also set.
     */
    @CheckResult
    @Override
    public AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @CheckResult
    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @Override
    public AppRequestOptions override(int width, int height) {
        // Width and height in pixels go unchanged to Glide.
        return (AppRequestOptions) super.override(width, height);
    }

    @CheckResult
    @Override
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

}
