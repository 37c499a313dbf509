package com.example.oa.singlehelper.httphelper;

import java.util.Map;

/**
 * 单例的调用方式 对这个继承接口的所有方法进行调用
 */
public class HttpRequestHelper implements CommenRequest {

    private static final HttpRequestHelper ourInstance = new HttpRequestHelper();
    private CommenRequest commenRequest;

    public static HttpRequestHelper getInstance() {
        return ourInstance;
    }

    private HttpRequestHelper() {
        commenRequest = new XutilsHelper();
    }

    /**
     * 发起请求
     * @param method 方法，0拉取数据(get)，其它提交数据(post)
     * @param url
     * @param hResponse 回调
     * @param rmap 参数
     * @param isS 是否是需要token的登陆
     * @param apiVersion 版本，不需要直接传null
     */
    @Override
    public void pushRequest(int method, String url, HResponse hResponse, Map<String, String> rmap,boolean isS,String apiVersion) {
        commenRequest.pushRequest(method, url, hResponse,rmap,isS,apiVersion);
    }

    /**
     *  发起post请求，使用post上传字符串
     * @param url 地址
     * @param response 回调
     * @param content 字符串内容
     */
    @Override
    public void pushPosta(String url, HResponse response, String content) {
        commenRequest.pushPosta(url,response,content);
    }

    /**
     * 阻塞请求
     * @param url
     * @param rmap
     */
    @Override
    public String getSync(String url, Map<String, String> rmap){
        return commenRequest.getSync(url,rmap);
    }
}
