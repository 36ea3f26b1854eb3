/*
 * Lists the five step names of the Sikai CPU flow, from ReadCard to SYN.
 */
package com.nortalor.hanasigas.iccard.Enums;

/**
 * 思凯CPU卡读写步骤
 */
public enum CardSikaiCpuStep {
    ReadCard,
    GetReadCardInfo,
    GetWriteCard,
    WriteCard,
    SYN
}
