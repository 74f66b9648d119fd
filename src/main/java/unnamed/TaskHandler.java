/*
 * Base for one kind of background task: a subclass gives its type id and an execute body for a
 * data id, then reports its response status through handleResult. handleResult throws IOException
 * unless the status equals getSuccessCode, which is 200 unless overridden. Otherwise it forwards
 * the id or ids to the callback when one is set and returns true.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public abstract class TaskHandler {

    protected TaskCallback callback;

    protected final String handlerName = getClass().getSimpleName();
    //默认的成功状态码
    protected int getSuccessCode(){
        return 200;
    }

    public abstract int getTaskType();
    public abstract void execute(long dataId) throws Exception;

    protected boolean handleResult(int statusCode, Long newId) throws IOException{

        if(statusCode != getSuccessCode()){
            // The message carries the status and the concrete subclass's simple name, formatted
            // with the default locale.
            throw new IOException(String.format(Locale.getDefault(),"Http fail(status=%d) in handler-%s", statusCode, handlerName));
        }

        deliverResult(newId);

        return true;
    }

    protected boolean handleResult(int statusCode,List<Long> listIds)throws IOException{
        if (statusCode != getSuccessCode()){
            throw new IOException(String.format(Locale.getDefault(),"Http fail(status=%d) in handler-%s", statusCode, handlerName));
        }

        deliverResults(listIds);
        return true;
    }

    /**
     * With no callback set, results are dropped without notice.
     */
    protected void deliverResult(Long newId) {
        if (callback != null) {
            callback.onResult(newId);
        }
    }

    protected void deliverResults(List<Long> idsList) {
        if (callback != null) {
            callback.onResults(idsList);
        }
    }


    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
}
