/*
 * Runs CPU card read and recharge flows where the reader returns parsed card info and carries out
 * the recharge itself: readCard runs ReadCard then GetReadCardInfo, writeCard runs ReadCard,
 * GetWriteCard, WriteCard and SYN. doSteps hands each step's StepInfo to the callback, records
 * write-flow steps with the server, stops at the first failure and disconnects the reader in a
 * finally block. cardData and cpuWriteResult carry results from earlier steps to later ones. write
 * blocks the calling thread until a reader callback clears isWriting.
 */
package com.nortalor.hanasigas.iccard.typeManager;

import com.nortalor.hanasigas.iccard.Entity.GetCpuWriteResult;
import com.nortalor.hanasigas.iccard.Entity.HanasiCardInfo;
import com.nortalor.hanasigas.iccard.Entity.ReadCardMessResult;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardParam;
import com.nortalor.hanasigas.iccard.Enums.CardSikaiCpuStep;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.Logger;
import com.nortalor.hanasigas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.nortalor.hanasigas.iccard.StringUtils;
import com.nortalor.hanasigas.iccard.cardReader.CardReaderImpl;
import com.nortalor.hanasigas.iccard.cardReader.WritingCallBack;

/**
 * cpu卡，由读卡器完成读卡与充值
 */
public class CpuSikai extends CardHelper {
    private HanasiCardInfo cardData;
    private boolean isWriteProcess;
    private ReadCardParam readCardParams;
    private WriteCardParam writeCardParams;
    private CardStepCallBack cardStepCallBack;
    private GetCpuWriteResult cpuWriteResult;
    /**
     * Set true before recharge and cleared by either reader callback; volatile so the waiting loop
     * in write sees a change made on another thread.
     */
    private volatile boolean isWriting = false;

    public CpuSikai(CardReaderImpl cardReader) {
        super(cardReader);
        setIcCardTypeEnum(ICCardTypeEnum.Ccpu);
    }

    @Override
    public void readCard(CardStepCallBack cardStepCallBack, ReadCardParam readCardParams) {
        this.cardStepCallBack = cardStepCallBack;
        this.readCardParams = readCardParams;
        isWriteProcess = false;
        doSteps(new CardSikaiCpuStep[]{
                CardSikaiCpuStep.ReadCard, CardSikaiCpuStep.GetReadCardInfo});
    }

    private void doSteps(CardSikaiCpuStep[] steps) {

        try {
            for (CardSikaiCpuStep step : steps) {
                StepInfo stepInfo = null;
                switch (step) {
                    case ReadCard:
                        stepInfo = cardReader.readCard(null, false, 0, 0, 0);
                        // The reader's result object is kept for the info step or the write-data
                        // request that follows.
                        cardData = (HanasiCardInfo) stepInfo.getInfo();
                        break;
                    case GetReadCardInfo:
                        if (readCardParams.isBindMeter()) {
                            // Bind-meter reads need only the card number, which is built locally
                            // without a server call.
                            stepInfo = getCardNo(cardData);
                        } else {
                            stepInfo = CardNetworkUtils.getSikaiCpuCardInfo(
                                    cardReader.getDevice().getName(),
                                    cardData,
                                    readCardParams);

                            Logger.e("aaaa", "=====stepInfo  readcard========");
                        }
                        if (!isWriteProcess) {
                            stepInfo.setEndStep(true);
                        }
                        break;
                    case GetWriteCard:
                        stepInfo = CardNetworkUtils.getSikaiWriteGasInfo(cardReader.getDevice().getName(),
                                cardData,
                                writeCardParams);
                        cpuWriteResult = (GetCpuWriteResult) stepInfo.getInfo();
                        break;
                    case WriteCard:
                        // When the server says the card is already written, the write step is
                        // skipped with no callback or record, and SYN runs next.
                        if (cpuWriteResult.isWrited()) {
                            continue;
                        }
                        stepInfo = write(cpuWriteResult);
                        break;
                    case SYN:
                        stepInfo =
                                CardNetworkUtils.syncWriteResult(icCardTypeEnum, writeCardParams.getTransactionBatchNum());
                        stepInfo.setEndStep(true);
                        break;
                }
                stepInfo.setStep(step.toString());
                cardStepCallBack.stepComplete(stepInfo);
                if (isWriteProcess) {
                    // Each write-flow step is recorded after the callback and before the failure
                    // check, so failed steps are recorded as well.
                    CardNetworkUtils.icWriteCardRecord(CardSikaiCpuStep.WriteCard == step, icCardTypeEnum.getName()
                            , getSikaiStep(step), stepInfo.isSuccess(), stepInfo.getMessage(),
                            writeCardParams.getTransactionBatchNum());
                }
                if (!stepInfo.isSuccess()) {
                    return;
                }
            }
        } finally {
            cardReader.disconnect();
        }
    }

    /**
     * Without card info or a card number, success is never set to true and the step carries only
     * an error message; otherwise the result carries just the card number.
     */
    private StepInfo getCardNo(HanasiCardInfo cardInfo) {
        StepInfo step = new StepInfo();
        ReadCardMessResult result = new ReadCardMessResult();
        if (cardInfo == null || cardInfo.getCardNo() == null) {
            step.setMessage("获取卡信息失败");
            return step;
        }
        step.setSuccess(true);
        result.setCardNo(cardInfo.getCardNo());
        step.setInfo(result);
        return step;
    }

    /**
     * GetReadCardInfo has no label and gives null; it runs only in the read flow, where nothing is
     * recorded.
     */
    private String getSikaiStep(CardSikaiCpuStep step) {
        String stepSikai = null;
        switch (step) {
            case ReadCard:
                stepSikai = "CPUReadCard";
                break;
            case GetWriteCard:
                stepSikai = "CPUGetCpuWriteCard";
                break;
            case WriteCard:
                stepSikai = "CPUWriteGas";
                break;
            case SYN:
                stepSikai = "SYN";
                break;
        }
        return stepSikai;
    }


    private StepInfo init() {
        StepInfo stepInfo = cardReader.checkPower();
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        stepInfo = cardReader.init(icCardTypeEnum, needReversal);

        return stepInfo;
    }

    @Override
    public void writeCard(CardStepCallBack cardStepCallBack, WriteCardParam writeCardParams,
                          ReadCardParam readCardParam) {
        this.cardStepCallBack = cardStepCallBack;
        this.writeCardParams = writeCardParams;
        isWriteProcess = true;
        doSteps(new CardSikaiCpuStep[]{
                CardSikaiCpuStep.ReadCard, CardSikaiCpuStep.GetWriteCard,
                CardSikaiCpuStep.WriteCard, CardSikaiCpuStep.SYN});
    }

    /**
     * The order amount, count and card number go to the reader; the StepInfo is filled in by
     * whichever callback fires.
     */
    private StepInfo write(GetCpuWriteResult cpuWriteMess) {
        StepInfo step = new StepInfo();
        // The amount is sent ×100 and rounded, e.g. "12.5" → 1250.0.
        isWriting = true;
        cardReader.recharge(cpuWriteMess.getCardNo(), Math.round(StringUtils.safeDouble(cpuWriteMess.getOrderAmount()) * 100)
                , cpuWriteMess.getOrderCnt(), new WritingCallBack() {
                    @Override
                    public void writeSuccess() {
                        step.setSuccess(true);
                        isWriting = false;
                    }

                    @Override
                    public void writeFaild() {
                        step.setSuccess(false);
                        step.setMessage("写卡失败");
                        isWriting = false;
                    }
                });
        // The method returns only after one of the two callbacks has run and cleared isWriting.
        while (isWriting) {

        }
        return step;
    }
}
