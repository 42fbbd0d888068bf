/*
 * Stand-in for the Play Core task (com.google.android.play.core.tasks, not served): the result of
 * an asynchronous store call.
 */
package com.google.android.play.core.tasks;

/**
 * Lacks the real task's isComplete and success or failure listeners.
 */
public abstract class Task<ResultT> {

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    public abstract Exception getException();

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
