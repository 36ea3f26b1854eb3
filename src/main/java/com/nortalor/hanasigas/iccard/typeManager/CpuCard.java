/*
 * Runs a CPU gas card through an ordered list of steps on a CardReaderImpl: power check and key
 * authentication, reading three card files into one '|'-joined string, then either server parsing
 * of that string (read flow) or fetching write data, writing the files back and syncing the result
 * (write flow). readCard and writeCard store the callback and parameters in fields, set
 * isWriteProcess and pick the step list. doSteps runs the steps in order, reports each StepInfo to
 * the callback, stops at the first failed step and disconnects the reader in a finally block. The
 * cardData and writeCardInfo fields carry results forward, so CardStepRead must come before
 * parsing or fetching write data, and CardStepGetWriteData before CardStepWrite.
 */
package com.nortalor.hanasigas.iccard.typeManager;

import android.text.TextUtils;

import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardParam;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.Enums.StepCpu;
import com.nortalor.hanasigas.iccard.HexStrUtils;
import com.nortalor.hanasigas.iccard.Logger;
import com.nortalor.hanasigas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.nortalor.hanasigas.iccard.ThreeDesUtil;
import com.nortalor.hanasigas.iccard.cardReader.CardReaderImpl;

/**
 * CPU卡 自定义格式
 */
public class CpuCard extends CardHelper {

    private ReadCardParam readCardParams;
    private WriteCardParam writeCardParams;
    private CardStepCallBack cardStepCallBack;
    /**
     * 是否为 写卡流程
     */
    private boolean isWriteProcess;
    /**
     * Holds the "file1|file2|file3" hex string from readCpu3Files and is sent to the server by the
     * parse and get-write-data steps.
     */
    private String cardData;// 读取本地数据
    private static final int DATA_LENGTH = 256;
    /**
     * Set by CardStepGetWriteData and read by CardStepWrite, both for the already-written check
     * and for the '|'-separated data to write.
     */
    private WriteCardInfo writeCardInfo;

    public CpuCard(CardReaderImpl cardReader) {
        super(cardReader);
        // The type set here is what init passes to the reader and what names the card in write
        // records.
        setIcCardTypeEnum(ICCardTypeEnum.Ccpu);
    }

    @Override
    public void readCard(CardStepCallBack cardStepCallBack, ReadCardParam readCardParams) {
        this.cardStepCallBack = cardStepCallBack;
        this.readCardParams = readCardParams;
        this.isWriteProcess = false;
        // In this flow isWriteProcess is false, so the parse step marks itself as the end step and
        // no write records are sent.
        doSteps(new StepCpu[]{StepCpu.CardStepCommonStart, StepCpu.CardStepRead, StepCpu.CardStepParseReadData});
    }

    /**
     * 插卡复位 → 初始化命令 → 读取卡信息 → 上报服务器解析 → 获取写入后的数据 → 写入数据  → 通知服务器返回结果
     */

    public void doSteps(StepCpu[] stepCpus) {
        // The finally block disconnects the reader whether all steps finish, a step fails and
        // returns early, or a step throws.
        try {
            for (StepCpu step : stepCpus) {
                StepInfo stepInfo = new StepInfo();
                switch (step) {
                    case CardStepCommonStart:
                        stepInfo = init();
                        break;
                    case CardStepRead:
                        stepInfo = readCpu3Files();
                        cardData = stepInfo.getCardData();// 存储数据
                        break;
                    case CardStepParseReadData:
                        // Bind-meter requests send only the card data; other requests also send
                        // the reader device name.
                        if (readCardParams.isBindMeter()) {
                            stepInfo = CardNetworkUtils.getBindmeterInfo(cardData, readCardParams);
                        } else {
                            stepInfo = CardNetworkUtils.getCardData(cardData, cardReader.getDevice().getName(),
                                    readCardParams);
                        }
                        if (!isWriteProcess) {
                            stepInfo.setEndStep(true);
                        }
                        break;
                    case CardStepGetWriteData:
                        stepInfo = CardNetworkUtils.getWriteDataFromServer(cardData, cardReader.getDevice().getName(),
                                writeCardParams);
                        writeCardInfo = (WriteCardInfo) stepInfo.getInfo();
                        break;
                    case CardStepWrite:
                        // When the server says the card is already written, continue skips the
                        // callback, the write record and the success check for this step, and the
                        // loop goes on to SYN.
                        if (writeCardInfo.isWrited()) {
                            continue;
                        }
                        stepInfo = writeCpu2Files(writeCardInfo);
                        break;
                    case SYN:
                        stepInfo =
                                CardNetworkUtils.syncWriteResult(ICCardTypeEnum.Ccpu, writeCardParams.getTransactionBatchNum());
                        stepInfo.setEndStep(true);
                        break;
                }
                stepInfo.setStep(step.toString());
                cardStepCallBack.stepComplete(stepInfo);
                if (isWriteProcess) {
                    // Every step of the write flow is recorded with the server, after the callback
                    // and before the failure check, so a failed step is recorded too; the first
                    // flag is true only for the write step.
                    CardNetworkUtils.icWriteCardRecord(StepCpu.CardStepWrite == step, icCardTypeEnum.getName()
                            , getCpuSteps(step), stepInfo.isSuccess(), stepInfo.getMessage(),
                            writeCardParams.getTransactionBatchNum());
                }
                // The first failed step ends the sequence; no later step runs.
                if (!stepInfo.isSuccess()) {
                    return;
                }
            }
        } finally {
            cardReader.disconnect();
        }
    }

