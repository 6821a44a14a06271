/*
 * Checks that updateGlobalConfigValue flips the static logCatPostEnabled switch only for the exact
 * value "true", while set only stores the value; the steps share static state and must run in this
 * order.
 */
package com.obvifen.commonsdk.configure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QdConfigTest {

    @Test
    public void onlyTheValueTrueTurnsLogUploadOn() {
        QdConfig.updateGlobalConfigValue(QdConfig.Qd_LogCat_Enabled, "true");
        assertTrue(QdConfig.logCatPostEnabled);
        // null is stored but leaves the switch as it was
        QdConfig.updateGlobalConfigValue(QdConfig.Qd_LogCat_Enabled, null);
        assertTrue(QdConfig.logCatPostEnabled);
        assertNull(QdConfig.get(QdConfig.Qd_LogCat_Enabled));
        QdConfig.updateGlobalConfigValue(QdConfig.Qd_LogCat_Enabled, "TRUE");
        // The comparison is case-sensitive, so "TRUE" switches upload off.
        assertFalse(QdConfig.logCatPostEnabled);
        // set stores without touching the switch
        QdConfig.set(QdConfig.Qd_LogCat_Enabled, "true");
        assertFalse(QdConfig.logCatPostEnabled);
    }
}
