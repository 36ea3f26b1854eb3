/*
 * greenDAO entity for one card-write step record, holding the transactionBatchNum, cardType, step,
 * status and message that APIHelper.recordIcStep posts to card/record, plus a userId.
 * IcReccordDaoUtils inserts these rows.
 */
package com.nortalor.hanasigas.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * 服务器没有收下的写卡步骤记录, status 为 "1"/"0"
 */
@Entity
public class IcReccordModel {
    /**
     * Leave id null for a new record so the database assigns the next autoincrement value when
     * IcReccordDaoUtils inserts it.
     */
    @Id(autoincrement = true)
    private Long id;
    private String transactionBatchNum;
    private String cardType;
    private String step;
    /**
     * Kept as text, so compare it with "1" or "0" through string equality rather than ==.
     */
    private String status;
    private String message;
    private String userId;

    @Keep
    public IcReccordModel(Long id, String transactionBatchNum, String cardType, String step, String status, String message, String userId) {
        this.id = id;
        this.transactionBatchNum = transactionBatchNum;
        this.cardType = cardType;
        this.step = step;
        this.status = status;
        this.message = message;
        this.userId = userId;
    }

    @Keep
    public IcReccordModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTransactionBatchNum() {
        return this.transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStep() {
        return this.step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
