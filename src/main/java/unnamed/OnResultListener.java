/*
 * Callback that receives an error code and the response body as a string.
 */
package unnamed;

public interface OnResultListener {

  void onResult(int errorCode, String responseData);
}
