/*
 * Lists the seven Xianfeng step names, adding Init and Verify to the Sikai five.
 */
package com.nortalor.hanasigas.iccard.Enums;

/**
 * 先锋CPU卡读写步骤
 */
public enum CardXianfengCpuStep {
    Init,
    ReadCard,
    GetReadCardInfo,
    Verify,
    GetWriteCard,
    WriteCard,
    SYN
}
