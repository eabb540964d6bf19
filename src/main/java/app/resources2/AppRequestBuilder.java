package app.resources2;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * A Glide RequestBuilder whose overrides cast each superclass result back to AppRequestBuilder,
 * keeping the subtype across chained calls. The casts throw ClassCastException if the superclass
 * returns a builder of another class.
 */
@SuppressWarnings("unused")
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private: builders are made inside this package, as AppRequestManager.as does.
     */
    @SuppressWarnings("unchecked")
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * A copy under a public name; the cast assumes super.c() returns this builder's class.
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> copyBuilder() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> h0(@Nullable m2.e_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.h0(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * For a null argument Java picks this String overload, being the more specific one.
     */
    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable String model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }


    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull m2.a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> M() {
        return (AppRequestBuilder<TranscodeType>) super.M();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> N() {
        return (AppRequestBuilder<TranscodeType>) super.N();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> O() {
        return (AppRequestBuilder<TranscodeType>) super.O();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> R(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.R(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> S(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.S(priority);
    }

    /**
     * Y ties the option to a value of the same type at compile time.
     */
    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> X(@NonNull t1.g_2<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.X(option, value);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> Y(@NonNull t1.f_2 signature) {
        return (AppRequestBuilder<TranscodeType>) super.Y(signature);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> Z(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.Z(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.a0(skipMemoryCache);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> e(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> e0(@NonNull t1.l_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> f(@NonNull w1.j_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> g(@NonNull d2.n_2 downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(downsampleStrategy);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> g0(boolean isMemoryCacheable) {
        return (AppRequestBuilder<TranscodeType>) super.g0(isMemoryCacheable);
    }

}
