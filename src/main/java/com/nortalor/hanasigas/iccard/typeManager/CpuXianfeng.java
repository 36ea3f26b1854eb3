/*
 * Drives a CPU gas card through an ordered list of steps: it reads the wallet balance and card
 * files, gets account or write data from the network service, authenticates the card and the
 * terminal, writes file 0A and loads money into the electronic wallet. readCard and writeCard each
 * pick a step list and pass it to doSteps. doSteps runs the steps in order, reports each StepInfo
 * through the callback, stops at the first failure and always disconnects the reader. The steps
 * share state through fields: ReadCard fills cardData and data0a, GetWriteCard fills
 * cpuWriteCardInfo, and WriteCard uses both, so the card must be read before it is written.
 */
package com.nortalor.hanasigas.iccard.typeManager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nortalor.hanasigas.iccard.Entity.ConfirmInfo;
import com.nortalor.hanasigas.iccard.Entity.GetCpuWriteResult;
import com.nortalor.hanasigas.iccard.Entity.ReadCardMessResult;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardParam;
import com.nortalor.hanasigas.iccard.Entity.XianFengCpuCardInfo;
import com.nortalor.hanasigas.iccard.Enums.CardXianfengCpuStep;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.Logger;
import com.nortalor.hanasigas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.nortalor.hanasigas.iccard.StringUtils;
import com.nortalor.hanasigas.iccard.cardReader.CardReaderImpl;
import com.nortalor.hanasigas.utils.DateUtils;

import java.util.Date;

public class CpuXianfeng extends CardHelper {
    /**
     * Read options from the last readCard call; GetReadCardInfo checks isBindMeter on it, so a
     * read run needs it set.
     */
    private ReadCardParam readCardParams;
    private CardStepCallBack cardStepCallBack;
    /**
     * Card contents parsed by the ReadCard step; later steps send it to the network service, and
     * in bind-meter mode only its card number is reported.
     */
    private XianFengCpuCardInfo cardData;
    /**
     * Write instructions returned by GetWriteCard; WriteCard reads isWrited, the order amount and
     * the order count from it.
     */
    private GetCpuWriteResult cpuWriteCardInfo;
    private WriteCardParam writeCardParams;
    private boolean isWriting = false;
    /**
     * Set true only by writeCard; while true, every completed step is also recorded through
     * icWriteCardRecord, and GetReadCardInfo does not mark the end.
     */
    private boolean isWriteProcess;
    /**
     * Raw 32 bytes of file 08, cached by needChange(ConfirmInfo) and used as the template that
     * write08 patches.
     */
    private String data08;
    /**
     * Raw 61 bytes (0x3D) of file 0A, cached during ReadCard; getDataToWrite patches this copy, so
     * the 0A write sends back the whole file image read earlier.
     */
    private String data0a;
    /**
     * When true, getDataToWrite also computes the checksum stored at offset 0x21 of the file 0A
     * data.
     */
    private boolean needChange;

    /**
     * Fixes the card type to Ccpu; that type is passed to every card command, the sync call and
     * the write records.
     */
    public CpuXianfeng(CardReaderImpl cardReader) {
        super(cardReader);
        setIcCardTypeEnum(ICCardTypeEnum.Ccpu);
    }

    /**
     * A read run is Init, ReadCard and GetReadCardInfo; the last one is flagged as the end step
     * when no write run has set isWriteProcess.
     */
    @Override
    public void readCard(CardStepCallBack cardStepCallBack, ReadCardParam readCardParams) {
        this.cardStepCallBack = cardStepCallBack;
        this.readCardParams = readCardParams;
        CardXianfengCpuStep[] stepsList = new CardXianfengCpuStep[]{
                CardXianfengCpuStep.Init,
                CardXianfengCpuStep.ReadCard,
                CardXianfengCpuStep.GetReadCardInfo,
        };
        doSteps(stepsList);

    }

