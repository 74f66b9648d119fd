/*
 * Reply type for RequestMapImageRequest, holding one image URL string beside the base status
 * fields.
 */
package com.ixbetia.baseapp.net.response;

/**
 * Reply of request_map_image: the URL of a map image for the sent coordinates.
 */
public class MapImageRespponse extends BaseResponse {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
