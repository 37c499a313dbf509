/*
 * Declares forum REST endpoints for AndroidAnnotations' Spring REST support: contacts, contact
 * tags and view counts, authentication uploads, captcha requests and contact submission. The @Rest
 * annotation fixes the root URL and the Gson, form and plain-string converters, and CirleClient_
 * implements the interface on that basis. Every endpoint carries @RequiresAuthentication, so
 * setBearerAuth should be called first to attach a token to the requests.
 */
package com.example.lovec.vintners.myinterface;

import com.velrivex.json.circle.CircleAuth;
import com.example.lovec.vintners.json.Result;
import com.evronia.json.AuthContact;
import com.evronia.json.ContactViewNumber;
import com.evronia.json.Contacts.Contacts;
import com.evronia.json.Contacts.ContactsTitle;

import java.util.HashMap;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresAuthentication;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://api.wineforum.example", converters = {
        GsonHttpMessageConverter.class,
        FormHttpMessageConverter.class,
        StringHttpMessageConverter.class
})
public interface CirleClient extends RestClientErrorHandling {

    // The token becomes the Bearer Authorization value for each @RequiresAuthentication method.
    void setBearerAuth(String token);

    String getHeader(String headerName);

    // Stores a header value under its name; a later call with the same name replaces the earlier
    // value.
    void setHeader(String headerName, String headerValue);

    // {page} is filled from the @Path argument of the same name.
    @Get("/api/forum/jsq/contact?page={page}")
    @RequiresAuthentication
    Contacts getContact(@Path Integer page);

    // Same endpoint as the single-argument overload, with a keyword query parameter added.
    @Get("/api/forum/jsq/contact?page={page}&keyword={keyword}")
    @RequiresAuthentication
    Contacts getContact(@Path Integer page,@Path String keyword);

    @Get("/api/forum/jsq/contactmessage")
    @RequiresAuthentication
    ContactViewNumber getContactMessage();

    @Get("/api/forum/jsq/getcontacttags")
    @RequiresAuthentication
    ContactsTitle getcontacttags();

    // The map is sent as the request body, written by the first listed converter that can handle
    // it.
    @Post("/api/forum/jsq/uploadauth")
    @RequiresAuthentication
    CircleAuth uploadAuthFile(@Body HashMap<String, String> parmas);

    @Post("/api/send-captcha")
    @RequiresAuthentication
    Result<String> getRegisterCode(@Body HashMap<String, String> parmas);

    // The Object-valued map lets one body mix strings, numbers and other JSON values.
    @Post("/api/forum/jsq/contact")
    @RequiresAuthentication
    AuthContact submitAuth(@Body HashMap<String, Object> parmas);

    @Post("/api/forum/jsq/collectcontact")
    @RequiresAuthentication
    AuthContact collectcontact(@Body HashMap<String, Object> parmas);
}
