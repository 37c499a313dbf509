/*
 * Carries one request through EventManager. The code picks the runner and the listeners, and
 * params hold the input. The runner adds return values and sets the success flag, and listeners
 * read both on the main thread.
 */
package com.frame.event;

import java.util.ArrayList;
import java.util.List;

public class Event {

    private final int code;
    private Object[] params;
    private final List<Object> returnParams = new ArrayList<>();
    /**
     * Defaults to false, so a runner must set it to true for listeners to get runEnd.
     */
    private boolean isSuccess;

    public Event(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    public void addReturnParam(Object param) {
        returnParams.add(param);
    }

    /**
     * The first return param of the given type, or null.
     */
    public <T> T findReturnParam(Class<T> type) {
        // Scans in the order the values were added, so if two Strings were added the first one
        // wins. A null return param never matches, because isInstance is false for null.
        for (Object param : returnParams) {
            if (type.isInstance(param)) {
                return type.cast(param);
            }
        }
        return null;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
