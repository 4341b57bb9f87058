/*
 * Builds one Retrofit client for FileUploadService on the first call to getCallingAPIInterface,
 * pointed at ConstParams.UPLOAD_VIDEO, caches it in a static, and returns that same instance on
 * later calls.
 */
package com.ixvivex.app.model.networking;

import com.ixvivex.app.classes.ConstParams;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class FileUploadCall {


    static FileUploadService fileUploadService;

    public static FileUploadService getCallingAPIInterface() {
        if (fileUploadService == null) {
            OkHttpClient okClient = new OkHttpClient();
            // All three timeouts are five minutes, so a stalled upload fails only after that long.
            okClient.setReadTimeout(5, TimeUnit.MINUTES);
            okClient.setWriteTimeout(5, TimeUnit.MINUTES);
            okClient.setConnectTimeout(5, TimeUnit.MINUTES);

            // FULL logging writes the headers and bodies of every request and response to the log.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(ConstParams.UPLOAD_VIDEO)
                    .setClient(new OkClient(okClient))
                    .build();
            fileUploadService = restAdapter.create(FileUploadService.class);
        }
        return fileUploadService;
    }
}
