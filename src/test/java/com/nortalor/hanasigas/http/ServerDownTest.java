/*
 * Points the API base URL at a loopback port that was free a moment ago. A card password request
 * must then fail with the network-failure text. A failed write record must still be kept locally
 * with status "0".
 */
package com.nortalor.hanasigas.http;

import com.nortalor.hanasigas.TestSupport;
import com.nortalor.hanasigas.app.AppConfigs;
import com.nortalor.hanasigas.app.MyApplication;
import com.nortalor.hanasigas.greendao.IcReccordModelDao;
import com.nortalor.hanasigas.greendao.daoutils.DaoManager;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Network.CardNetUtils.CardNetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The API points at a local port where nothing listens. The extra instrumented package only gives this
 * class its own sandbox (class loader), so AppConfigs reads the setting afresh here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nortalor.hanasigas.app")
public class ServerDownTest {
    @Before
    public void pointAtNothing() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        // The property is set only while BASE_URL is read. It is then restored, or cleared if
        // unset before, so later code in the same JVM sees the earlier value.
        String old = System.getProperty("hanasigas.api.url");
        System.setProperty("hanasigas.api.url", "http://127.0.0.1:" + port + "/api");
        String url = AppConfigs.BASE_URL;
        if (old != null) System.setProperty("hanasigas.api.url", old); else System.clearProperty("hanasigas.api.url");
        // Proves BASE_URL was read while the property pointed at the chosen port.
        assertTrue(url, url.endsWith(":" + port + "/api"));
    }

    @Test
    public void unreachableServerGivesFailedStepAndKeepsWriteRecord() throws Exception {
        // The request fails at the network level, so the token and the empty second argument make
        // no difference.
        StepInfo step = CardNetworkUtils.getPasswordFromServer("t", new ReadCardParam("20000001", "", "m-cpu", "F01", "HNS001"));
        assertFalse(step.isSuccess());
        assertTrue(step.getMessage(), step.getMessage().startsWith("网络请求失败"));

        // With no server, the record for T1 is stored locally.
        CardNetworkUtils.icWriteCardRecord(true, "Ccpu", "WriteCard", false, "no server", "T1");
        IcReccordModelDao dao = DaoManager.getSession(MyApplication.getInstance()).getIcReccordModelDao();
        TestSupport.until(() -> dao.loadAll().size() == 1);
        assertEquals("0", dao.loadAll().get(0).getStatus());
    }
}
