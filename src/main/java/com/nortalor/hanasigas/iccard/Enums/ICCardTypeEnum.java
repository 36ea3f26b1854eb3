/*
 * getName returns the paired string, such as "CPU" for Ccpu, not the constant's name().
 */
package com.nortalor.hanasigas.iccard.Enums;

/**
 * IC卡类型
 */
public enum ICCardTypeEnum {
    Ccpu("CPU"),
    CM1RFID("M1RFID");

    private final String name;

    ICCardTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
