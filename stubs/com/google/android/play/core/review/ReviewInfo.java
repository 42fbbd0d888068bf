/*
 * Stand-in for the Play Core in-app review token (com.google.android.play.core.review, not served).
 */
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
