/*
 * REST client for the share code and the recommended circles. Both calls need the bearer token
 * passed to setBearerAuth beforehand, and their replies are parsed by Gson into Result wrappers.
 */
package com.example.lovec.vintners.myinterface;

import com.example.base_library.http.HttpUrl;
import com.example.lovec.vintners.entity.ForumCircleUser;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.share.MyCode;

import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.RequiresAuthentication;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * 分销（推荐码）接口
 */
@Rest(rootUrl = HttpUrl.FxUrl, converters = {GsonHttpMessageConverter.class})
public interface FxRestClient {

    void setBearerAuth(String token);

    @Get("/api/share/code")
    @RequiresAuthentication
    Result<MyCode> getMyCode();

    // The content maps each key to a list of forum circle users.
    @Get("/api/share/recommend")
    @RequiresAuthentication
    Result<Map<String, List<ForumCircleUser>>> getRecommendCircle();
}
