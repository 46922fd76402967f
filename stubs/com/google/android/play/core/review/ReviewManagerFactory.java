package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for Play's in-app review factory (the store is a service that is not rebuilt here).
 */
public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        // The context is ignored here, while Play's factory binds the review manager to it.
        return new ReviewManager();
    }
}
