/*
 * Declares a multipart POST to /AppVUF that sends a file part named myfile and a text part named
 * description.
 */
package com.ixvivex.app.model.networking;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface FileUploadService {

    /**
     * With a void return and a Callback, Retrofit runs the request in the background and reports
     * the String result or the error through cb.
     */
    @Multipart
    @POST("/AppVUF")
    void upload(@Part("myfile") TypedFile file, @Part("description") String description, Callback<String> cb);

}
