/*
 * Builds the request URLs for company, staff, warehouse, contract, registration, approval and
 * customer endpoints and hands each one to a caller-supplied NetWorkRequest, which performs the
 * call. One shared instance serves every caller and keeps no state of its own. Each method reads
 * the token from MyToken at call time, so a token replaced after sign-in is used by the next
 * request with no reset here. Reads go through myStringRequest with the URL alone, while writes
 * and deletes go through myStringRequestPost with a parameter map. The integer tags (100 to 103)
 * and the trailing 2 or 3 are passed through unchanged for NetWorkRequest to act on.
 */
package com.example.data_library;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.network.NetWorkRequest;
import com.example.base_library.token.MyToken;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class InterfaceAddress {

    /**
     * The JVM initialises this nested class, and so creates the instance, only when getInstance
     * first touches it, and class initialisation runs once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static InterfaceAddress instance = new InterfaceAddress();
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private InterfaceAddress() {
    }

    //公用
    public static InterfaceAddress getInstance() {
        return SingletonHolder.instance;
    }

    public void companyPosts(NetWorkRequest netWorkRequest, int index) {
        String token = MyToken.getInstance().getToken();
        // index becomes the page query value, e.g. index 3 requests position?page=3.
        netWorkRequest.myStringRequest("http://portal.example/public/company/position?page=" + index, token, 100);
    }

    public void addCompanyPosition(NetWorkRequest netWorkRequest, Map<String, Object> parma) {
        String token = MyToken.getInstance().getToken();
        // Posts to the same path the list reads, with the trailing 2 that the modify methods also
        // pass, whereas addCompanyPost and addCompanyDepartment send no trailing value.
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/position", parma, token, 100, 2);
    }

    /**
     * Unlike the other deletes, the caller chooses the integer tag through wat.
     */
    public void deleteCompanyPosition(NetWorkRequest netWorkRequest, int id, int wat) {
        String token = MyToken.getInstance().getToken();
        // The id goes in the query string and the parameter map is a fresh empty HashMap, the
        // shape every delete here shares along with the trailing 3.
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/position?id=" + id, new HashMap<>(), token, wat, 3);
    }


    public void companyPostType(NetWorkRequest netWorkRequest) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://portal.example/public/company/post_category", token, 100);
    }

    public void companyPost(NetWorkRequest netWorkRequest, int index) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://portal.example/public/company/post?page=" + index, token, 100);
    }

    public void addCompanyPost(NetWorkRequest netWorkRequest, Map<String, Object> parma) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/post", parma, token, 100);
    }

    public void modifyCompanyPost(NetWorkRequest netWorkRequest, Map<String, Object> parma) {
        String token = MyToken.getInstance().getToken();
        // Uses the same path and map as addCompanyPost; only tag 101 and the trailing 2 set an
        // edit apart from an add, so copy both when adding an edit call.
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/post", parma, token, 101, 2);
    }

    public void deleteCompanyPost(NetWorkRequest netWorkRequest, int id) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/post?id=" + id, new HashMap<>(), token, 101, 3);
    }

    public void getCompanyDepartmentList(NetWorkRequest netWorkRequest, int index) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://portal.example/public/company/department?page=" + index, token, 100);
    }

    public void deleteCompanyDepartment(NetWorkRequest netWorkRequest, int id) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/department?id=" + id, new HashMap<>(), token, 101, 3);
    }

    public void addCompanyDepartment(NetWorkRequest netWorkRequest, Map<String, Object> parma) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/department", parma, token, 100);
    }

    public void modifyCompanyDepartment(NetWorkRequest netWorkRequest, Map<String, Object> parma) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/department", parma, token, 100, 2);
    }

    public void addCompanyPostType(NetWorkRequest netWorkRequest, Map<String, Object> parma) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/post_category", parma, token, 100);
    }

    public void modifyCompanyPostType(NetWorkRequest netWorkRequest, Map<String, Object> parma) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/post_category", parma, token, 100, 2);
    }

    public void deleteCompanyPostType(NetWorkRequest netWorkRequest, int id) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/post_category?id=" + id, new HashMap<>(), token, 101, 3);
    }


    public void getDepartmentDetails(NetWorkRequest netWorkRequest, int id) {
        String token = MyToken.getInstance().getToken();
        // Uses the same path as the department list but keyed by id rather than page, with tag
        // 101.
        netWorkRequest.myStringRequest("http://portal.example/public/company/department?id=" + id, token, 101);
    }

    public void getStaffList(NetWorkRequest netWorkRequest, int index) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://portal.example/public/company/staff?page=" + index, token, 100);
    }

    public void addCompanyEstablishment(NetWorkRequest netWorkRequest, Map<String, Object> params) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/establishment", params, token, 100);
    }

    public void getCompanyEstablishment(NetWorkRequest netWorkRequest, int index) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://portal.example/public/company/establishment", token, 100);
    }

    public void addCompanyStaff(NetWorkRequest netWorkRequest, Map<String, Object> params) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/staff", params, token, 100);
    }

    public void modifyCompanyStaff(NetWorkRequest netWorkRequest, Map<String, Object> params) {
        String token = MyToken.getInstance().getToken();
        // Edits go to staff_edit, not the staff path that add and delete use, and carry tag 102.
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/staff_edit", params, token, 102, 2);
    }

    public void getCompanyPostCode(NetWorkRequest netWorkRequest, int page, String departmentID, String postID) {
        String token = MyToken.getInstance().getToken();
        // Uses the overload with no integer tag and fixes status at 1. Both IDs and page are
        // appended verbatim, so IDs holding & or spaces must arrive already encoded.
        netWorkRequest.myStringRequest("http://portal.example/public/company/post_code" + "?department_id=" + departmentID + "&post_id=" + postID + "&status=1&page=" + page, token);
    }

    public void deleteCompanyStaff(NetWorkRequest netWorkRequest, String staff_uuid) {
        String token = MyToken.getInstance().getToken();
        // staff_uuid is appended verbatim in place of a numeric id.
        netWorkRequest.myStringRequestPost("http://portal.example/public/company/staff?staff_uuid=" + staff_uuid, new HashMap<>(), token, 101, 3);
    }

    public void getCompanyWarehouseList(NetWorkRequest netWorkRequest, int index) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://portal.example/public/wms/warehouselist?page=" + index, token, 100);
    }

    public void getCompanyDetailStaff(NetWorkRequest netWorkRequest, String staff_uuid) {
        String token = MyToken.getInstance().getToken();
        // Reads the personnel path, not company/staff, keyed by the staff UUID.
        netWorkRequest.myStringRequest("http://portal.example/public/personnel/detail?staff_uuid=" + staff_uuid, token, 101);

    }

    public void getCompanyContractSearch(NetWorkRequest netWorkRequest, String keyword) {
        String token = MyToken.getInstance().getToken();
        // The company UUID comes from the signed-in user's AuthorityBean record, so that record
        // must be loaded: a null at any step of the getter chain throws NullPointerException. Only
        // keyword goes through Uri.encode, e.g. "a b&c" becomes "a%20b%26c", so a typed & cannot
        // start a new parameter.
        netWorkRequest.myStringRequest("http://203.0.113.10:37777/api/contracts?partAuuid=" + AuthorityBean.getInstance().getAuthority().getContent().getEmployee().getCompany_uuid() + "&all=true&withSubordinate=true&keyword=" + Uri.encode(keyword), token, 100);
    }


    //获取当前员工信息
    public void getEmployeeInformation(NetWorkRequest netWorkRequest) {
        String token = MyToken.getInstance().getToken();
        // Sends the same request as getEmployeedetails.
        netWorkRequest.myStringRequest("http://203.0.113.10:37777/api/employee", token);

    }

    //个人中心，注册获取验证码
    public void getRegisterVerificationCode(NetWorkRequest netWorkRequest, String phone) {
        // No token is read, and the phone number is appended verbatim; this uses myStringRequests
        // with the string "2" as its second argument.
        netWorkRequest.myStringRequests("http://accounts.example/api/captcha/register?phone=" + phone, "2");
    }

    //个人中心，提交注册信息
    public void submitRegistrationInfo(NetWorkRequest netWorkRequest, Map<String, Object> params) {
        // Passes null where other posts pass the token, followed by the string "2" rather than an
        // integer tag.
        netWorkRequest.myStringRequestPost("http://accounts.example/api/register", params, null,"2");
    }

    /**
     * 获取流程分类
     *
     * @param netWorkRequest
     */
    public void getFlowCategories(NetWorkRequest netWorkRequest) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://accounts.example/api/oa/flow/categories", token);
    }

    /**
     * 呼叫中心设置星级
     *
     * @param netWorkRequest
     * @param params
     * @param id
     */
    public void setCustomerStar(NetWorkRequest netWorkRequest, Map<String, Object> params, String id) {
        String token = MyToken.getInstance().getToken();
        // The customer id is a path segment, not a query value, and this overload takes no integer
        // tag.
        netWorkRequest.myStringRequestPost("http://203.0.113.10:37777/api/customer/" + id + "/star", params, token);
    }

    /**
     * 呼叫中心设置归属
     *
     * @param netWorkRequest
     * @param params
     * @param id
     */
    public void setCustomerOwner(NetWorkRequest netWorkRequest, Map<String, Object> params, String id) {
        String token = MyToken.getInstance().getToken();
        // Same path shape as setCustomerStar, but with tag 101.
        netWorkRequest.myStringRequestPost("http://203.0.113.10:37777/api/customer/" + id + "/owner", params, token, 101);
    }

    //获取发现页菜单
    public void getFindsMenu(NetWorkRequest netWorkRequest) {
        // No token is read; null fills the token argument, followed by "2".
        netWorkRequest.myStringRequest("http://portal.example/public/appnav?id=1", null, "2");
    }

    public void searchJswContent(NetWorkRequest netWorkRequest, String url) {
        String token = MyToken.getInstance().getToken();
        // The caller supplies the whole URL, which is requested unchanged with the current token.
        netWorkRequest.myStringRequest(url, token);
    }

    //提交审批
    public void approvalSubmit(NetWorkRequest netWorkRequest, String id, Map<String, Object> params) {
        String token = MyToken.getInstance().getToken();
        // The flow-instance id sits in the path before /check; 103 is a tag no other method in
        // this class uses.
        netWorkRequest.myStringRequestPost("http://203.0.113.10:37777/api/oa/flow-instance/" + id + "/check", params, token, 103);
    }

    //批发首页认证
    public void wholesaleMarketCertification(NetWorkRequest netWorkRequest) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://market.example/api/sd/auth", token, 101);
    }

    //    获取当前员工信息
    public void getEmployeedetails(NetWorkRequest netWorkRequest) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://203.0.113.10:37777/api/employee", token);
    }

    //    获取邀请码
    public void getCompanyInvite(NetWorkRequest netWorkRequest) {
        String token = MyToken.getInstance().getToken();
        netWorkRequest.myStringRequest("http://203.0.113.10:37777/jsw_api/public/app/invited", token);
    }
}
