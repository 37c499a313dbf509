// Stand-in for xUtils3's RequestParams: a URL with parameters, headers and an optional body.
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String bodyContent;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addParameter(String name, Object value) {
        // A File value becomes its path text here; xUtils3 uploads a File parameter as a file.
        parameters.put(name, String.valueOf(value));
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBodyContent(String content) {
        bodyContent = content;
    }

    public String getUri() {
        return uri;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBodyContent() {
        return bodyContent;
    }
}
