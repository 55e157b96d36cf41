/*
 * Holds the app's service addresses as mutable static strings, most of them built by prefixing a
 * host label to the shared domain and adding a slash or page path. The static initializers build
 * them once from the default domain. setDomain replaces the domain and rebuilds every derived
 * field, so code should read these fields at use time rather than keep copies.
 */
package com.js.movie;

import android.text.TextUtils;

import com.js.movie.manager.DataManager;

public class ServerConfig {
    /**
     * The static initializers below run in textual order, so domain must stay declared before
     * every field built from it.
     */
    public static String domain = "main-host.example:82";

    public static String backupDomain = "backup-host.example:82";
    public static String portraitUrl = "http://api.sample-profile.example:82/portrait";
    public static String blankPageUrl = "about:blank";
    public static String cfgUrl = "http://cfg." + domain + "/";
    public static String agedAadUrl = "http://aadold." + domain + "/";
    public static String aadUrl = "http://aad." + domain + "/";
    public static String apiUrl = "http://api." + domain + "/";
    public static String tgUrl = "http://tg." + domain + "/";
    public static String liveUrl = "http://live." + domain + "/";
    public static String appUrl = "http://app." + domain + "/";

    public static String userbackNeedPageUrl = "http://res." + domain + "/userback/needPagel.html";
    public static String userbackIndexUrl = "http://res." + domain + "/userback/index.html";
    public static String userbackDisclaimerUrl = "http://res." + domain + "/userback/disclaimer.html";

    public static void setDomain(String domainNew) {
        // A null or empty domain is ignored, leaving every URL as it was and skipping the reset.
        if (TextUtils.isEmpty(domainNew)) {
            return;
        }
        ServerConfig.domain = domainNew;
        // This runs after domain changes but before the derived URL fields are rebuilt, so at this
        // point they still hold values built from the old domain.
        DataManager.getInstance().reset();
        cfgUrl = "http://cfg." + domain + "/";
        ServerConfig.agedAadUrl = "http://aadold." + domain + "/";
        ServerConfig.aadUrl = "http://aad." + domain + "/";
        ServerConfig.apiUrl = "http://api." + domain + "/";
        ServerConfig.tgUrl = "http://tg." + domain + "/";
        ServerConfig.liveUrl = "http://live." + ServerConfig.domain + "/";
        ServerConfig.appUrl = "http://app." + ServerConfig.domain + "/";

        ServerConfig.userbackNeedPageUrl = "http://res." + domain + "/userback/needPagel.html";
        ServerConfig.userbackIndexUrl = "http://res." + domain + "/userback/index.html";
        ServerConfig.userbackDisclaimerUrl = "http://res." + domain + "/userback/disclaimer.html";
    }
}
