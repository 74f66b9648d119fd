package unnamed;

import android.content.Intent;

/**
 * Stand-in for the watch-manager OAuth SDK's result: either the tokens the watch-manager app
 * granted or an error code with its message, read from the app's result intent.
 */
public class WatchResult {

    private final int errorCode;
    private final String errorMessage;
    private final String accessToken;
    private final String refreshToken;
    private final long expiresIn;
    private final String tokenType;
    private final String payload;

    private WatchResult(int errorCode, String errorMessage, String accessToken, String refreshToken,
                        long expiresIn, String tokenType, String payload) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
        this.payload = payload;
    }

    static WatchResult error(int errorCode, String errorMessage) {
        return new WatchResult(errorCode, errorMessage, null, null, 0, null, null);
    }

    /**
     * A result intent with an access_token is a grant; otherwise its error_code (or the given
     * fallback) is the error.
     */
    static WatchResult fromIntent(Intent data, int fallbackErrorCode) {
        if (data == null) {
            return error(fallbackErrorCode, "no result");
        }
        String accessToken = data.getStringExtra("access_token");
        if (accessToken == null) {
            return error(data.getIntExtra("error_code", fallbackErrorCode), data.getStringExtra("error_message"));
        }
        return new WatchResult(0, null, accessToken, data.getStringExtra("refresh_token"),
                data.getLongExtra("expires_in", 0), data.getStringExtra("token_type"),
                data.getStringExtra("payload"));
    }

    public boolean isError() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getPayload() {
        return payload;
    }
}
