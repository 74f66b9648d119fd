/*
 * Retrofit service with two POST calls. Each sends its request object as the body and returns a
 * Call for the caller to execute or enqueue.
 */
package unnamed;

import com.ixbetia.fileuploader.api.request.RegisterFileRequest;
import com.ixbetia.fileuploader.api.request.RegisterStoredRegionRequest;
import com.ixbetia.fileuploader.api.response.RegisterFileResponse;
import com.ixbetia.fileuploader.api.response.RegisterStoredRegionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The file service: register a task's files to get presigned PUT URLs, then commit the stored
 * region once every rendition is uploaded. Built by FileUploadManager on UploadManager's base URL.
 */
public interface UploadApi {

    /**
     * Because the path starts with a slash, Retrofit resolves it from the base URL's host, so any
     * path part of the base URL is dropped.
     */
    @POST("/api/2/files/register")
    Call<RegisterFileResponse> registerFile(@Body RegisterFileRequest request);

    @POST("/api/2/files/register_stored_region")
    Call<RegisterStoredRegionResponse> registerStoredRegion(@Body RegisterStoredRegionRequest request);
}
