package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the video-cache library's file namer: the name of a URL's cached file is the MD5
 * of the URL in hex, with the URL's extension (if short) kept.
 */
public class UrlFileNamer {

    public String generate(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        if (dot > slash && dot != -1 && url.length() - dot <= 5) {
            name += url.substring(dot);
        }
        return name;
    }
}
