/*
 * Base for the per-card read and write flows: subclasses implement readCard and writeCard and
 * report each step through CardStepCallBack. The protected helpers split a large read or write of
 * the currently selected file into a series of reader commands on the shared cardReader.
 * setIcCardTypeEnum must run before the helpers, because the card type is passed to every reader
 * call, and the file must already be selected on the reader.
 */
package com.nortalor.hanasigas.iccard.typeManager;

import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardParam;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.cardReader.CardReaderImpl;

/**
 * 各类卡片读写流程的基类，每一步的结果通过 CardStepCallBack 返回
 */
public abstract class CardHelper {

    /**
     * 读卡器单条命令的最大数据长度
     */
    private static final int MAX_CHUNK = 0xFF;

    protected CardReaderImpl cardReader;
    protected ICCardTypeEnum icCardTypeEnum;
    protected boolean needReversal;

    public CardHelper(CardReaderImpl cardReader) {
        this.cardReader = cardReader;
    }

    public void setIcCardTypeEnum(ICCardTypeEnum icCardTypeEnum) {
        this.icCardTypeEnum = icCardTypeEnum;
    }

    public abstract void readCard(CardStepCallBack cardStepCallBack, ReadCardParam readCardParam);

    public abstract void writeCard(CardStepCallBack cardStepCallBack, WriteCardParam writeCardParam, ReadCardParam readCardParam);

    /**
     * 分段读取已选择文件的数据，每段不超过0xFF字节，cardData 为拼接后的全部数据
     */
    protected StepInfo readCardAll(int fileNo, int offset, int size) {
        StringBuilder sb = new StringBuilder();
        StepInfo stepInfo = new StepInfo();
        // Example with size 600: chunks of 255, 255 and 90 bytes are read at offset, offset+255
        // and offset+510. With size 0 the loop never runs, and a fresh StepInfo with empty
        // cardData is returned without any reader call.
        for (int done = 0; done < size; done += MAX_CHUNK) {
            int length = Math.min(MAX_CHUNK, size - done);
            stepInfo = cardReader.readCard(icCardTypeEnum, false, fileNo, offset + done, length);
            // The first failing chunk is returned as is, so its message describes the failure and
            // no partial data is returned.
            if (!stepInfo.isSuccess()) {
                return stepInfo;
            }
            sb.append(stepInfo.getCardData());
        }
        // The last chunk's StepInfo is reused, so its success flag and message come back with the
        // joined data.
        stepInfo.setCardData(sb.toString());
        return stepInfo;
    }

    /**
     * 分段写入已选择文件，每段不超过0xFF字节
     */
    protected StepInfo writeCardAll(String hexData, int fileNo, int offset, int size) {
        StepInfo stepInfo = new StepInfo();
        for (int done = 0; done < size; done += MAX_CHUNK) {
            int length = Math.min(MAX_CHUNK, size - done);
            stepInfo = cardReader.writeCard(icCardTypeEnum, false, fileNo, offset + done, length,
                    hexData.substring(done * 2, (done + length) * 2));
            if (!stepInfo.isSuccess()) {
                return stepInfo;
            }
        }
        // On success the last chunk's result is returned.
        return stepInfo;
    }

    /**
     * 每一步执行完成的回调
     */
    public interface CardStepCallBack {
        void stepComplete(StepInfo info);
    }
}
