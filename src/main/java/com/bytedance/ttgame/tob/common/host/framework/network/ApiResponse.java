/*
 * Turns the outcome of a network call into a status code, a body, error text and the relations
 * parsed from a Link header. One constructor maps a thrown error to a status code. The other takes
 * an SsResponse and keeps its body and headers only on success. The links map feeds getNextPage,
 * and getLogId reads the retained headers.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

import jaldalix.android.support.annotation.NonNull;
import jaldalix.android.support.annotation.Nullable;
import jaldalix.android.support.v4.util.ArrayMap;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiResponse<T> {

    @Nullable
    private final List<Header> headers;

    public final int httpStatusCode;
    @Nullable
    public final T body;
    @Nullable
    public final String errorMessage;
    @NonNull
    public final Map<String, String> links;

    /**
     * Matches one entry such as </items?page=3>; rel="next", capturing the target as group 1 and
     * the relation name as group 2.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"");
    /**
     * The leading \b stops a match inside a longer name such as perpage=5.
     */
    private static final Pattern PAGE_PATTERN = Pattern.compile("\\bpage=(\\d+)");
    private static final String NEXT_LINK = "next";

    /**
     * Any error that is not an HttpResponseException is reported as status 500, and headers stay
     * null, so getLogId returns an empty string.
     */
    public ApiResponse(Throwable error) {
        if (error instanceof HttpResponseException) {
            httpStatusCode = ((HttpResponseException) error).getStatusCode();
        } else {
            // unknown code
            httpStatusCode = 500;
        }
        errorMessage = error.getMessage();
        body = null;
        headers = null;
        links = Collections.emptyMap();
    }

    /**
     * Returns the value of the first header whose name is the log id in either case spelling, or
     * an empty string when none matches or the response failed.
     */
    public String getLogId() {
        if (headers == null) {
            return "";
        }
        for (int i = 0; i < headers.size(); i++) {
            if (Objects.equals(headers.get(i).getName(), "X-Tt-Logid")
                || Objects.equals(headers.get(i).getName(), "x-tt-logid")) {
                return headers.get(i).getValue();
            }
        }
        return "";
    }


    /**
     * Status is read in both branches, but headers and body are kept only for a successful
     * response.
     */
    public ApiResponse(SsResponse<T> response) {
        httpStatusCode = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            headers = response.headers();
            errorMessage = null;
        } else {
            // A failed read of the error body is logged and then treated like a blank body, which
            // falls back to the raw response's reason phrase.
            String message = null;
            if (response.errorBody() != null) {
                try {
                    message = new String(response.errorBody().in().readAllBytes(), "UTF-8");
                } catch (IOException ignored) {
                    ALogger.e("ApiResponse", "error while parsing response", ignored);
                }
            }
            if (message == null || message.trim().length() == 0) {
                message = response.raw().getReason();
            }
            errorMessage = message;
            headers = null;
            body = null;
        }
        // Reads the response headers directly, so links are filled even for failed responses; the
        // name match is case-sensitive and the last "link" header wins.
        String linkHeader = null;
        List<Header> headers = response.headers();
        if (headers != null && headers.size() > 0) {
            for (Header header : headers) {
                String headerName = header.getName();
                if ("link".equals(headerName)) {
                    linkHeader = header.getValue();
                }
            }

        }
        if (linkHeader == null) {
            links = Collections.emptyMap();
        } else {
            links = new ArrayMap<>();
            Matcher matcher = LINK_PATTERN.matcher(linkHeader);

            while (matcher.find()) {
                int count = matcher.groupCount();
                // A repeated relation name overwrites the earlier one, so the last next entry is
                // kept.
                if (count == 2) {
                    links.put(matcher.group(2), matcher.group(1));
                }
            }
        }
    }

    /**
     * With links {next=/items?page=3} this returns 3; a missing next, no page parameter, or a
     * value beyond int range such as page=9999999999 gives null.
     */
    public Integer getNextPage() {
        String next = links.get(NEXT_LINK);
        if (next == null) {
            return null;
        }
        Matcher matcher = PAGE_PATTERN.matcher(next);
        if (!matcher.find() || matcher.groupCount() != 1) {
            return null;
        }
        try {
            return Integer.parseInt(matcher.group(1));
        } catch (NumberFormatException ex) {
            ALogger.w("ApiResponse", "cannot parse next page from " + next);
            return null;
        }
    }

    public boolean isSuccessful() {
        return httpStatusCode >= 200 && httpStatusCode < 300;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "httpStatusCode=" + httpStatusCode +
                ", body=" + body +
                ", errorMessage='" + errorMessage + '\'' +
                ", links=" + links +
                '}';
    }
}
