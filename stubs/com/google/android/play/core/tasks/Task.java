package com.google.android.play.core.tasks;

/**
 * Stand-in for Play's task (the store is a service that is not rebuilt here): one that has already
 * completed successfully, so a listener added to it runs at once.
 */
public class Task<T> {

    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        // Always true here, while Play's task reports false when it failed.
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
