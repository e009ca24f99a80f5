/*
 * Builds a multipart/form-data body in memory for a Volley request and hands the raw
 * NetworkResponse to the listener. getBody writes the text parts from getParams first, then the
 * file parts from getByteData, then the closing delimiter. getBodyContentType names the same
 * boundary string, so the server can split the body where each part starts. Subclasses supply both
 * maps by overriding these two methods.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A multipart/form-data request. Subclasses give the text fields in getParams (null values are
 * left out) and the files in getByteData, keyed by part name. The raw response goes to the
 * listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Taken from the clock when the request is built. Each part opens with "--" and this value,
     * and the body ends with it followed by "--".
     */
    private final String boundary = "dogsnshows" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(Context context, int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        // An upload is not sent twice: no retry, and a longer timeout for the images.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The file parts, keyed by part name. None by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means there are no file parts, so the body holds only the text fields and the
        // closing delimiter.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Volley's default getParams gives null, and then no text parts are written.
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // Each text part is the delimiter line, a disposition line naming the field, a
                // text/plain UTF-8 type line, an empty line, then the value and CRLF. For example,
                // key dog and value Rex give five lines: the delimiter, the name line, the type
                // line, a blank line and Rex.
                write(bos, "--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                        + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                        + entry.getValue() + LINE_END);
            }
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                DataPart part = entry.getValue();
                write(bos, "--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + part.fileName + "\"" + LINE_END
                        + "Content-Type: " + part.type + LINE_END + LINE_END);
                // The file bytes go in unchanged; the CRLF after them ends the part before the
                // next delimiter.
                bos.write(part.content, 0, part.content.length);
                write(bos, LINE_END);
            }
        }
        // The trailing "--" after the boundary marks the end of the multipart body.
        write(bos, "--" + boundary + "--" + LINE_END);
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) {
        // All text is written as UTF-8, header lines as well as values.
        byte[] bytes = text.getBytes(UTF_8);
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response is passed on unparsed; only its cache headers are read, for Volley's cache
        // entry.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Only successful responses reach here; failures go to the error listener given to the
        // constructor.
        mListener.onResponse(response);
    }

    /**
     * One file part: its file name, bytes and content type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            // The byte array is kept as passed, not copied, so changes to it before the body is
            // built show up in the upload.
            this.content = content;
            this.type = type;
        }
    }
}
