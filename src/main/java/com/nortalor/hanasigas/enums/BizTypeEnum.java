/*
 * Business types, each paired with a short code string; ofCode maps a code back to its constant.
 */
package com.nortalor.hanasigas.enums;

import java.io.Serializable;

/**
 * 业务类型
 */
public enum BizTypeEnum implements Serializable {
    IOT_CHARGE("iot"),
    IC_BUY("ic"),
    CODE_BUY("code"),
    BILL_CHARGE("bill");

    private final String code;

    BizTypeEnum(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }

    /**
     * Linear scan over values(): ofCode("iot") gives IOT_CHARGE, while an unknown or null code
     * gives null.
     */
    public static BizTypeEnum ofCode(String code) {
        for (BizTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
