/*
 * REST client whose single GET on the public background path is turned by Gson into a Backgrounds
 * object, blocking the calling thread until the reply arrives.
 */
package com.example.lovec.vintners.myinterface;

import com.example.lovec.vintners.json.Backgrounds;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://api.example", converters = {GsonHttpMessageConverter.class})
public interface BackeGroundsUrl {

    @Get("/public/background")
    Backgrounds getBackground();
}
