/*
 * Implements CirleClient over Spring's RestTemplate. The constructor fixes the root URL and
 * replaces the template's converters with Gson, form and string converters, in that order.
 * setBearerAuth stores an authentication object, and each endpoint method puts it into fresh
 * HttpHeaders before calling exchange. Every endpoint follows the same steps: build the headers,
 * wrap them and any body in an HttpEntity, expand the URL template, and return the decoded
 * response body. A NestedRuntimeException is rethrown unless a RestErrorHandler has been set; in
 * that case the handler receives it and the method returns null.
 */
package com.example.lovec.vintners.myinterface;

import android.content.Context;

import com.velrivex.json.circle.CircleAuth;
import com.example.lovec.vintners.json.Result;
import com.evronia.json.AuthContact;
import com.evronia.json.ContactViewNumber;
import com.evronia.json.Contacts.Contacts;
import com.evronia.json.Contacts.ContactsTitle;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class CirleClient_ implements CirleClient {
    /**
     * Null until setBearerAuth is called.
     */
    private HttpAuthentication authentication;
    /**
     * Name-to-value store behind setHeader and getHeader.
     */
    private HashMap<String, String> availableHeaders;
    /**
     * Optional handler; when present, endpoint methods pass exceptions to it instead of throwing
     * them.
     */
    private RestErrorHandler restErrorHandler;
    private RestTemplate restTemplate;
    private String rootUrl;

    public CirleClient_(Context context) {
        this.availableHeaders = new HashMap();
        this.rootUrl = "http://api.wineforum.example";
        this.restTemplate = new RestTemplate();
        // Clearing first means only the three converters below are used, tried in this order, so
        // Gson handles JSON bodies of arbitrary object types.
        this.restTemplate.getMessageConverters().clear();
        this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        this.restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public void setBearerAuth(final String token) {
        this.authentication = new HttpAuthentication() {
            // The header value is built from the captured token; token "abc" yields "Bearer abc".
            // Each setBearerAuth call replaces the previous authentication object.
            public String getHeaderValue() {
                return "Bearer " + token;
            }
        };
    }

    public String getHeader(String headerName) {
        return (String) this.availableHeaders.get(headerName);
    }

    public void setHeader(String headerName, String headerValue) {
        this.availableHeaders.put(headerName, headerValue);
    }

    /**
     * Declared by RestClientErrorHandling; setting null restores the rethrowing behaviour.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    public Contacts getContact(Integer page) {
        Contacts result = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setAuthorization(this.authentication);
            HttpEntity<Object> requestEntity = new HttpEntity(headers);
            // The map keys must match the placeholder names in the URL template; page 2 expands to
            // /api/forum/jsq/contact?page=2.
            Map<String, Object> urlVariables = new HashMap();
            urlVariables.put("page", page);
            result = (Contacts) this.restTemplate.exchange(this.rootUrl.concat("/api/forum/jsq/contact?page={page}"), HttpMethod.GET, requestEntity, Contacts.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            // With no handler the exception propagates to the caller; otherwise result stays null
            // and null is returned.
            if (this.restErrorHandler == null) {
                throw e;
            }
            this.restErrorHandler.onRestClientExceptionThrown(e);
        }
        return result;
    }

    public Contacts getContact(Integer page, String keyword) {
        Contacts result = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setAuthorization(this.authentication);
            HttpEntity<Object> requestEntity = new HttpEntity(headers);
            Map<String, Object> urlVariables = new HashMap();
            urlVariables.put("page", page);
            // RestTemplate encodes expanded template variables, so a keyword containing spaces or
            // other reserved characters is sent encoded.
            urlVariables.put("keyword", keyword);
            result = (Contacts) this.restTemplate.exchange(this.rootUrl.concat("/api/forum/jsq/contact?page={page}&keyword={keyword}"), HttpMethod.GET, requestEntity, Contacts.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null) {
                throw e;
            }
            this.restErrorHandler.onRestClientExceptionThrown(e);
        }
        return result;
    }

    public ContactViewNumber getContactMessage() {
        ContactViewNumber result = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setAuthorization(this.authentication);
            HttpEntity<Object> requestEntity = new HttpEntity(headers);
            // There are no placeholders, so this exchange call passes no variables.
            result = (ContactViewNumber) this.restTemplate.exchange(this.rootUrl.concat("/api/forum/jsq/contactmessage"), HttpMethod.GET, requestEntity, ContactViewNumber.class).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null) {
                throw e;
            }
            this.restErrorHandler.onRestClientExceptionThrown(e);
        }
        return result;
    }

    public ContactsTitle getcontacttags() {
        ContactsTitle result = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setAuthorization(this.authentication);
            HttpEntity<Object> requestEntity = new HttpEntity(headers);
            result = (ContactsTitle) this.restTemplate.exchange(this.rootUrl.concat("/api/forum/jsq/getcontacttags"), HttpMethod.GET, requestEntity, ContactsTitle.class).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null) {
                throw e;
            }
            this.restErrorHandler.onRestClientExceptionThrown(e);
        }
        return result;
    }

    public CircleAuth uploadAuthFile(HashMap<String, String> parmas) {
        CircleAuth result = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setAuthorization(this.authentication);
            // HashMap is not a MultiValueMap, so the form converter does not take it; Gson writes
            // the body as JSON.
            HttpEntity<HashMap<String, String>> requestEntity = new HttpEntity(parmas, headers);
            result = (CircleAuth) this.restTemplate.exchange(this.rootUrl.concat("/api/forum/jsq/uploadauth"), HttpMethod.POST, requestEntity, CircleAuth.class).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null) {
                throw e;
            }
            this.restErrorHandler.onRestClientExceptionThrown(e);
        }
        return result;
    }

    public Result<String> getRegisterCode(HashMap<String, String> parmas) {
        Result<String> result = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setAuthorization(this.authentication);
            HttpEntity<HashMap<String, String>> requestEntity = new HttpEntity(parmas, headers);
            // The ParameterizedTypeReference keeps the String type argument, so Gson decodes the
            // body as Result<String> rather than a raw Result.
            result = (Result) this.restTemplate.exchange(this.rootUrl.concat("/api/send-captcha"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Result<String>>() {
            }).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null) {
                throw e;
            }
            // After the handler runs, the method returns null, so callers must check for null.
            this.restErrorHandler.onRestClientExceptionThrown(e);
        }
        return result;
    }

    public AuthContact submitAuth(HashMap<String, Object> parmas) {
        AuthContact result = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setAuthorization(this.authentication);
            HttpEntity<HashMap<String, Object>> requestEntity = new HttpEntity(parmas, headers);
            // Posts the contact submission map with the bearer header and decodes the reply into
            // AuthContact.
            result = (AuthContact) this.restTemplate.exchange(this.rootUrl.concat("/api/forum/jsq/contact"), HttpMethod.POST, requestEntity, AuthContact.class).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null) {
                throw e;
            }
            this.restErrorHandler.onRestClientExceptionThrown(e);
        }
        return result;
    }

    public AuthContact collectcontact(HashMap<String, Object> parmas) {
        AuthContact result = null;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setAuthorization(this.authentication);
            HttpEntity<HashMap<String, Object>> requestEntity = new HttpEntity(parmas, headers);
            // Same request shape as submitAuth, sent to the collectcontact endpoint.
            result = (AuthContact) this.restTemplate.exchange(this.rootUrl.concat("/api/forum/jsq/collectcontact"), HttpMethod.POST, requestEntity, AuthContact.class).getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null) {
                throw e;
            }
            this.restErrorHandler.onRestClientExceptionThrown(e);
        }
        return result;
    }
}
