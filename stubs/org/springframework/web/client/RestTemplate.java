/*
 * Stands in for Spring for Android 2.0's RestTemplate, whose exchange(..., ParameterizedTypeReference, ...) the REST
 * clients call and the served spring-android-rest-template 1.0.1 lacks. Built on that library's request factory,
 * message converters and error handler; answers of a generic type are read with Gson.
 */
package org.springframework.web.client;

import com.google.gson.Gson;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.support.InterceptingHttpAccessor;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.util.UriTemplate;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestTemplate extends InterceptingHttpAccessor {
    private List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
    private ResponseErrorHandler errorHandler = new DefaultResponseErrorHandler();

    public List<HttpMessageConverter<?>> getMessageConverters() {
        return messageConverters;
    }

    public void setMessageConverters(List<HttpMessageConverter<?>> messageConverters) {
        this.messageConverters = messageConverters;
    }

    public void setErrorHandler(ResponseErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public <T> ResponseEntity<T> exchange(String url, HttpMethod method, HttpEntity<?> entity, Class<T> type, Object... vars) {
        return exchange(new UriTemplate(url).expand(vars), method, entity, type);
    }

    public <T> ResponseEntity<T> exchange(String url, HttpMethod method, HttpEntity<?> entity, Class<T> type, Map<String, ?> vars) {
        return exchange(new UriTemplate(url).expand(vars), method, entity, type);
    }

    public <T> ResponseEntity<T> exchange(String url, HttpMethod method, HttpEntity<?> entity, ParameterizedTypeReference<T> type,
                                          Object... vars) {
        return exchange(new UriTemplate(url).expand(vars), method, entity, type.getType());
    }

    public <T> ResponseEntity<T> exchange(String url, HttpMethod method, HttpEntity<?> entity, ParameterizedTypeReference<T> type,
                                          Map<String, ?> vars) {
        return exchange(new UriTemplate(url).expand(vars), method, entity, type.getType());
    }

    @SuppressWarnings("unchecked")
    private <T> ResponseEntity<T> exchange(URI uri, HttpMethod method, HttpEntity<?> entity, Type type) {
        try {
            // No Accept header is added from the converters' media types, unlike Spring's
            // exchange, which sets it before the body is written.
            ClientHttpRequest request = createRequest(uri, method);
            if (entity != null) {
                request.getHeaders().putAll(entity.getHeaders());
                if (entity.getBody() != null) {
                    write(entity.getBody(), entity.getHeaders().getContentType(), request);
                }
            }
            ClientHttpResponse response = request.execute();
            try {
                if (errorHandler.hasError(response)) {
                    errorHandler.handleError(response);
                }
                // Gson reads a generic type as UTF-8 JSON, whatever the content type, and the
                // message converters are skipped; Spring for Android 2.0 would look for a
                // converter able to read that generic type.
                T body = type instanceof Class
                        ? new HttpMessageConverterExtractor<T>((Class<T>) type, messageConverters).extractData(response)
                        : (T) new Gson().fromJson(new InputStreamReader(response.getBody(), "UTF-8"), type);
                return new ResponseEntity<T>(body, response.getHeaders(), response.getStatusCode());
            } finally {
                response.close();
            }
        } catch (IOException e) {
            throw new ResourceAccessException("I/O error: " + e.getMessage(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void write(Object body, MediaType contentType, ClientHttpRequest request) throws IOException {
        for (HttpMessageConverter converter : messageConverters) {
            if (converter.canWrite(body.getClass(), contentType)) {
                converter.write(body, contentType, request);
                return;
            }
        }
        throw new RestClientException("No HttpMessageConverter for " + body.getClass().getName());
    }
}
