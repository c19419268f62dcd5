/* Stand-in for Huawei's HMF tasks library (not served by any registry): a finished task that tells its listeners on the main thread. */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that is already finished when built: each listener added is posted to the main looper
 * only if it matches the stored outcome, so forFailure tasks never call success listeners.
 */
public class Task<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forFailure(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (exception == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }
}
