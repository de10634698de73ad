/*
 * Outcome callback for requests: empty result, data or failure message.
 */
package com.tu.net.callback;

public interface ResultListener<T> {
    void onEmpty();

    void onSuccess(T data);

    void onFailure(String message);
}
