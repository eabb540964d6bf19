package app.resources2;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;

/**
 * Each override calls the same superclass method and casts the result, so chained calls keep the
 * AppRequestOptions type. The casts hold only while the superclass returns an instance of this
 * class; otherwise they throw ClassCastException.
 */
@SuppressWarnings("unused")
public final class AppRequestOptions extends m2.f_2 {

    @CheckResult
    @Override
    public AppRequestOptions b0(int flags) {
        return (AppRequestOptions) super.b0(flags);
    }

    @CheckResult
    @Override
    public AppRequestOptions e0(@NonNull t1.l_2<Bitmap> transformation) {
        return (AppRequestOptions) super.e0(transformation);
    }

    @CheckResult
    @Override
    public AppRequestOptions g0(boolean isMemoryCacheable) {
        return (AppRequestOptions) super.g0(isMemoryCacheable);
    }

    @CheckResult
    @Override
    public AppRequestOptions a(@NonNull m2.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @CheckResult
    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * Also narrowed to AppRequestOptions, so a copy can be modified and chained without a cast.
     */
    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * The shared type Y ties the option to a value of the matching type at compile time.
     */
    @CheckResult
    @Override
    public <Y> AppRequestOptions X(@NonNull t1.g_2<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.X(option, value);
    }

    @CheckResult
    @Override
    public AppRequestOptions Y(@NonNull t1.f_2 signature) {
        return (AppRequestOptions) super.Y(signature);
    }

    @CheckResult
    @Override
    public AppRequestOptions Z(float sizeMultiplier) {
        return (AppRequestOptions) super.Z(sizeMultiplier);
    }

    @CheckResult
    @Override
    public AppRequestOptions a0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.a0(skipMemoryCache);
    }

    @CheckResult
    @Override
    public AppRequestOptions e(@NonNull Class<?> clazz) {
        return (AppRequestOptions) super.e(clazz);
    }

    @CheckResult
    @Override
    public AppRequestOptions f(@NonNull w1.j_2 strategy) {
        return (AppRequestOptions) super.f(strategy);
    }

    @CheckResult
    @Override
    public AppRequestOptions g(@NonNull d2.n_2 downsampleStrategy) {
        return (AppRequestOptions) super.g(downsampleStrategy);
    }

    @CheckResult
    @Override
    public AppRequestOptions L() {
        return (AppRequestOptions) super.L();
    }

    @CheckResult
    @Override
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    @CheckResult
    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @CheckResult
    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @CheckResult
    @Override
    public AppRequestOptions R(int width, int height) {
        return (AppRequestOptions) super.R(width, height);
    }

    @CheckResult
    @Override
    public AppRequestOptions S(@NonNull Priority priority) {
        return (AppRequestOptions) super.S(priority);
    }

}
