package com.lz.localgameqslx.activity.Index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class IndexStartTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        AppDriver.newProcess();
        server = AppDriver.startServer();
        AppDriver.createProviders();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer(server);
    }

    @Test
    public void firstStartAgreesThenShowsMainPageWithStoredGrade() throws Exception {
        Activity activity = AppDriver.startToMainPage();
        assertTrue(SharedPreferencesUtil.getInstance(activity).getHasShowysxy());
        assertEquals("低年级", ((TextView) activity.findViewById(R.id.tv_cur_nj)).getText().toString());
        assertEquals(1, server.getUserCount());
    }
}