    /**
     * Runs the steps strictly in order. Each StepInfo is tagged with its step name and passed to
     * stepComplete before the next step starts. A failed step ends the run, so a step only runs
     * after the steps that fill the fields it reads have succeeded. The finally block disconnects
     * the reader on every exit: success, failure, early return or exception.
     */
    private void doSteps(CardXianfengCpuStep[] steps) {

        try {
            for (CardXianfengCpuStep step : steps) {
                StepInfo stepInfo = null;

                switch (step) {
                    case Init:
                        stepInfo = init();
                        break;
                    case ReadCard:
                        stepInfo = readCardAllSteps();
                        // The cast runs even when reading failed, because readCardAllSteps always
                        // attaches a XianFengCpuCardInfo, which may be only partly filled; the
                        // failure then stops the loop below.
                        cardData = (XianFengCpuCardInfo) stepInfo.getInfo();
                        break;
                    case GetReadCardInfo:
                        // In bind-meter mode no network call is made; only the card number read
                        // from the card is returned.
                        if (readCardParams.isBindMeter()) {
                            stepInfo = getCardNo(cardData);
                        } else {
                            // Otherwise the account data comes from the network service, keyed by
                            // the reader device name.
                            stepInfo = CardNetworkUtils.getXianFengCpuCardInfo(cardReader.getDevice().getName(), cardData, readCardParams);

                        }
                        if (!isWriteProcess) {
                            stepInfo.setEndStep(true);
                        }
                        break;
                    case Verify:
                        stepInfo = verify();
                        break;
                    case GetWriteCard:
                        stepInfo = CardNetworkUtils.getXianFengCpuWriteInfo(cardReader.getDevice().getName(), cardData, writeCardParams);
                        // Kept in a field because the WriteCard step needs it, and Verify runs in
                        // between.
                        cpuWriteCardInfo = (GetCpuWriteResult) stepInfo.getInfo();
                        break;
                    case WriteCard:
                        // When the service reports the order as already written, the card write is
                        // skipped; continue bypasses the callback and the record for this step and
                        // moves on to SYN.
                        if (cpuWriteCardInfo.isWrited()) {
                            continue;
                        } else {
                            stepInfo = write(cpuWriteCardInfo);
                        }

                        break;
                    case SYN:
                        // Confirms the write with the server using the transaction batch number;
                        // this is the last step of a write run and is flagged as the end.
                        stepInfo = CardNetworkUtils.syncWriteResult(icCardTypeEnum, writeCardParams.getTransactionBatchNum());
                        stepInfo.setEndStep(true);
                        break;

                    default:
                        break;
                }

                stepInfo.setStep(step.toString());
                cardStepCallBack.stepComplete(stepInfo);
                if (isWriteProcess) {
                    // In a write run, records each step's outcome under the name from
                    // getXianfengStep; the first argument is true only for WriteCard, and steps
                    // with no mapped name are recorded with a null name.
                    CardNetworkUtils.icWriteCardRecord(step == CardXianfengCpuStep.WriteCard, icCardTypeEnum.getName(), getXianfengStep(step), stepInfo.isSuccess(), stepInfo.getMessage(), writeCardParams.getTransactionBatchNum());

                }
                // stepComplete has already been called for the failed step, so the caller sees the
                // failure before the run stops.
                if (!stepInfo.isSuccess()) {
                    return;
                }
            }
        } finally {
            cardReader.disconnect();
        }
    }

    /**
     * Builds the GetReadCardInfo result from the card number alone. With no card data or no card
     * number, only the failure message is set and success keeps its default value.
     */
    private StepInfo getCardNo(XianFengCpuCardInfo cardData) {
        StepInfo stepInfo = new StepInfo();
        ReadCardMessResult readCardMessResult = new ReadCardMessResult();
        if (cardData != null && cardData.getCardNo() != null) {
            stepInfo.setSuccess(true);
            readCardMessResult.setCardNo(cardData.getCardNo());
            stepInfo.setInfo(readCardMessResult);

        } else {
            stepInfo.setMessage("获取卡信息失败");

        }
        return stepInfo;
    }

    /**
     * File 0A is written first and the wallet is loaded only if that write succeeds, so a failure
     * on file 0A means no money is loaded.
     */
    private StepInfo write(GetCpuWriteResult cpuWriteCardInfo) {
        StepInfo stepInfo = writeWith0A(cpuWriteCardInfo);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        return writeMoney(cpuWriteCardInfo);

    }

