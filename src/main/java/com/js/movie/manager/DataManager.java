/*
 * Lazily builds one Retrofit AdService on ServerConfig.apiUrl with RxJava2 call adapters. It
 * caches the service in a process-wide singleton until reset is called.
 */
package com.js.movie.manager;

import com.js.movie.AdService;
import com.js.movie.ServerConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Holds the Retrofit client of the app. It is built on ServerConfig.apiUrl when first needed;
 * reset() drops it, so the next one uses the current URLs.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    private AdService adService;

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public AdService getAdService() {
        // The base URL is read only here, so a later change to ServerConfig.apiUrl takes effect
        // only after reset; ServerConfigTest expects setDomain to cause that reset.
        if (adService == null) {
            adService = new Retrofit.Builder()
                    .baseUrl(ServerConfig.apiUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AdService.class);
        }
        return adService;
    }

    public void reset() {
        adService = null;
    }
}
