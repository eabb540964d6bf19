/*
 * Glide request manager that hands out AppRequestBuilder objects and keeps its default options as
 * AppRequestOptions. as() is where builders are constructed; asBitmap, asDrawable and loadString
 * call superclass methods that build through as(), which lets their casts to AppRequestBuilder
 * succeed.
 */
package app.resources2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public class AppRequestManager extends RequestManager {

    public AppRequestManager(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Keeps the stored options always AppRequestOptions: any other options are copied into a new
     * AppRequestOptions via apply().
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // A fresh AppRequestOptions receives the settings via apply, so the stored object is a
            // different instance from the argument.
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager with its glide and context fields, tying each new builder's requests
        // to this manager.
        return new AppRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    public AppRequestBuilder<Drawable> loadString(@Nullable String string) {
        // Named loadString, so it sits beside the inherited load overloads instead of overriding
        // one; the String goes to the superclass load.
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

}
