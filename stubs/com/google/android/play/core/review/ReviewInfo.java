package com.google.android.play.core.review;

/**
 * Stand-in for Play's in-app review ticket (the store is a service that is not rebuilt here): what
 * a review request hands to the review flow.
 */
public final class ReviewInfo {
}
