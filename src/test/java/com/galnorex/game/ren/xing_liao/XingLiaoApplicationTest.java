package com.galnorex.game.ren.xing_liao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.deviceid.SdkConfig;
import app.openinstall.internal.AbstractStatement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = XingLiaoApplication.class)
public class XingLiaoApplicationTest {
    @Test
    public void startInitialisesOpenInstallWithTheManifestKey() {
        assertEquals("xingliao-local", SdkConfig.INSTANCE.appKey);
        assertTrue(AbstractStatement.initialized);
    }
}
