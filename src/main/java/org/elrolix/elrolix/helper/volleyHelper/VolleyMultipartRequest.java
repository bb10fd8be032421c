/*
 * Builds a multipart/form-data body by hand for Volley. getBody writes one part for each
 * getParams() entry, then one for each getByteData() entry, then the closing delimiter, and every
 * delimiter uses the same boundary that getBodyContentType announces. Subclasses supply file parts
 * by overriding getByteData. parseNetworkResponse passes the NetworkResponse through without
 * decoding it, and deliverResponse hands it to the listener given to the constructor.
 */
package org.elrolix.elrolix.helper.volleyHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request sent as multipart/form-data: the getParams() entries go as text parts and the
 * getByteData() entries as file parts, all encoded with getParamsEncoding() (UTF-8). The raw
 * response is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Made once per instance from the clock, so getBodyContentType and getBody of the same request
     * use the same boundary.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // text parts
            Map<String, String> params = getParams();
            // getParams() is Volley's hook for form fields; a null or empty map writes no text
            // parts.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    buildTextPart(bos, entry.getKey(), entry.getValue());
                }
            }

            // file parts
            Map<String, DataPart> data = getByteData();
            if (data != null && data.size() > 0) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    buildDataPart(bos, entry.getKey(), entry.getValue());
                }
            }

            // closing boundary
            write(bos, twoHyphens + boundary + twoHyphens + lineEnd);
            // Text parts come before file parts, and the closing delimiter ends with two extra
            // hyphens: "--apiclient-<millis>--\r\n".
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The files to send, by part name. Subclasses override it; none by default.
     */
    protected Map<String, DataPart> getByteData() {
        // With this default of null, getBody writes only the text parts and the closing delimiter.
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The listener gets the status, headers and raw bytes as they came, and the cache entry is
        // built from the response headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // The listener from the constructor is called without a null check, so one must be given.
        mListener.onResponse(response);
    }

    /**
     * For name user_id and value 1 this writes "--apiclient-<millis>\r\nContent-Disposition:
     * form-data; name=\"user_id\"\r\n\r\n1\r\n"; a null value becomes an empty line.
     */
    private void buildTextPart(ByteArrayOutputStream bos, String parameterName, String parameterValue) throws IOException {
        write(bos, twoHyphens + boundary + lineEnd);
        write(bos, "Content-Disposition: form-data; name=\"" + parameterName + "\"" + lineEnd);
        write(bos, lineEnd);
        write(bos, (parameterValue == null ? "" : parameterValue) + lineEnd);
    }

    private void buildDataPart(ByteArrayOutputStream bos, String inputName, DataPart dataFile) throws IOException {
        write(bos, twoHyphens + boundary + lineEnd);
        write(bos, "Content-Disposition: form-data; name=\"" + inputName + "\"; filename=\"" + dataFile.getFileName() + "\"" + lineEnd);
        // The Content-Type header is left out when the type is null or only spaces.
        if (dataFile.getType() != null && dataFile.getType().trim().length() > 0) {
            write(bos, "Content-Type: " + dataFile.getType() + lineEnd);
        }
        write(bos, lineEnd);
        // A null content gives an empty payload, and the part still ends with CRLF before the next
        // delimiter.
        if (dataFile.getContent() != null) {
            bos.write(dataFile.getContent());
        }
        write(bos, lineEnd);
    }

    private void write(ByteArrayOutputStream bos, String text) throws UnsupportedEncodingException, IOException {
        // Every delimiter, header and text value goes through the request's params encoding, while
        // buildDataPart writes file bytes as they are.
        bos.write(text.getBytes(getParamsEncoding()));
    }

    /**
     * One file to upload: its file name, its bytes and its Content-Type.
     */
    public static class DataPart {
        private String fileName;
        /**
         * Kept as the array passed in, not as a copy.
         */
        private byte[] content;
        private String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
