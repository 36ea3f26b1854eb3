/*
 * Lists the six step names of the custom-format CPU card flow.
 */
package com.nortalor.hanasigas.iccard.Enums;

/**
 * CPU卡（自定义格式）读写步骤
 */
public enum StepCpu {
    CardStepCommonStart,
    CardStepRead,
    CardStepParseReadData,
    CardStepGetWriteData,
    CardStepWrite,
    SYN
}
