package com.jd.campus.plugin.newtest;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Tests that talk to the stand-in server: it runs before the App reads its address, and the shared
 * test state is reset before each test.
 */
public abstract class ServerTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void resetState() throws Exception {
        TestSupport.reset();
    }
}
