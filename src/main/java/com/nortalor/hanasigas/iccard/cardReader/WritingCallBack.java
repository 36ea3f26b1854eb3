/*
 * Reports whether an asynchronous card write, such as recharge, succeeded or failed.
 */
package com.nortalor.hanasigas.iccard.cardReader;

public interface WritingCallBack {

    void writeSuccess();

    void writeFaild();
}
