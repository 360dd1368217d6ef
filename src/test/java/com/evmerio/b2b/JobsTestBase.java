package com.evmerio.b2b;

import org.junit.After;

/** The job tests' common end: each leaves no window on the screen for the next (see AppRun.closeWindows). */
public abstract class JobsTestBase {

    @After
    public void closeWindows() {
        AppRun.closeWindows();
    }
}
