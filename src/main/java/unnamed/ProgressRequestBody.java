/*
 * Streams a file as an OkHttp request body and reports the running byte count to a listener after
 * each chunk, which lets uploadFile show progress. The length comes from the file and the media
 * type from the given string.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

    private final File file;
    private final ProgressListener listener;
    private final String contentType;

    public interface ProgressListener {
        void onProgress(long num);
    }

    public ProgressRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;

        try {
            source = Okio.source(file);
            long total = 0;
            long read;

            // Each read moves at most 2048 bytes into the sink's buffer, and flush sends them
            // before the total is reported; a 5000-byte file reports 2048, 4096 and then 5000.
            while ((read = source.read(sink.buffer(), 2048L)) != -1) {
                total += read;
                sink.flush();
                this.listener.onProgress(total);
            }
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }
}
