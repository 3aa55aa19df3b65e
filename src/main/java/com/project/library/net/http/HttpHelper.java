/*
 * Performs one blocking HTTP request with HttpURLConnection and returns the raw response bytes.
 * executeHttpRequest builds the URL and copies the caller's headers except Content-Type. For POST
 * it picks multipart, url-encoded form or fastjson JSON and sends the body. It then stores the
 * status for getCodeStatus, saves Set-Cookie values to AppContext and reads the body. Another
 * thread can abort the running request with disconnect through the volatile mConnection. Failures
 * are logged and reported as null.
 */
package com.project.library.net.http;

import com.alibaba.fastjson.JSON;
import com.project.library.app.AppContext;
import com.project.library.constants.InfoType;
import com.project.library.util.GUIDGenerator;
import com.project.library.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 阻塞式 http 请求（每个请求任务一个实例）。
 * GET 的参数拼在地址后；POST 默认以 JSON 提交，表单请求以 x-www-form-urlencoded 提交，
 * 含文件或头中指定 multipart 时以 multipart/form-data 提交。服务器返回的 Set-Cookie 保存到 AppContext。
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";

    private static final int CONNECT_TIMEOUT = 15 * 1000;

    private static final int READ_TIMEOUT = 30 * 1000;

    private static final String LINE_END = "\r\n";

    /**
     * Volatile so disconnect on another thread sees the connection set by the request thread; it
     * is cleared when the request ends.
     */
    private volatile HttpURLConnection mConnection;

    /**
     * Reset to 0 at the start of each request, so a failure before any response leaves 0.
     */
    private int mCodeStatus;

    /**
     * 执行请求
     *
     * @param path   请求地址
     * @param type   请求方式（InfoType.toString()）
     * @param header 请求头，可为 null
     * @param data   参数（Map，可为 null）
     * @param isForm 是否以表单提交
     * @return 响应内容（状态码 >= 400 时为错误内容），请求失败或无内容时为 null
     */
    public byte[] executeHttpRequest(String path, String type, Map<String, Object> header, Object data,
                                     boolean isForm) {
        mCodeStatus = 0;
        HttpURLConnection conn = null;
        try {
            boolean post = InfoType.POST_REQUEST.toString().equals(type);
            // Only a Map serves as query or form parameters; any other data object is sent only as
            // a JSON POST body.
            Map<?, ?> params = data instanceof Map ? (Map<?, ?>) data : null;
            String url = path;
            if (!post && params != null && !params.isEmpty()) {
                // For example, path a?x=1 with params {y=2} becomes a?x=1&y=2; without a ? the
                // separator is ?.
                url = url + (url.contains("?") ? "&" : "?") + encodeForm(params);
            }
            // encodeUrl runs after the query is appended. encodeForm output already has no spaces
            // or non-ASCII, so only raw characters in path change.
            conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
            mConnection = conn;
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setRequestMethod(post ? "POST" : "GET");
            boolean multipart = false;
            if (header != null) {
                for (Map.Entry<String, Object> entry : header.entrySet()) {
                    if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                        // 由下面按提交方式设置（multipart 需要 boundary）
                        multipart = String.valueOf(entry.getValue()).startsWith("multipart");
                    } else if (entry.getValue() != null) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            if (post) {
                conn.setDoOutput(true);
                byte[] body;
                // Multipart is chosen when a form request has a File value or the caller's
                // Content-Type starts with multipart. Each request gets a fresh boundary from
                // GUIDGenerator.
                if (isForm && (multipart || hasFile(params))) {
                    String boundary = "----" + GUIDGenerator.generate();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = encodeMultipart(params, boundary);
                } else if (isForm) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // A form request whose data is not a Map sends an empty body.
                    body = params == null ? new byte[0] : encodeForm(params).getBytes("UTF-8");
                } else {
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    body = data == null ? new byte[0] : JSON.toJSONString(data).getBytes("UTF-8");
                }
                // The body is fully built first so its exact length can be declared, and the
                // connection streams it without buffering it again.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode completes the exchange, so an IOException after this point still
            // leaves the status recorded.
            mCodeStatus = conn.getResponseCode();
            saveCookie(conn);
            // For status 400 or above the body comes from the error stream, so callers receive the
            // server's error content and must check getCodeStatus.
            InputStream in = mCodeStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            byte[] result = readBytes(in);
            // An empty body is reported as null, the same as a failure.
            return result.length == 0 ? null : result;
        } catch (IOException e) {
            LogUtil.e(TAG, "request failed: " + e);
            return null;
        } finally {
            // disconnect runs on every exit path, after the body has been read into memory.
            if (conn != null) {
                conn.disconnect();
            }
            mConnection = null;
        }
    }

    /**
     * 最近一次请求的 HTTP 状态码，没有响应时为 0
     */
    public int getCodeStatus() {
        return mCodeStatus;
    }

    /**
     * 中断正在进行的请求
     */
    public void disconnect() {
        // Copied to a local because the request thread may null mConnection between the check and
        // the call.
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private static void saveCookie(HttpURLConnection conn) {
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            // The header map has a null key for the status line; equalsIgnoreCase(null) is false,
            // so that entry is skipped.
            if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                AppContext.setCookie(entry.getValue());
            }
        }
    }

    /**
     * 地址中的空格和非 ASCII 字符按 UTF-8 转义，其余字符不变
     */
    private static String encodeUrl(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Non-ASCII UTF-8 bytes are negative as Java bytes. For example, é becomes C3 A9 and
            // is written as %C3%A9, and a space becomes %20.
            if (b < 0 || b == ' ') {
                sb.append('%').append(String.format("%02X", b & 0xff));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private static boolean hasFile(Map<?, ?> params) {
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String encodeForm(Map<?, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder turns spaces into +, and String.valueOf turns a null key or value into
            // the text null.
            sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] encodeMultipart(Map<?, ?> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                StringBuilder sb = new StringBuilder();
                sb.append("--").append(boundary).append(LINE_END);
                // Each part has a boundary line and a Content-Disposition line. A file part adds a
                // Content-Type, a blank line and the raw bytes; any other part adds a blank line
                // and the value text. Every part ends with CRLF.
                sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    // The MIME type is guessed from the file name, with application/octet-stream
                    // as the fallback.
                    String mime = URLConnection.guessContentTypeFromName(file.getName());
                    sb.append("; filename=\"").append(file.getName()).append('"').append(LINE_END);
                    sb.append("Content-Type: ").append(mime != null ? mime : "application/octet-stream").append(LINE_END);
                    sb.append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    // readBytes reads the whole file into memory and closes the stream.
                    out.write(readBytes(in));
                } else {
                    sb.append(LINE_END).append(LINE_END).append(entry.getValue());
                    out.write(sb.toString().getBytes("UTF-8"));
                }
                out.write(LINE_END.getBytes("UTF-8"));
            }
        }
        // The final boundary ends with -- to close the body; with no params the body is only this
        // line.
        out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Closing here means every caller's stream is released, including on a read error.
            in.close();
        }
    }
}