    /**
     * Updates file 08 with new price data under secure messaging: the card's factor and a fresh
     * 4-byte challenge go into a MAC computed by the server, and that MAC is appended to the
     * command. Expects data08 to hold the file as cached by needChange(ConfirmInfo).
     */
    private StepInfo write08(ConfirmInfo confirmInfo) {
        StepInfo stepInfo = getFactor();
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String factor = stepInfo.getCardData();

        stepInfo = getRandom("04");
        if (!stepInfo.isSuccess())
            return stepInfo;
        String random = stepInfo.getCardData();

        String writeData08 = getDataToWrite08(data08, confirmInfo);
        // Class 04 UPDATE BINARY on short file 08 (P1 0x88) at offset 0; Lc counts the data bytes
        // plus the 4-byte MAC, so a 32-byte body gives 36 (0x24).
        String hexWriteCmd08 = "04D6" + "8800" + StringUtils.int2Hex2String(writeData08.length() / 2 + 4) + writeData08;

        // The 4-byte challenge is padded with four zero bytes to make an 8-byte starting value for
        // the MAC.
        stepInfo = CardNetworkUtils.getHexWriteMac(random + "00000000", factor, hexWriteCmd08);
        if (!stepInfo.isSuccess())
            return stepInfo;

        String mac = (String) stepInfo.getInfo();

        Logger.e("写08文件指令", hexWriteCmd08 + mac);
        stepInfo = cardReader.sendcmd("12", hexWriteCmd08 + mac, "写08文件", icCardTypeEnum);
        return stepInfo;


    }

    /**
     * Patches the cached file 08 image at fixed byte offsets and returns it with a new checksum:
     * price version at 0x0B, settlement cycle at 0x0C (given in decimal, stored as one byte),
     * effective date at 0x08 (three bytes), and 12 bytes of tier data at 0x13. The price array
     * needs at least three entries and the range array at least two, or indexing throws.
     */
    private String getDataToWrite08(String writeData08, ConfirmInfo confirmInfo) {
        // 新阶梯值
        int[] ladderArray = StringUtils.getRangeArray(confirmInfo.getNewVolumeRange());
        // 新阶梯价格
        double[] ladderPriceArray = StringUtils.getPriceArray(confirmInfo.getNewPrice());

        Log.e("writeData08 ", writeData08);

        String priceVersionHex = StringUtils.int2Hex2String(confirmInfo.getPriceVersion());
        // 结算周期
        String settlementCycleHex = StringUtils.int2Hex2String(StringUtils.safeValueOf(confirmInfo.getSettlementCircle(), 10));
        // 生效时间
        String effectTime = getShortDateStr(confirmInfo.getNewEffectiveDate());

        String writeData08_1 = StringUtils.replaceStringAtIndex(writeData08, priceVersionHex, "0b", 1);
        String writeData08_2 = StringUtils.replaceStringAtIndex(writeData08_1, settlementCycleHex, "0c", 1);
        String writeData08_3 = StringUtils.replaceStringAtIndex(writeData08_2, effectTime, "08", 3);

        // 补0至4位
        String price1 = StringUtils.reverseHex(StringUtils.addZeroForString(Integer.toHexString((int) ladderPriceArray[0]), 4));
        // 补0至6位
        String rangeData1 = StringUtils.reverseHex(StringUtils.addZeroForString(Integer.toHexString(ladderArray[0]), 6));

        // 补0至4位
        String price2 = StringUtils.reverseHex(StringUtils.addZeroForString(Integer.toHexString((int) ladderPriceArray[1]), 4));
        // 补0至6位
        String rangeData2 = StringUtils.reverseHex(StringUtils.addZeroForString(Integer.toHexString(ladderArray[1]), 6));
        // 补0至4位
        String price3 = StringUtils.reverseHex(StringUtils.addZeroForString(Integer.toHexString((int) ladderPriceArray[2]), 4));


        // The tier block is price1 (2 bytes) + range1 (3) + price2 (2) + range2 (3) + price3 (2) =
        // 12 bytes, matching the 12-byte slot at 0x13. Each value is cut to an int, hex-padded and
        // passed through reverseHex; for example, a price of 350 becomes "015E" before reversal.
        String priceData = price1 + rangeData1 + price2 + rangeData2 + price3;


        String writeData08Final = StringUtils.replaceStringAtIndex(writeData08_3, priceData, "13", 12);

        // The checksum covers bytes 0x00 to 0x1E (31 bytes) followed by a fixed 03 byte, and is
        // stored at 0x1F, directly after the covered range.
        String checkSumStrBeforce = StringUtils.subStringHex(writeData08Final, "00", 31) + "03";
        Log.e("checkSum08cardNew ", checkSumStrBeforce);
        String correctncsHex = StringUtils.makeChecksum(checkSumStrBeforce);
        Log.e("checkSum08cardNew ", correctncsHex);
        writeData08Final = StringUtils.replaceStringAtIndex(writeData08Final, correctncsHex, "1F", 1);
        Log.e("writeData08 final ", writeData08Final);

        return writeData08Final;
    }

