/*
 * Builds one Retrofit client for MapItAPIInterface against ConstParams.BASE_URL_TEST on the first
 * request, then returns the cached instance on every later call.
 */
package com.ixvivex.app.model.networking;

import com.ixvivex.app.classes.ConstParams;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class MapItAPICall {

    /**
     * This static is separate from the one in FileUploadCall, so each interface gets its own
     * RestAdapter and OkHttpClient.
     */
    static MapItAPIInterface mapItAPIInterface;

    public static MapItAPIInterface getCallingAPIInterface() {
        if (mapItAPIInterface == null) {
            OkHttpClient okClient = new OkHttpClient();
            // These are the same five-minute timeouts as the upload client, so a slow call waits
            // that long before it fails.
            okClient.setReadTimeout(5, TimeUnit.MINUTES);
            okClient.setWriteTimeout(5, TimeUnit.MINUTES);
            okClient.setConnectTimeout(5, TimeUnit.MINUTES);

            // Logging is off so request and response bodies are not recorded.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setEndpoint(ConstParams.BASE_URL_TEST)
                    .setClient(new OkClient(okClient))
                    .build();
            mapItAPIInterface = restAdapter.create(MapItAPIInterface.class);
        }
        return mapItAPIInterface;
    }
}
