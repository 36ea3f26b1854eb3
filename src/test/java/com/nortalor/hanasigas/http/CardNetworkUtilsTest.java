/*
 * Calls CardNetworkUtils directly against the in-process Backend while logged in as one user. It
 * covers the card password and IC config requests for unbound and bound parameters, reading card
 * data and fetching write data for a paid order, syncing the write result, and sending write-step
 * records. The simulated card supplies the file contents sent to the server. Rejected input comes
 * back as an unsuccessful StepInfo whose message names that input, not as an exception.
 */
package com.nortalor.hanasigas.http;

import com.nortalor.hanasigas.TestSupport;
import com.nortalor.hanasigas.app.MyApplication;
import com.nortalor.hanasigas.greendao.IcReccordModelDao;
import com.nortalor.hanasigas.greendao.daoutils.DaoManager;
import com.nortalor.hanasigas.greendao.entity.IcReccordModel;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.iccard.Entity.CardConfigBean;
import com.nortalor.hanasigas.iccard.Entity.GetIcConfig;
import com.nortalor.hanasigas.iccard.Entity.ReadCardMessResult;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardParam;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.nortalor.hanasigas.utils.ToolUtils;
import com.watchdata.BleReaderSDK.SimCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import host.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardNetworkUtilsTest {
    private String token;
    /**
     * The fourth argument comes back as the factory code, and HNS001 comes back as the merchant
     * code.
     */
    private final ReadCardParam unbound = new ReadCardParam("20000001", "HNS001", "m-cpu", "F01", "HNS001");

    @Before
    public void setUp() {
        Backend.start();
        Backend.get().reset();
        ToolUtils.saveLogin(APIHelper.getInstance().loginByPwd("13800000000", "123456").getResult());
        token = ToolUtils.getToken();
    }

    /**
     * A bound-meter parameter carries only a card config. Its project code and password zone are
     * echoed back by the IC config request.
     */
    private static ReadCardParam bound(String id, String iccode) {
        CardConfigBean bean = new CardConfigBean();
        bean.setId(id);
        bean.setIccode(iccode);
        bean.setProjectcode("hanasigas");
        bean.setCardgetpwdzone("7");
        ReadCardParam p = new ReadCardParam();
        p.setBindMeter(true);
        p.setCardConfigBean(bean);
        return p;
    }

    /**
     * The three CPU files joined with '|' form the card data sent to the server.
     */
    private static String cardData() {
        SimCard c = SimCard.get();
        return c.file("0001") + "|" + c.file("0002") + "|" + c.file("0003");
    }

    /**
     * A purchase of "25" for m-cpu. The write data then shows a balance of 2500, in hundredths.
     */
    private String buyIc() {
        return APIHelper.getInstance().buyGas("m-cpu", "25", "ic").getResult().getTransactionBatchNum();
    }

    @Test
    public void passwordAndIcConfigBoundAndUnbound() {
        StepInfo pwd = CardNetworkUtils.getPasswordFromServer(token, unbound);
        assertTrue(pwd.isSuccess());
        // The unbound password is six uppercase hex characters.
        assertTrue(pwd.getPassword().matches("[0-9A-F]{6}"));
        // the bound request is keyed by the card config id: the same card gives the same password
        StepInfo bindPwd = CardNetworkUtils.getPasswordFromServer(token, bound(Backend.get().meter("m-cpu").cardNo, "xianfeng"));
        assertTrue(bindPwd.isSuccess());
        assertEquals(pwd.getPassword(), bindPwd.getPassword());

        GetIcConfig config = (GetIcConfig) CardNetworkUtils.getIcConfigFromServer(unbound).getInfo();
        assertEquals("F01", config.getFactoryCode());
        assertEquals("HNS001", config.getMerchantCode());
        // The bound config echoes the bean's iccode, project code and password zone.
        GetIcConfig bindConfig = (GetIcConfig) CardNetworkUtils.getIcConfigFromServer(bound("c1", "xianfeng")).getInfo();
        assertArrayEquals(new String[]{"xianfeng", "hanasigas", "7"},
                new String[]{bindConfig.getIcCode(), bindConfig.getProjectType(), bindConfig.getPwdGetZone()});

        // Factory code F09 is refused, and the message names it.
        StepInfo refused = CardNetworkUtils.getIcConfigFromServer(new ReadCardParam("20000001", "HNS001", "m-cpu", "F09", "HNS001"));
        assertFalse(refused.isSuccess());
        assertTrue(refused.getMessage(), refused.getMessage().contains("F09"));
    }

    @Test
    public void cardDataWriteDataSyncAndAlreadyWritten() {
        // The card files must exist before cardData reads them.
        SimCard.insert("cpu");
        String data = cardData();
        ReadCardMessResult read = (ReadCardMessResult) CardNetworkUtils.getCardData(data, "WD-READER-01", unbound).getInfo();
        assertEquals("1000000001", read.getCardNo());
        assertEquals("20000001", read.getUserNo());
        // A fresh card reads a zero balance.
        assertEquals("0.00", read.getAccountBalance());
        // The same card data read through a bound parameter gives the same card number.
        ReadCardMessResult bindRead = (ReadCardMessResult) CardNetworkUtils.getCardData(data, "WD-READER-01", bound("c1", "")).getInfo();
        assertEquals("1000000001", bindRead.getCardNo());

        String txn = buyIc();
        WriteCardParam param = new WriteCardParam(txn, "m-cpu", "HNS001");
        StepInfo write = CardNetworkUtils.getWriteDataFromServer(data, "WD-READER-01", param);
        WriteCardInfo info = (WriteCardInfo) write.getInfo();
        // A fresh paid order yields write data and is not yet written.
        assertTrue(write.isSuccess() && info.isSuccess() && !info.isWrited());
        SimCard.CpuFile1 f1 = SimCard.CpuFile1.parse(info.getCardData());
        // The 25 purchase becomes balance 2500 and purchase count 1 in file 1.
        assertEquals(2500, f1.balance);
        assertEquals(1, f1.count);

        // Syncing marks the order WRITTEN.
        assertTrue(CardNetworkUtils.syncWriteResult(ICCardTypeEnum.Ccpu, txn).isSuccess());
        assertEquals("WRITTEN", Backend.get().order(txn).status);
        // Asking again for a written order reports writed, so the card is not charged twice.
        StepInfo again = CardNetworkUtils.getWriteDataFromServer(data, "WD-READER-01", param);
        assertTrue(again.isSuccess() && ((WriteCardInfo) again.getInfo()).isWrited());

        // An unknown order fails, and the message names it.
        StepInfo unknown = CardNetworkUtils.syncWriteResult(ICCardTypeEnum.Ccpu, "NO-SUCH");
        assertFalse(unknown.isSuccess());
        assertTrue(unknown.getMessage(), unknown.getMessage().contains("NO-SUCH"));
    }

    @Test
    public void writeRecordIsSentAndKeptLocallyWhenRefused() throws Exception {
        String txn = buyIc();
        // The backend's record list is read inside the wait below, because the record is sent in
        // the background.
        List<String[]> records = Backend.get().records;
        // Returns before the record is sent, hence the wait.
        CardNetworkUtils.icWriteCardRecord(true, "Ccpu", "WriteCard", true, "ok", txn);
        TestSupport.until(() -> records.size() == 1);
        // Fields arrive as order, card type, step, status and message, with true sent as "1".
        assertEquals(Arrays.asList(txn, "Ccpu", "WriteCard", "1", "ok"), Arrays.asList(records.get(0)));

        // The server refuses a record for an unknown order, so it is kept in the local greenDAO
        // table with status "0" and the logged-in user id u1.
        CardNetworkUtils.icWriteCardRecord(true, "Ccpu", "WriteCard", false, "bad", "NO-SUCH");
        IcReccordModelDao dao = DaoManager.getSession(MyApplication.getInstance()).getIcReccordModelDao();
        TestSupport.until(() -> dao.loadAll().size() == 1);
        IcReccordModel kept = dao.loadAll().get(0);
        assertEquals(Arrays.asList("NO-SUCH", "Ccpu", "WriteCard", "0", "bad", "u1"), Arrays.asList(kept.getTransactionBatchNum(),
                kept.getCardType(), kept.getStep(), kept.getStatus(), kept.getMessage(), kept.getUserId()));
    }
}