    /**
     * 上电、初始化读卡器、选择燃气应用并认证秘钥
     */
    private StepInfo init() {
        // Order is power check, reader init, ISO 7816 SELECT of the gas application by AID, GET
        // CHALLENGE, then EXTERNAL AUTHENTICATE with a 3DES cryptogram over the challenge; each
        // failure returns at once.
        StepInfo stepInfo = cardReader.checkPower();
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        stepInfo = cardReader.init(icCardTypeEnum, needReversal);
        if (stepInfo.isSuccess()) {
            stepInfo = cardReader.sendcmd("12", "00A4040010C7E0B5BACCA9C4DCBDA8D0D0C8BCC6F8"
                    , "选择卡片燃气应用AID", icCardTypeEnum);
            if (stepInfo.isSuccess()) {
                String random = getRandom();
                // Only reached after a successful select, so the select's StepInfo is reused and
                // marked failed.
                if (random == null) {
                    stepInfo.setSuccess(false);
                    stepInfo.setMessage("获取随机数失败");
                    return stepInfo;
                }
                // The challenge requested with Le 04 is 4 bytes (8 hex chars); these 8 padding
                // chars make a 16-hex-char, 8-byte block for the 48-hex-char (24-byte) 3DES key.
                String suffix = "00000000";
                String key = "000000000000000000000000000000000000000000000000";
                String verifykey = ThreeDesUtil.threeDesEncrypt(random + suffix, key);
                if (TextUtils.isEmpty(verifykey)) {
                    stepInfo.setSuccess(false);
                    stepInfo.setMessage("生产认证秘钥失败");
                    return stepInfo;
                }
                // Only the first 16 hex chars (8 bytes) are sent, matching Lc 08 in the
                // authenticate command; the cipher output must be at least 16 chars long or
                // substring throws.
                verifykey = verifykey.substring(0, 16);

                stepInfo = cardReader.sendcmd("12", "0082000108" + verifykey
                        , "认证秘钥", ICCardTypeEnum.Ccpu);
                if (!stepInfo.isSuccess()) {
                    stepInfo.setMessage("认证秘钥失败");
                    return stepInfo;
                }
                stepInfo.setSuccess(true);
                stepInfo.setMessage("初始化成功");
            }
        }
        // When reader init or the select fails, their StepInfo is returned unchanged.
        return stepInfo;
    }

    /**
     * Returns the response data of GET CHALLENGE, or null when the command fails.
     */
    private String getRandom() {
        StepInfo stepInfo = cardReader.sendcmd("12", "0084000004", "CPU卡获取随机数"
                , ICCardTypeEnum.Ccpu);
        if (stepInfo.isSuccess()) {
            return stepInfo.getCardData();
        }
        return null;
    }


    /**
     * Labels are used only for write records; steps without a case, such as CardStepParseReadData,
     * give null, and that step runs only in the read flow where nothing is recorded.
     */
    private String getCpuSteps(StepCpu stepCpu) {
        String step = null;
        switch (stepCpu) {
            case CardStepCommonStart:
                step = "INIT";
                break;
            case CardStepRead:
                step = "CPUReadCard";
                break;
            case CardStepGetWriteData:
                step = "CPUGetCpuWriteCard";
                break;
            case CardStepWrite:
                step = "CPUWriteGas";
                break;
            case SYN:
                step = "SYN";
        }
        return step;
    }

