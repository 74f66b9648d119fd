/*
 * Runs the network side of a file upload as blocking calls. registerFile and registerStoredRegion
 * send JSON through a lazily built Retrofit service. uploadFile PUTs the file's bytes to its
 * presigned URL with a plain OkHttp client and reports progress. Each call is added to one of two
 * Vectors just before it executes and removed in a finally block, which lets cancelAll, run from
 * another thread, cancel work that is blocked in execute. Failures are printed and turned into
 * null or false instead of being thrown.
 */
package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixbetia.fileuploader.FileUploaderService;
import com.ixbetia.fileuploader.api.request.RegisterFileRequest;
import com.ixbetia.fileuploader.api.request.RegisterStoredRegionRequest;
import com.ixbetia.fileuploader.api.response.RegisterFileResponse;
import com.ixbetia.fileuploader.api.response.RegisterStoredRegionResponse;
import com.ixbetia.fileuploader.data.dbentity.ZeppFile;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FileUploadManager {
    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static FileUploadManager instance;

    /**
     * Built once by getService and reused for every later Retrofit call.
     */
    private UploadApi service;

    /**
     * Holds the Retrofit calls of registerFile and registerStoredRegion while they execute;
     * Vector's synchronized methods let cancelAll read it from another thread.
     */
    private Vector<retrofit2.Call<?>> pendingRequests = new Vector<>();
    /**
     * Holds the raw OkHttp calls of uploadFile while they execute, kept apart because they are a
     * different Call type.
     */
    private Vector<Call> activeCalls = new Vector<>();

    public static FileUploadManager getInstance() {
        if (instance == null) {
            instance = new FileUploadManager();
        }
        return instance;
    }

    private UploadApi getService() {
        if (service == null) {
            // Field names map to snake_case in both directions, so a Java field fileKey travels as
            // file_key in the JSON.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.addInterceptor(new HeaderInterceptor());
            OkHttpClient client = builder.build();

            // The base URL is read only on this first build; a later change in UploadManager does
            // not reach the cached service.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(UploadManager.getInstance().getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            service = retrofit.create(UploadApi.class);
        }
        return service;
    }

    public void cancelAll() {
        // Loops over an array copy, so a finishing method removing its call does not disturb the
        // iteration.
        for (retrofit2.Call<?> apiCall : pendingRequests.toArray(new retrofit2.Call<?>[0])) {
            if (apiCall.isCanceled()) {
                continue;
            }
            apiCall.cancel();
        }
        for (Call call : activeCalls.toArray(new Call[0])) {
            if (call.isCanceled()) {
                continue;
            }
            call.cancel();
        }
    }

    /**
     * Returns the body only when the HTTP code is 200 and the body's own status is also 200. HTTP
     * 200 with a status of 500 gives null, as do an IOException and a call cancelled by cancelAll,
     * which surfaces as an IOException from execute.
     */
    public RegisterFileResponse registerFile(RegisterFileRequest request) {
        RegisterFileResponse result = null;
        retrofit2.Call<RegisterFileResponse> call = null;
        try {
            call = getService().registerFile(request);
            // Registered before execute so that cancelAll can reach it while it blocks.
            pendingRequests.add(call);
            retrofit2.Response<RegisterFileResponse> response = call.execute();
            if (response.code() == 200 && response.body() != null) {
                RegisterFileResponse responseObj = response.body();
                if (responseObj.getStatus() == 200) {
                    result = responseObj;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path; if the call was never created, removing null finds nothing.
            pendingRequests.remove(call);
        }
        return result;
    }

    /**
     * Returns true only for a 2xx reply to the PUT; any exception, including one caused by a
     * cancel, gives false.
     */
    public boolean uploadFile(ZeppFile zeppFile, final FileUploaderService.UploadProgressListener callback) {
        final File sourceFile = new File(zeppFile.getLocalPath());

        File fileToUpload = sourceFile;
        // Photos upload a compressed JPEG kept in the cache directory; an existing cached copy is
        // reused without compressing again.
        if ("photo".equals(zeppFile.getRenditionKey())) {
            String originalPathStr = zeppFile.getLocalPath();
            String compressedCachePathStr =
                    UploadManager.getInstance().getCacheDir()
                            + StringUtil.getLastSegment(originalPathStr)
                            + "compressed.jpg";
            File compressedFile = new File(compressedCachePathStr);
            if (!compressedFile.exists()) {
                compressedFile = ImageUtils.compressImage(new File(originalPathStr), new File(compressedCachePathStr), 70);
            }
            // If compression yields null, the original file is uploaded instead.
            if (compressedFile != null) {
                fileToUpload = compressedFile;
            }
        }

        // Measured on the file actually sent, so for a photo the completion check compares against
        // the compressed size.
        final long totalSize = fileToUpload.length();
        String uploadPath = fileToUpload.getAbsolutePath().toLowerCase();
        String contentType = "*/*";
        if (uploadPath.endsWith("mp4")) {
            contentType = "video/mp4";
        } else if (uploadPath.endsWith("jpg") || uploadPath.endsWith("jpeg") || uploadPath.endsWith("png")){
            contentType = uploadPath.endsWith("jpg") || uploadPath.endsWith("jpeg")
                    ? "image/jpeg"
                    : "image/png";
        }

        Response response = null;
        Call call = null;
        try {
            ProgressRequestBody requestBody = new ProgressRequestBody(fileToUpload, contentType,
                    new ProgressRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long len) {
                            if (callback != null) {
                                callback.onProgress(len);
                                // Progress values are running totals, so this fires once the last
                                // chunk brings the count up to the full size.
                                if (len >= totalSize) {
                                    callback.onBytesUploaded(len);
                                }
                            }
                        }
                    });

            Request request = new Request.Builder()
                    .url(zeppFile.getPresignedUrl())
                    .put(requestBody)
                    .build();

            // A fresh client without HeaderInterceptor, so the shared headers are not added to the
            // presigned URL request.
            call = new OkHttpClient().newCall(request);
            activeCalls.add(call);
            response = call.execute();
            return response.isSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing the response releases its connection; this finally runs after the return
            // value has been computed.
            if (response != null) {
                response.close();
            }
            activeCalls.remove(call);
        }
        return false;
    }

    /**
     * Sends the file key and region, and returns true only when both the HTTP code and the body's
     * status are 200. Any other reply or an IOException gives false.
     */
    public boolean registerStoredRegion(String fileKey, String storedRegion) {
        RegisterStoredRegionRequest request = new RegisterStoredRegionRequest();
        request.setFileKey(fileKey);
        request.setStoredRegion(storedRegion);

        retrofit2.Call<RegisterStoredRegionResponse> call = null;
        try {
            call = getService().registerStoredRegion(request);
            pendingRequests.add(call);
            retrofit2.Response<RegisterStoredRegionResponse> response = call.execute();
            if (response.code() == 200 && response.body() != null) {
                RegisterStoredRegionResponse responseObj = response.body();
                if (responseObj.getStatus() == 200) {
                    return true;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            pendingRequests.remove(call);
        }
        return false;
    }
}