    /**
     * Reads the first 32 bytes of file 08 (READ BINARY, P1 0x88) and caches them in data08 for
     * write08. Returns true only when the read succeeds, confirmInfo is non-null and its price
     * version is greater than the card's byte at 0x0B; card 0x05 against version 6 gives true, and
     * equal versions give false.
     */
    private boolean needChange(ConfirmInfo confirmInfo) {
        StepInfo stepInfo = cardReader.sendcmd("12", "00B0880020", "比对价格版本", icCardTypeEnum);
        if (stepInfo.isSuccess()) {
            data08 = stepInfo.getCardData();
            String priceVersionHex = StringUtils.subStringHex(data08, "0b", 1);
            int cardVersion = StringUtils.safeValueOf(priceVersionHex, 16);
            if (confirmInfo != null && confirmInfo.getPriceVersion() > cardVersion) {
                Log.e("needChange", "trueeeeee");
                return true;
            }
        }
        return false;
    }


    /**
     * Loads the order amount into the electronic wallet with two card commands and server MACs
     * between them. The order matters: the password check comes before initialization, and the
     * card's MAC1 must match the server's before the credit command with MAC2 is sent, so a
     * mismatch stops without crediting.
     */
    private StepInfo writeMoney(GetCpuWriteResult cpuWriteCardInfo) {

        String currentOrderMoney = cpuWriteCardInfo.getOrderAmount();
        StepInfo stepInfo = getFactor();
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String factor = stepInfo.getCardData();

        stepInfo = cardReader.sendcmd("12", "00200000080000000000000000", "口令认证", icCardTypeEnum);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }


