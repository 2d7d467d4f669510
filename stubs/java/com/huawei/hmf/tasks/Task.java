// Stand-in for Huawei's task library: a task is already complete when it is returned.
package com.huawei.hmf.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <TResult> Task<TResult> success(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> failure(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    // No stand-in cancels a task, so this listener is never called.
    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        return this;
    }
}
