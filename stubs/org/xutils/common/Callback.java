// Stand-in for xUtils3's Callback: the request callbacks.
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /**
     * This has only a no-argument constructor, whereas xUtils3's takes a message.
     */
    class CancelledException extends RuntimeException {
    }
}
