/*
 * Plain data holder for one gas-use entry: a date and a volume, both kept as unparsed strings.
 */
package com.nortalor.hanasigas.entity;

/**
 * 用气记录: 日期和气量(立方米)
 */
public class GasUseRecord {
    private String date;
    private String volume;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
