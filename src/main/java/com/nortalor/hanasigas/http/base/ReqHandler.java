package com.nortalor.hanasigas.http.base;

/**
 * 异步请求的回调, 都在主线程调用: onStart, 然后 onSuccess(服务器有应答) 或 onFail(请求失败), 最后 onDone。
 */
public interface ReqHandler<T> {
    void onStart();

    void onSuccess(T t);

    void onFail(T t);

    void onDone();
}
