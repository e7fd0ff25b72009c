package com.dalvario.common.widget.dsbridge;

/**
 * Given to a JS object method as its last argument; complete() sends the result back to the
 * page's callback.
 */
public interface CompletionHandler<T> {

    void complete(T retValue);
}
