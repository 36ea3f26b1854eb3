/*
 * Picks the label for a meter's purchase action from its type, grouping the plain and ESLINK
 * variant of each type together.
 */
package com.nortalor.hanasigas.utils;

import android.content.Context;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.enums.MeterTypeEnum;

public class StringUtils {

    /**
     * 按表类型给出购买按钮的文字
     */
    public static String getBuyString(MeterTypeEnum meterType, Context context) {
        // CODEMETER alone maps to meter_buy_code, while IOTMETER, ESLINK_IOTMETER and any unlisted
        // type share the IoT label.
        switch (meterType) {
            case ICMETER:
            case ESLINK_ICMETER:
                return context.getString(R.string.meter_buy_ic);
            case CODEMETER:
                return context.getString(R.string.meter_buy_code);
            case MECMETER:
            case ESLINK_MECMETER:
                return context.getString(R.string.meter_buy_bill);
            case IOTMETER:
            case ESLINK_IOTMETER:
            default:
                return context.getString(R.string.meter_buy_iot);
        }
    }
}
