/*
 * Static entry points for the app's server calls. Each method builds an endpoint URL from one of
 * two base addresses and forwards it to the HttpRequestHelper singleton: GET requests go through
 * pushRequest with method 0 and the token flag on, JSON bodies go through pushPosta, and two
 * blocking reads use getSync. checkData and parse help callers unwrap a reply: checkData pulls the
 * content field out of a successful envelope, and parse turns JSON into a typed object with the
 * shared Gson.
 */
package com.example.oa.statichelper;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.oa.singlehelper.httphelper.HResponse;
import com.example.oa.singlehelper.httphelper.HttpRequestHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 静态方法请求网络
 */
public class Requests {
    private static final String baseUrl = "http://203.0.113.10:37777/api/";
    private static final String baseUrl2 = "http://api.example/public/";

    /**
     * Shared Gson instance, also used by StringHelper to serialize staff lists.
     */
    public static Gson g = new Gson();

    /**
     * Returns content only when the reply parses and errCode is 0; for example
     * {"errCode":0,"content":"ok"} gives "ok", while errCode 1, a missing field or non-JSON text
     * all give null.
     */
    public static String checkData(String response){
        try{
            JSONObject resJo = new JSONObject(response);
            int errCode = resJo.getInt("errCode");
            if(errCode == 0){
                String content = resJo.getString("content");
                if(content != null){
                   return content;
                }
            }
        }catch(Exception e){

        }
        return null;
    }

    /** json read as type, or null when it does not parse. */
    public static <T> T parse(String json, Class<T> type) {
        // A JsonSyntaxException or other runtime failure is printed and mapped to null, so null
        // means unparseable, null or empty input.
        try {
            return g.fromJson(json, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void allFlowManager(HResponse hResponse) {
        String url = baseUrl + "oa/flow-group";
        // Method 0 is GET, true adds the bearer token, and the null params and version mean no
        // query parameters and no version header.
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, null, true,null);
    }

    public static void formModels(HResponse hResponse){
        String url = baseUrl + "oa/form/templates";
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, null, true,null);
    }

    public static void showFlow(HResponse hResponse,String formId) {
        // formId is concatenated without encoding, so it must already be valid as a URL path
        // segment.
        String url = baseUrl + "oa/form/" + formId;
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, null, true,null);
    }

    public static void createForm(HResponse hResponse, String content) {
        String url = baseUrl + "oa/form/";
        // The posted body is the caller's JSON string; pushPosta always attaches the token.
        HttpRequestHelper.getInstance().pushPosta(url, hResponse, content);
    }

    public static void getCategories(HResponse hResponse){
        String url = baseUrl + "oa/flow/categories";
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, null, true,null);
    }

    public static void editCategories(HResponse hResponse, String content) {
        String url = baseUrl + "oa/flow/categories";
        HttpRequestHelper.getInstance().pushPosta(url, hResponse, content);
    }
    public static void getContacts(HResponse hResponse){
        String url = baseUrl + "company/subordinate";
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, null, true,null);
    }

    public static void createFlow(HResponse hResponse, String postContent) {
        String url = baseUrl + "oa/flow-group";
        HttpRequestHelper.getInstance().pushPosta(url, hResponse, postContent);
    }

    public static String syncFlowConfig(String flowId){
        // withStaff=true is sent as a query parameter; the call blocks and returns the raw body,
        // or null on failure.
        String url = baseUrl + "oa/flow/"+flowId+"/config";
        HashMap<String,String> params = new HashMap<>();
        params.put("withStaff","true");
        return HttpRequestHelper.getInstance().getSync(url,params);
    }

    public static String syncFlow(String formId) {
        String url = baseUrl + "oa/form/" + formId;
        // Same form URL as showFlow and getFlowDetail, but fetched synchronously on the calling
        // thread.
        return HttpRequestHelper.getInstance().getSync(url,null);
    }

    public static void getFlowDetail(HResponse hResponse, String formId) {
        String url = baseUrl + "oa/form/" + formId;
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, null, true,null);
    }

    public static void getFlowFlow(HResponse hResponse, String id) {
        String url = baseUrl+"oa/flow/"+id+"/uml";
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, null, true,null);
    }

    public static void subFlow(HResponse hResponse, String content,String id) {
        String url = baseUrl + "oa/form-value";
        HttpRequestHelper.getInstance().pushPosta(url, hResponse, content);
    }

    public static void finishedFormDetail(HResponse hResponse, String id) {
        String url = baseUrl+"oa/form-value/"+id;
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, null, true,null);
    }

    public static void analyseOrder(HResponse hResponse, HashMap<String, String> params) {
        // This endpoint is under the second base address, unlike the other analyse calls.
        String url = baseUrl2+"order/order_analyse";
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, params, true,null);
    }

    public static void analyseClient(HResponse hResponse, HashMap<String, String> params) {
        String url = baseUrl+"customer/search/analyze";
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, params, true,null);
    }

    public static void analyseVisite(HResponse hResponse, HashMap<String, String> params) {
        String url = baseUrl+"customer-visit/search/analyze";
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, params, true,null);
    }

    public static void analyseProduct(HResponse hResponse, HashMap<String, String> params) {
        String url = baseUrl+"products/search/analyze";
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, params, true,null);
    }

    public static void getVipLists(HResponse hResponse, int i) {
        String url = baseUrl+"weixin/members/vips.json";
        HashMap<String,String> params = new HashMap<>();
        params.put("companyUuid",StringHelper.getCompany());
        // The page number is sent as its decimal string, so 2 becomes "2"; the company uuid is ""
        // when no authority is loaded yet.
        params.put("page",i+"");
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, params, true,null);
    }

    public static void oneVip(HResponse hResponse, String openid) {
        String url = baseUrl+"weixin/members/history.json";
        HashMap<String, String> params = new HashMap<>();
        params.put("openid",openid);
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, params, true,null);
    }

    public static void mapVip(HResponse hResponse, String productID, String spread_id) {
        String url = baseUrl+"weixin/members/products.json";
        HashMap<String, String> params = new HashMap<>();
        // productID and spread_id are sent under the parameter names productCode and channel.
        params.put("productCode",productID);
        params.put("channel",spread_id);
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, params, true,null);
    }

    public static void getStaffs(HResponse hResponse) {
        String url = baseUrl2+"app/next_staff";
        // Reads the company uuid and department id from the loaded authority, so it must be
        // available; a null link in that chain throws before any request is queued.
        Authority au = AuthorityBean.getInstance().getAuthority();
        String company = au.getContent().getEmployee().getCompany_uuid();
        String department = au.getContent().getEmployee().getCompany_info().getId()+"";
        HashMap<String,String> params=new HashMap<>();
        params.put("company_uuid",company);
        params.put("department",department);
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, params, true,null);
    }

    public static void getProducts(HResponse hResponse) {
        String url = baseUrl+"products";
        HashMap<String, String> params = new HashMap<>();
        // Empty supplier and channel are still sent, as parameters with empty values.
        params.put("supplier","");
        params.put("channel","");
        params.put("enableQrcode","true");
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, params, true,null);
    }
    public static void getStationList(HResponse hResponse){
        // Uses its own full URL rather than either base address.
        String url = "http://203.0.113.10:37777/jsw_api/public/personnel/App_post/read";
        HttpRequestHelper.getInstance().pushRequest(0, url, hResponse, null, true,null);
    }
}
