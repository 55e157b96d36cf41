/*
 * Checks that the AdService built by DataManager sends its three calls to the right hosts and
 * paths, with form-encoded bodies. Routing all plain HTTP through MockWebServer as a proxy lets
 * the test keep the real absolute URLs, which then show in the recorded request lines.
 */
package com.js.movie;

import static org.junit.Assert.assertEquals;

import com.js.movie.manager.DataManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MockWebServer stands in for the ad hosts, reached as the JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private final MockWebServer adHosts = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        adHosts.start();
        // These JVM-wide properties send plain HTTP through the mock server; tearDown clears them
        // so other tests connect directly.
        System.setProperty("http.proxyHost", adHosts.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(adHosts.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        adHosts.shutdown();
    }

    @Test
    public void requestsGoToTheAdHostsAsForms() throws Exception {
        // Responses are served in the order they were enqueued, matching the order of the three
        // calls below.
        adHosts.enqueue(new MockResponse().setBody("config"));
        adHosts.enqueue(new MockResponse().setBody("ad"));
        adHosts.enqueue(new MockResponse().setBody("stat"));
        AdService adService = DataManager.getInstance().getAdService();

        assertEquals("config", adService.getConfig().blockingFirst().string());
        assertEquals("ad", adService.postAdRequest(3, "p 1", "key", "custom").blockingFirst().string());
        assertEquals("stat", adService.postStat("open", "20261216", "[1]").blockingFirst().string());

        RecordedRequest config = adHosts.takeRequest();
        // A request sent through a proxy carries the absolute URL, so host, port and path can all
        // be checked.
        assertEquals("GET http://api.sample-ads.example:82/ads/v2/config HTTP/1.1", config.getRequestLine());
        RecordedRequest ad = adHosts.takeRequest();
        assertEquals("POST http://api.sample-ads.example:82/ads/v2 HTTP/1.1", ad.getRequestLine());
        // Form encoding turns the space in "p 1" into %20, and below it turns the brackets into
        // %5B and %5D.
        assertEquals("ad_position=3&portrait=p%201&portrait_key=key&ad_custom=custom", ad.getBody().readUtf8());
        RecordedRequest stat = adHosts.takeRequest();
        assertEquals("POST http://adtj.sample-ads.example:82/stat-v3/ad HTTP/1.1", stat.getRequestLine());
        assertEquals("openId=open&dateKey=20261216&stat_data=%5B1%5D", stat.getBody().readUtf8());
    }
}
