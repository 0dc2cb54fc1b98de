/*
 * Stand-in for Play services' Task: here always already complete, with a result or an exception.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult mResult;
    private final Exception mException;

    Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    /**
     * Throws the task's exception when it is an exceptionType; any other failure is thrown
     * wrapped in an IllegalStateException.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (mException != null) {
            if (exceptionType.isInstance(mException)) {
                throw exceptionType.cast(mException);
            }
            throw new IllegalStateException(mException);
        }
        return mResult;
    }

    /**
     * The task is complete, so the listener is called at once.
     */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
