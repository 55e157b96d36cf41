/*
 * Checks that ServerConfig.setDomain rebuilds the host-derived URLs from a host:port, keeps
 * portraitUrl and makes DataManager hand out a new AdService.
 */
package com.js.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.js.movie.manager.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    @Test
    public void setDomainRebuildsUrlsAndResetsDataManager() {
        String portraitUrl = ServerConfig.portraitUrl;
        AdService before = DataManager.getInstance().getAdService();

        // An empty domain leaves apiUrl on main-host.example:82 and keeps the cached AdService.
        ServerConfig.setDomain("");
        assertEquals("http://api.main-host.example:82/", ServerConfig.apiUrl);
        assertSame(before, DataManager.getInstance().getAdService());

        ServerConfig.setDomain("other.example:8080");
        assertEquals("http://api.other.example:8080/", ServerConfig.apiUrl);
        assertEquals("http://cfg.other.example:8080/", ServerConfig.cfgUrl);
        assertEquals("http://live.other.example:8080/", ServerConfig.liveUrl);
        assertEquals("http://res.other.example:8080/userback/index.html", ServerConfig.userbackIndexUrl);
        assertEquals(portraitUrl, ServerConfig.portraitUrl);
        assertNotSame(before, DataManager.getInstance().getAdService());
        // ServerConfig and DataManager are static, so the domain is set back for later tests in
        // the same process.
        ServerConfig.setDomain("main-host.example:82");
    }
}
