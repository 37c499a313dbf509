/*
 * Overloads for issuing string requests. Each combines a URL with some of these: a body map, a
 * token, a version string, a what number that tags the reply, and an int method code. Post
 * variants take a map, and Method variants add the method code as their last argument. Because
 * several overloads share parameter types in a different order, the argument order decides which
 * one is called.
 */
package com.example.base_library.network;

import java.util.Map;

public interface INetWorkRequest {
    void myStringRequest(String url);

    void myStringRequest(String url, int what);

    /**
     * This overload and the one taking (url, token, what, version) accept the same values in a
     * different order.
     */
    void myStringRequest(String url, String token, String version, int what);

    void myStringRequest(String url, String token, int what);

    void myStringRequest(String url, String token);

    /**
     * A separate name is needed, since myStringRequest(String, String) already takes url and
     * token.
     */
    void myStringRequests(String url, String version);

    void myStringRequest(String url, String token, String version);

    void myStringRequest(String url, String token, int what, String version);

    void myStringRequestPost(String url, Map<String, Object> map);

    void myStringRequestMethod(String url, int method);

    void myStringRequestMethod(String url, Map<String, Object> map, int method);

    void myStringRequestPost(String url, Map<String, Object> map, int what);

    /**
     * what and method are both ints, so swapping them still compiles; method comes last.
     */
    void myStringRequestMethod(String url, Map<String, Object> map, int what, int method);

    void myStringRequestPost(String url, Map<String, Object> map, String token);

    void myStringRequestMethod(String url, Map<String, Object> map, String token, int method);

    void myStringRequestPost(String url, Map<String, Object> map, String token, int what);

    void myStringRequestMethod(String url, Map<String, Object> map, String token, int what, int method);

    void myStringRequestPost(String url, Map<String, Object> map, String token, String version);

    void myStringRequestMethod(String url, Map<String, Object> map, String token, String version, int method);

    /**
     * Here method follows version, whereas in the overload below what is followed by version with
     * no method.
     */
    void myStringRequestPost(String url, Map<String, Object> map, String token, int what, String version, int method);

    void myStringRequestPost(String url, Map<String, Object> map, String token, int what, String version);

    void myStringRequestPost(String url, Map<String, Object> map, String token, int what, int method);
}
