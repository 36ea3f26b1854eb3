/*
 * Single-method callback that receives the StepInfo produced by a step.
 */
package com.nortalor.hanasigas.iccard.typeManager;

import com.nortalor.hanasigas.iccard.Entity.StepInfo;

public interface StepCallBack {
    void onResult(StepInfo stepInfo);
}
