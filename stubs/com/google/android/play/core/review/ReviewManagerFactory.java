/*
 * Stand-in for the Play Core in-app review factory (com.google.android.play.core.review, not
 * served). An app-store stand-in: there is no store here, so every review call ends as a failed
 * task, "not available", and its listeners are told at once.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {

    /**
     * The context is ignored and every call fails at once; the real manager asks the Play Store
     * app for a review flow.
     */
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new NotAvailableTask<>();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new NotAvailableTask<>();
            }
        };
    }

    private static class NotAvailableTask<ResultT> extends Task<ResultT> {
        private final Exception exception = new Exception("review flow not available (no app store)");

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public ResultT getResult() {
            throw new IllegalStateException(exception);
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