    private StepInfo writeCpu2Files(WriteCardInfo writeCardInfo) {

        // The server data must split into at least three parts, and the third must hold at least
        // 32 hex chars for isGoldcard, or these lines throw.
        String[] files = writeCardInfo.getCardData().split("\\|");
        String file1Data = files[0];
        String file2Data = files[1];
        String file3Data = files[2];
        Logger.e("writefiles", "file1 " + file1Data);
        Logger.e("writefiles", "file2 " + file2Data);
        Logger.e("writefiles", "file3 " + file3Data);
        boolean goldcard = isGoldcard(file3Data);
        StepInfo stepInfo = cardReader.checkPower();
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        stepInfo = cardReader.selectFile(1);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        // Every file is written from offset 0 with a length in bytes of half its hex length, e.g.
        // 64 hex chars give 32.
        stepInfo = writeCardAll(file1Data, 1, 0, file1Data.length() / 2);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }

        int fileno;
        String writeData;
        // A gold card gets only file 1 and file 3, with file 3 taken from the third part. Other
        // cards get files 1, 2 and 3. A failure on file 2 stops the write of file 3 and is the result.
        if (goldcard) {
            fileno = 3;
            writeData = file3Data;
        } else {
            fileno = 2;
            writeData = file2Data;
        }
        stepInfo = cardReader.selectFile(fileno);
        if (stepInfo.isSuccess()) {
            stepInfo = writeCardAll(writeData, fileno, 0, writeData.length() / 2);
        }
        if (!goldcard && stepInfo.isSuccess()) {
            stepInfo = cardReader.selectFile(3);
            if (stepInfo.isSuccess()) {
                stepInfo = writeCardAll(file3Data, 3, 0, file3Data.length() / 2);
            }
        }
        return stepInfo;
    }

    /**
     * File 3 is read first because its content decides the gold-card sizes used for files 1 and 2,
     * but the result is still ordered "file1|file2|file3".
     */
    private StepInfo readCpu3Files() {
        StringBuilder sb = new StringBuilder();
        StepInfo stepInfo = cardReader.selectFile(3);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        stepInfo = readCardAll(3, 0x00, 0xFF);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String filethreeData = stepInfo.getCardData();
        // A successful read with no data is returned as is, so the caller gets success with null
        // card data.
        if (filethreeData == null) {
            return stepInfo;
        }
        boolean goldCard = isGoldcard(filethreeData);
        if (goldCard) {
            // For a gold card only the first 32 hex chars (16 bytes) of file 3 are kept.
            filethreeData = filethreeData.substring(0, 32);
        }
        /**
         * 读取1文件
         */
        int wantDataSize = 0xFF;
        if (goldCard) {
            // Gold cards read 0x90 (144) from file 1 and 0x134 (308) from file 2; other cards read
            // 0xFF (255) from each.
            wantDataSize = 0x90;
        }
        stepInfo = cardReader.selectFile(1);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        stepInfo = readCardAll(1, 0, wantDataSize);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String fileOneData = stepInfo.getCardData();
        sb.append(fileOneData).append("|");

        /**
         * 读取2文件
         */
        stepInfo = cardReader.selectFile(2);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        wantDataSize = 0xFF;
        if (goldCard) {
            wantDataSize = 0x134;
        }
        stepInfo = readCardAll(2, 0, wantDataSize);
        // If reading file 2 fails, the returned StepInfo holds only that read's result, not the
        // combined string.
        if (stepInfo.isSuccess()) {
            String fileTwoData = stepInfo.getCardData();
            sb.append(fileTwoData).append("|").append(filethreeData);
            stepInfo.setCardData(sb.toString());
        }
        return stepInfo;
    }

    private boolean isGoldcard(String hexData) {
        // Takes hex chars 16 to 31, i.e. bytes 8 to 15, decodes them to text and compares with the
        // 8-character "GoldCard"; the input needs at least 32 hex chars.
        return "GoldCard".equals(HexStrUtils.hexStringToString(hexData.substring(16, 32)));
    }

    @Override
    public void writeCard(CardStepCallBack cardStepCallBack, WriteCardParam writeCardParams
            , ReadCardParam readCardParams) {
        this.writeCardParams = writeCardParams;
        this.readCardParams = readCardParams;
        this.cardStepCallBack = cardStepCallBack;
        // Setting isWriteProcess makes doSteps send a write record after every step of this list.
        isWriteProcess = true;
        doSteps(new StepCpu[]{
                StepCpu.CardStepCommonStart,
                StepCpu.CardStepRead,
                StepCpu.CardStepGetWriteData,
                StepCpu.CardStepWrite,
                StepCpu.SYN});
    }
}