        // The amount goes to the card in thousandths, rounded, as 8 hex digits. For example,
        // "12.5" gives 12500, which is 0x30D4 and becomes "000030D4".
        String currentOrderMoneyHex = StringUtils.addZeroForString(Integer.toHexString((int) Math.round(StringUtils.safeDouble(currentOrderMoney) * 1000)), 8);
        // The initialize-for-load data is 11 bytes (Lc 0x0B): key index 01, the 4-byte amount, and
        // 6 bytes of the factor after its first two bytes, so the factor must be 8 bytes long.
        String initMoneyOrder = "805000020B" + "01" + currentOrderMoneyHex + factor.substring(4);
        stepInfo = cardReader.sendcmd("12", initMoneyOrder, "圈存初始化", icCardTypeEnum);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }

        // The response is split by byte offset: balance at 0x00 (4 bytes), 2 bytes at 0x04,
        // challenge at 0x08 (4 bytes) and MAC1 at 0x0C (4 bytes).
        String respData = stepInfo.getCardData();
        // 余额
        String balance = StringUtils.subStringHex(respData, "0", 4);
        // key版本
        String keyVersion = StringUtils.subStringHex(respData, "04", 2);
        // 随机数
        String random = StringUtils.subStringHex(respData, "08", 4);
        // 卡返回的MAC1
        String tCardMac1 = StringUtils.subStringHex(respData, "0c", 4);

        // This input, made from the card challenge, the 2 bytes from offset 0x04 and a fixed 8000,
        // is sent with both MAC requests below.
        String cardNumRev = random + keyVersion + "8000";

        // The server's MAC over the old balance, the amount, a fixed 02 and the factor's last 6
        // bytes must equal MAC1 from the card.
        stepInfo = CardNetworkUtils.getMoneyWriteMac(factor, cardNumRev, balance + currentOrderMoneyHex + "02" + factor.substring(4));
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }

        if (!tCardMac1.equals(stepInfo.getInfo().toString())) {
            stepInfo.setSuccess(false);
            stepInfo.setMessage("圈存初始化失败：MAC1校验不一致");
            return stepInfo;
        }
        Log.e("mcu", "mcu比对成功");
        // 获取Mac2
        String today24 = StringUtils.getStringDate();

        stepInfo = CardNetworkUtils.getMoneyWriteMac(factor, cardNumRev, currentOrderMoneyHex + "02" + factor.substring(4) + today24);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }

        // The credit-for-load data is again 11 bytes (Lc 0x0B), made of the date-time string and
        // MAC2, so together they must be 22 hex digits. The same today24 value goes into the MAC2
        // request and into this command.
        String moneyOrder = "805200000B" + today24 + (String) stepInfo.getInfo();
        Log.e("moneyOrder", moneyOrder);
        stepInfo = cardReader.sendcmd("12", moneyOrder, "电子钱包圈存", icCardTypeEnum);
        return stepInfo;
    }

    /**
     * Card authentication comes first, then terminal authentication; the external step runs only
     * if the card passed.
     */
    private StepInfo verify() {
        StepInfo stepInfo = innerVerify();
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        return outVerify();
    }

    /**
     * Terminal authentication: the card issues an 8-byte challenge, the server answers it using
     * the factor, and EXTERNAL AUTHENTICATE sends that 8-byte answer. The challenge is fetched
     * right before the command because the card checks the answer against its latest challenge.
     */
    private StepInfo outVerify() {
        StepInfo stepInfo = getFactor();
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String factor = stepInfo.getCardData();
        stepInfo = getRandom("08");
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String random = stepInfo.getCardData();

        stepInfo = CardNetworkUtils.getOuterVerifyData(random, factor);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String mac = (String) stepInfo.getInfo();
        stepInfo = cardReader.sendcmd("12", "0082008408" + mac, "外部认证", icCardTypeEnum);

        return stepInfo;

    }


    /**
     * READ BINARY on short file 0x15 (P1 0x95) from offset 0x0C for 8 bytes; the result is the
     * factor used by every MAC and authentication request in this class.
     */
    private StepInfo getFactor() {
        return cardReader.sendcmd("12", "00B0950C08 ", "读取文件", icCardTypeEnum);
    }


    /**
     * Card authentication: an 8-byte challenge from the card is sent back with INTERNAL
     * AUTHENTICATE, the server computes the expected answer from that challenge and the factor,
     * and the two must match exactly as strings.
     */
    private StepInfo innerVerify() {
        StepInfo stepInfo = getFactor();
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String factor = stepInfo.getCardData();
        // 获取随机数
        stepInfo = getRandom("08");
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String random = stepInfo.getCardData();

        // 1、内部认证指令
        stepInfo = cardReader.sendcmd("12", "0088008108" + random, "卡内部认证", icCardTypeEnum);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String cardMacStr = stepInfo.getCardData();
        // 2、获取随机数MAC比对
        stepInfo = CardNetworkUtils.getInnerVerifyData(random, factor);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        // The server's StepInfo is reused as the result, so its success flag and message are
        // overwritten with the result of the comparison.
        if (cardMacStr.equals(stepInfo.getInfo().toString())) {
            stepInfo.setSuccess(true);
            stepInfo.setMessage("卡内部认证成功");

        } else {
            stepInfo.setSuccess(false);
            stepInfo.setMessage("卡内部认证失败：MAC不一致");
        }
        return stepInfo;
    }

    /**
     * GET CHALLENGE; the argument is the expected length in bytes as two hex digits, "04" or "08"
     * here.
     */
    private StepInfo getRandom(String length) {
        return cardReader.sendcmd("12", "00840000" + length, "获取随机数", icCardTypeEnum);
    }

    /**
     * Reads the balance, then file 0A, then file 0C, each only if the previous read succeeded. The
     * returned StepInfo is the last command's result: on success it comes from the 0C read, and on
     * failure it carries the failing command's message. In both cases the partly filled card data
     * is attached.
     */
    private StepInfo readCardAllSteps() {
        XianFengCpuCardInfo cardData = new XianFengCpuCardInfo();
        StepInfo stepInfo = cardReader.sendcmd("12", "805C000204", "读取电子钱包金额", icCardTypeEnum);
        if (stepInfo.isSuccess()) {
            // The balance comes back as big-endian hex in thousandths; "000030D4" parses to 12500,
            // which is divided by 1000 and stored as 12.5.
            Integer money = Integer.parseInt(stepInfo.getCardData(), 16);
            Log.e("money", money + "");
            cardData.setMoney(StringUtils.safeDivide(money + "", "1000"));
            stepInfo = cardReader.sendcmd("12", "00B08A003D", "读取0a文件", icCardTypeEnum);
            if (stepInfo.isSuccess()) {
                // Kept for the write run, where getDataToWrite patches this copy of file 0A.
                data0a = stepInfo.getCardData();
                setCardInfo(cardData, stepInfo.getCardData());
                stepInfo = cardReader.sendcmd("12", "00B08C003D", "读取0c文件", icCardTypeEnum);
                if (stepInfo.isSuccess()) {
                    setMeterInfo(cardData, stepInfo.getCardData());
                }
            }
        }
        stepInfo.setInfo(cardData);
        return stepInfo;
    }

    /**
     * Decodes file 0C by fixed byte offsets. Each numeric field is passed through reverseHex
     * before it is parsed as hex. Money and volume fields are divided by 1000 and prices by 100,
     * so a price field that parses to 350 reads as 3.5.
     */
    private void setMeterInfo(XianFengCpuCardInfo cardData, String data0c) {
        //累计用气量
        String totalGasUseHex = StringUtils.subStringHex(data0c, "02", 4);
        double totalGasUse = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(totalGasUseHex), 16) + "", "1000");
        Log.e("totalGasUse", totalGasUse + "");
        cardData.setOrderTotal(String.valueOf(totalGasUse));
        //累计购气量或累计购气额
        String totalMoneyHex = StringUtils.subStringHex(data0c, "06", 4);
        double totalMoney = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(totalMoneyHex), 16) + "", "1000");
        Log.e("totalMoneyUse", totalMoney + "");
        cardData.setTotalAmount(String.valueOf(totalMoney));
        //购气次数
        String totalGasChargeHex = StringUtils.subStringHex(data0c, "0A", 2);
        int totalGasCharge = StringUtils.safeValueOf(StringUtils.reverseHex(totalGasChargeHex), 16);
        Log.e("totalGasCharge", totalGasCharge + "");
        cardData.setTotalCnt(String.valueOf(totalGasCharge));
        // 最近一次购气用户卡内余额
        String recentUserBalanceHex = StringUtils.subStringHex(data0c, "13", 4);
        double recentUserBalance = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(recentUserBalanceHex), 16) + "", "1000");
        Log.e("recentUserBalance", recentUserBalance + "");
        cardData.setLastBalance(String.valueOf(recentUserBalance));
        // 插卡日期时间 1D-22
        String cardInsertedDateHex = StringUtils.subStringHex(data0c, "1d", 6);
        String cardInsertedDate = getDateStr(cardInsertedDateHex);
        Log.e("cardInsertedDate", cardInsertedDate + "");
        cardData.setLastDate(cardInsertedDate);
        //当前价格
        String currentPriceHex = StringUtils.subStringHex(data0c, "0b", 2);
        double currentPrice = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(currentPriceHex), 16) + "", "100");
        Log.e("currentPrice", currentPrice + "");
        cardData.setCurrentPrice(String.valueOf(currentPrice));
        // 阶梯值a费用
        String priceOneEndTotalMoneyHex = StringUtils.subStringHex(data0c, "21", 4);
        double priceOneEndTotalMoney = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(priceOneEndTotalMoneyHex), 16) + "", "1000");
        Log.e("priceOneEndTotalMoney", priceOneEndTotalMoney + "");
        cardData.setPrice1(String.valueOf(priceOneEndTotalMoney));
        // 阶梯值a气价
        String gasPriceOneHex = StringUtils.subStringHex(data0c, "25", 2);
        double gasPriceOne = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(gasPriceOneHex), 16) + "", "100");
        Log.e("gasPriceOne", gasPriceOne + "");
        cardData.setPrice1Vol(String.valueOf(gasPriceOne));
        // 阶梯值b费用
        String priceTwoEndTotalMoneyHex = StringUtils.subStringHex(data0c, "27", 4);
        double priceTwoEndTotalMoney = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(priceTwoEndTotalMoneyHex), 16) + "", "1000");
        Log.e("priceTwoEndTotalMoney", priceTwoEndTotalMoney + "");
        cardData.setPrice2(String.valueOf(priceTwoEndTotalMoney));
        // 阶梯值b气价
        String gasPriceTwoHex = StringUtils.subStringHex(data0c, "2B", 2);
        double gasPriceTwo = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(gasPriceTwoHex), 16) + "", "100");
        Log.e("gasPriceTwo", gasPriceTwo + "");
        cardData.setPrice2Vol(String.valueOf(gasPriceTwo));
        // 阶梯值c费用
        String priceThreeEndTotalMoneyHex = StringUtils.subStringHex(data0c, "2D", 4);
        double priceThreeEndTotalMoney = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(priceThreeEndTotalMoneyHex), 16) + "", "1000");
        Log.e("priceThreeEndTotalMoney", priceThreeEndTotalMoney + "");
        cardData.setPrice3(String.valueOf(priceThreeEndTotalMoney));
        // 阶梯值c气价
        String gasPriceThreeHex = StringUtils.subStringHex(data0c, "31", 2);
        double gasPriceThree = StringUtils.safeDivide(StringUtils.safeValueOf(StringUtils.reverseHex(gasPriceThreeHex), 16) + "", "100");
        Log.e("gasPriceThree", gasPriceThree + "");
        cardData.setPrice3Vol(String.valueOf(gasPriceThree));

    }


    /**
     * The card number is kept as the raw 10 hex digits of bytes 0x1B to 0x1F; the order count at
     * 0x30 is the same 2-byte field that getDataToWrite later replaces.
     */
    private void setCardInfo(XianFengCpuCardInfo cardData, String cardData0a) {
        // 卡号
        String cardNoHex = StringUtils.subStringHex(cardData0a, "1b", 5);
        cardData.setCardNo(cardNoHex);
        //购气次数
        String orderCntHex = StringUtils.subStringHex(cardData0a, "30", 2);
        int orderCnt = StringUtils.safeValueOf(StringUtils.reverseHex(orderCntHex), 16);
        cardData.setOrderCnt(orderCnt + "");
    }

    @NonNull
    private String getDateStr(String cardInsertedDateHex) {
        Date today = new Date();
        String curDateStr = DateUtils.dateToStr(today);
        String yearFirst = curDateStr.substring(0, 2);
        return yearFirst +
                StringUtils.safeValueOf(cardInsertedDateHex.substring(0, 2), 16) +
                StringUtils.safeValueOf(cardInsertedDateHex.substring(2, 4), 16) +
                StringUtils.safeValueOf(cardInsertedDateHex.substring(4, 6), 16) +
                StringUtils.safeValueOf(cardInsertedDateHex.substring(6, 8), 16) +
                StringUtils.safeValueOf(cardInsertedDateHex.substring(8, 10), 16) +
                StringUtils.safeValueOf(cardInsertedDateHex.substring(10, 12), 16);
    }

    /**
     * Maps steps to the names used in write records; Init, GetReadCardInfo and Verify have no name
     * and return null.
     */
    private String getXianfengStep(CardXianfengCpuStep stepEnum) {
        String xianfengStep = null;
        switch (stepEnum) {
            case ReadCard:
                xianfengStep = "CPUReadCard";
                break;
            case GetWriteCard:
                xianfengStep = "CPUGetCpuWriteCard";
                break;
            case WriteCard:
                xianfengStep = "CPUWriteGas";
                break;
            case SYN:
                xianfengStep = "SYN";
                break;
            default:
        }
        return xianfengStep;
    }

    /**
     * Checks power, initializes the reader for this card type, then selects the application by
     * name (SELECT with P1 04 and a 5-byte name). Each stage runs only if the previous one
     * succeeded, and the first failure is returned.
     */
    private StepInfo init() {
        StepInfo stepInfo = cardReader.checkPower();
        if (stepInfo.isSuccess()) {
            stepInfo = cardReader.init(icCardTypeEnum, false);
            if (stepInfo.isSuccess()) {
                stepInfo = cardReader.sendcmd("12", "00A40400055846474153", "选择应用XFGAS", icCardTypeEnum);

            }
            return stepInfo;
        }

        return stepInfo;
    }

    /**
     * A write run: Init and ReadCard refresh the card data and the 0A image, GetWriteCard fetches
     * the order, Verify authenticates both ways before WriteCard, and SYN reports the result.
     * Setting isWriteProcess makes doSteps record every step.
     */
    @Override
    public void writeCard(CardStepCallBack cardStepCallBack, WriteCardParam writeCardParams, ReadCardParam readCardParams) {
        this.cardStepCallBack = cardStepCallBack;
        this.writeCardParams = writeCardParams;
        isWriteProcess = true;

        CardXianfengCpuStep[] steps = new CardXianfengCpuStep[]{
                CardXianfengCpuStep.Init,
                CardXianfengCpuStep.ReadCard,
                CardXianfengCpuStep.GetWriteCard,
                CardXianfengCpuStep.Verify,
                CardXianfengCpuStep.WriteCard,
                CardXianfengCpuStep.SYN
        };

        doSteps(steps);

    }

    /**
     * Uses the same secure-messaging pattern as write08, but for file 0A (P1 0x8A), with the body
     * from getDataToWrite and a server MAC built from a 4-byte challenge padded with zeros. With
     * the 61-byte file from ReadCard, Lc is 61 + 4 = 65 (0x41).
     */
    private StepInfo writeWith0A(GetCpuWriteResult cpuWriteCardInfo) {
        StepInfo stepInfo = getFactor();
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String factor = stepInfo.getCardData();


        // 获取随机数
        stepInfo = getRandom("04");
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String random = stepInfo.getCardData();

        String writeData0A = getDataToWrite(data0a, cpuWriteCardInfo);

        String hexWriteCmd0a = "04D6" + "8A00" + StringUtils.int2Hex2String(writeData0A.length() / 2 + 4) + writeData0A;

        stepInfo = CardNetworkUtils.getHexWriteMac(random + "00000000", factor, hexWriteCmd0a);
        if (!stepInfo.isSuccess()) {
            return stepInfo;
        }
        String mac = (String) stepInfo.getInfo();

        Logger.e("0a文件写指令", hexWriteCmd0a + mac);
        stepInfo = cardReader.sendcmd("12", hexWriteCmd0a + mac, "写卡", icCardTypeEnum);
        return stepInfo;


    }

    /**
     * Patches the cached file 0A image with the order count at 0x30 (2 bytes) and the current
     * date-time at 0x22 (6 bytes), then adds a new checksum. An order count of 300 is 0x012C,
     * padded to "012C" and passed through reverseHex before it is stored.
     */
    private String getDataToWrite(String writeData0a, GetCpuWriteResult writeResult) {
        Log.e("writeData0a ", writeData0a);
        String orderCntHex = StringUtils.addZeroForString(Integer.toHexString(StringUtils.safeValueOf(writeResult.getOrderCnt(), 10)), 4);
        orderCntHex = StringUtils.reverseHex(orderCntHex);
        String writeData0a_1 = StringUtils.replaceStringAtIndex(writeData0a, orderCntHex, "30", 2);
        //时间
        String orderTimeHex = getDateStr();
        String writeData0a_2 = StringUtils.replaceStringAtIndex(writeData0a_1, orderTimeHex, "22", 6);

        //重新计算checksum
        String checkSumStrBeforce = StringUtils.subStringHex(writeData0a_2, "22", 26) + "03";
        Log.e("checkSum0AcardNew ", checkSumStrBeforce);
        String correctncsHex = StringUtils.makeChecksum(checkSumStrBeforce);
        Log.e("checkSum0AcardNew ", correctncsHex);
        writeData0a_2 = StringUtils.replaceStringAtIndex(writeData0a_2, correctncsHex, "3c", 1);
        Log.e("writeData0a ", writeData0a_2);

        // When needChange is set, a second checksum over bytes 0x00 to 0x20 (33 bytes) plus 03 is
        // stored at 0x21.
        if (needChange == true) {
            StringUtils.replaceStringAtIndex(writeData0a_2, "01", "02", 1);
            String checkSumStrBeforce2 = StringUtils.subStringHex(writeData0a_2, "0", 33) + "03";
            Log.e("checkSum0AcardNew2 ", checkSumStrBeforce2);
            String correctncsHex2 = StringUtils.makeChecksum(checkSumStrBeforce2);
            Log.e("checkSum0AcardNew2 ", correctncsHex2);
            writeData0a_2 = StringUtils.replaceStringAtIndex(writeData0a_2, correctncsHex2, "21", 1);

        }
        Log.e("writeData0a final ", writeData0a_2);

        return writeData0a_2;
    }

    /**
     * Converts the current date string into six one-byte hex fields: after the first two
     * characters are dropped, each two-digit decimal pair becomes one byte, so "12" becomes "0C".
     * getStringDate must return at least 14 characters.
     */
    private String getDateStr() {
        String dateStr = StringUtils.getStringDate().substring(2);
        Log.e("dataStr", dateStr);
        dateStr = StringUtils.int2Hex2String(StringUtils.safeValueOf(dateStr.substring(0, 2), 10)) +
                StringUtils.int2Hex2String(StringUtils.safeValueOf(dateStr.substring(2, 4), 10)) +
                StringUtils.int2Hex2String(StringUtils.safeValueOf(dateStr.substring(4, 6), 10)) +
                StringUtils.int2Hex2String(StringUtils.safeValueOf(dateStr.substring(6, 8), 10)) +
                StringUtils.int2Hex2String(StringUtils.safeValueOf(dateStr.substring(8, 10), 10)) +
                StringUtils.int2Hex2String(StringUtils.safeValueOf(dateStr.substring(10, 12), 10));
        Log.e("dataStr", dateStr);
        return dateStr;

    }

    /**
     * Does the same conversion for only three pairs: it drops the first two characters of the new
     * effective date and turns the next three decimal pairs into the three bytes stored at 0x08 of
     * file 08. The string needs at least 8 characters.
     */
    private String getShortDateStr(String newEffectiveDate) {
        String dateStr = newEffectiveDate.substring(2);
        Log.e("dataStr", dateStr);
        dateStr =
                StringUtils.int2Hex2String(StringUtils.safeValueOf(dateStr.substring(0, 2), 10)) +
                        StringUtils.int2Hex2String(StringUtils.safeValueOf(dateStr.substring(2, 4), 10)) +
                        StringUtils.int2Hex2String(StringUtils.safeValueOf(dateStr.substring(4, 6), 10));

        Log.e("dataStr", dateStr);
        return dateStr;

    }
}
