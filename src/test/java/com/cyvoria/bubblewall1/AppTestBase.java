package com.cyvoria.bubblewall1;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.consent.core.DebugLog;
import ads.consent.core.GdprHelper;

/**
 * Robolectric keeps static fields between tests of one run, while the application (created before
 * each test) starts afresh: the consent helper's process-wide state is cleared after each test so
 * the next application start asks for the consent status again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void resetProcessState() {
        GdprHelper.updateStarted = false;
        GdprHelper.initListener = null;
        GdprHelper.listeners.clear();
        GdprHelper.ConsentFormHolder.formShowing = false;
        DebugLog.entries.clear();
    }
}
