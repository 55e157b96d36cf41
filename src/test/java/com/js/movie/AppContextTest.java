/*
 * Robolectric creates the application before each test; this test expects it to be AppContext,
 * with the session open on an empty download table.
 */
package com.js.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    @Test
    public void hostStartsAppContextWithTheDownloadDatabase() {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance());
        assertEquals(0, AppContext.getInstance().getDaoSession().getDownloadVideoInfoDao().count());
    }
}
