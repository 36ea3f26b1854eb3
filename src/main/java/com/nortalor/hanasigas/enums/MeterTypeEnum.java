/*
 * Meter types keyed by the string codes "1" to "7"; ofCode finds a constant by its code.
 */
package com.nortalor.hanasigas.enums;

/**
 * 表具类型
 */
public enum MeterTypeEnum {
    ICMETER("1"),
    ESLINK_ICMETER("2"),
    CODEMETER("3"),
    MECMETER("4"),
    ESLINK_MECMETER("5"),
    IOTMETER("6"),
    ESLINK_IOTMETER("7");

    private final String code;

    MeterTypeEnum(String code) {
        this.code = code;
    }

    /**
     * Returns null when no code matches, including for null input; there is no getter for the
     * code.
     */
    public static MeterTypeEnum ofCode(String code) {
        for (MeterTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
