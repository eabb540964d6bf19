// Stand-in for Google Play services' com.google.android.gms.tasks.Task (play-services-tasks): the
// members that FirebaseMessaging's token and kotlinx-coroutines-play-services' await() use.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isCanceled();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public Task<TResult> addOnSuccessListener(android.app.Activity activity, OnSuccessListener<? super TResult> listener) {
        if (isComplete() && !isCanceled() && getException() == null) {
            listener.onSuccess(getResult());
        }
        return this;
    }
}
