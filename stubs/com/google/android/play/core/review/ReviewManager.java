/*
 * Play Core's ReviewManager is an interface; here it is a class.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play's in-app review (the store is a service that is not rebuilt here). With no
 * store, a request completes with a ReviewInfo and the flow completes without a screen; the launch
 * is written to the Android log.
 */
public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched from " + activity.getClass().getSimpleName());
        return new Task<>(null);
    }
}
