/*
 * Walks the login flow against the reset Backend. It requests an SMS code, gets a wrong code
 * refused, logs in with the code the backend issued, and saves the login and meter list through
 * ToolUtils. It then checks the stored user id, the token's owner and the six meters, and that
 * clearLoginInfo removes them so the meter request fails.
 */
package com.nortalor.hanasigas.http;

import com.nortalor.hanasigas.entity.LoginInfo;
import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.http.base.Result;
import com.nortalor.hanasigas.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.get().reset();
    }

    @Test
    public void loginStoresUserAndMetersUntilCleared() {
        APIHelper api = APIHelper.getInstance();
        api.sendSmsCode("13800000000");
        assertFalse(api.loginByCode("13800000000", "x").isSucc());
        // The backend hands back the code it last issued for that number.
        Result<LoginInfo, Object> login = api.loginByCode("13800000000", Backend.get().lastSmsCode("13800000000"));
        ToolUtils.saveLogin(login.getResult());
        Result<List<MeterInfoEntity>, Object> meters = api.getMeterList();
        ToolUtils.saveMeters(meters.getResult());

        assertEquals("u1", ToolUtils.getUserId());
        // The saved token maps back to the same user on the backend.
        assertEquals(Backend.get().userIdOf(ToolUtils.getToken()), ToolUtils.getUserId());
        assertEquals(6, ToolUtils.getMeterList().size());
        // Meters are looked up by app meter id.
        MeterInfoEntity sk = ToolUtils.getMeterInfo("m-sk");
        assertEquals("sikai", sk.getDllType());
        assertEquals(Backend.get().meter("m-sk").cardNo, sk.getCardNo());

        ToolUtils.clearLoginInfo();
        assertNull(ToolUtils.getUserId());
        assertNull(ToolUtils.getMeterInfo("m-sk"));
        // Once the login is cleared, the meter request is refused.
        assertFalse(api.getMeterList().isSucc());
    }
}
