/*
 * Checks SPUtils defaults and what its two reset calls keep: logout clears only the login flag,
 * leaving user id, password and upload status. clear returns every checked value, the agreement
 * state included, to its default of 2, "N" or an empty string.
 */
package com.zenrevex.order_goods.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void defaultsLogoutAndClear() {
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
        assertEquals(2, sp.getUploadStatus());
        assertEquals("N", sp.getAgreementState());

        sp.setUserId("u-1");
        sp.setPassword("secret");
        sp.setLogStatus(true);
        sp.setUploadStatus(1);
        sp.logout();
        assertFalse(sp.getLogStatus());
        assertEquals("u-1", sp.getUserId());
        assertEquals("secret", sp.getPassword());
        assertEquals(1, sp.getUploadStatus());

        sp.saveAgreementState("Y");
        sp.clear();
        assertEquals("", sp.getUserId());
        assertEquals("", sp.getPassword());
        assertEquals(2, sp.getUploadStatus());
        assertEquals("N", sp.getAgreementState());
    }
}
