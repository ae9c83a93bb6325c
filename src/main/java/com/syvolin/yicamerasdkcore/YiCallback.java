package com.syvolin.yicamerasdkcore;

/** The answer to one kit call: a value, or an error code and message. */
public interface YiCallback<T> {
    void onSuccess(T value);

    void onFail(int code, String message);
}
