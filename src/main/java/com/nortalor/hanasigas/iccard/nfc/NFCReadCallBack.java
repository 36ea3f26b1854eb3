/*
 * Receives an NFC read's final result object and each completed step.
 */
package com.nortalor.hanasigas.iccard.nfc;

import com.nortalor.hanasigas.iccard.Entity.StepInfo;

public interface NFCReadCallBack {

    void onSuccess(Object object);

    void onStepComplete(StepInfo stepInfo);

}
