/*
 * Performs a blocking HTTP GET and returns the response body decoded as UTF-8. The body is read
 * one byte at a time into a buffer and converted at the end. Every failure, from a malformed URL
 * to a timeout or a read error, comes out as a plain Exception carrying the same message, so
 * callers cannot tell causes apart.
 */
package com.welvolin.roammgr.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRqeust {

    /**
     * timeoutMillis limits each read only, not the connect step; 0 makes reads wait without limit.
     */
    public static String sendGet(String url, int timeoutMillis) throws Exception
    {
        InputStream in = null;

        try {
            URL _url = new URL(url);
            HttpURLConnection _httpURLConn = (HttpURLConnection) _url.openConnection();
            _httpURLConn.setReadTimeout(timeoutMillis);
            _httpURLConn.setRequestMethod("GET");
            _httpURLConn.addRequestProperty("User-Agent", "roamapp/android/roammgr/v1.0");
            _httpURLConn.addRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            _httpURLConn.connect();
            in = _httpURLConn.getInputStream();
            StringBuffer _buffer = new StringBuffer();
            int c;

            while (true) {
                c = in.read();

                if (c == -1) {
                    break;
                }

                _buffer.append((char) c);
            }

            // bytes were read one by one as Latin-1 chars; re-decode them as UTF-8
            String r = _buffer.toString();
            // Example: 'é' arrives as bytes C3 A9 and is buffered as two chars;
            // getBytes("ISO-8859-1") recovers C3 A9, and decoding them as UTF-8 gives back 'é'.
            r = new String(r.getBytes("ISO-8859-1"), "UTF-8");

            return r;
        }
        catch (Exception e) {
            // Replaces any exception raised above, including an HTTP error status that makes
            // getInputStream throw, with one generic message.
            throw new Exception("Connection failed.");
        }
        finally {
            // in is still null when the failure happens before the stream opens, so close is
            // attempted only on a stream that was actually obtained.
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    throw new Exception("Connection failed.");
                }
        }
	}
}
