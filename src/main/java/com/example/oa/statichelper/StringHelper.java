/*
 * Static helpers that turn server codes into display labels and build JSON arrays for flow
 * submissions. The label methods are plain switches or lists that return an empty string for
 * unknown input. getCompany and the array builders read the app's authority state or the given
 * staff and post selections. getWhocanUseAND reuses the Gson in Requests for one of its branches,
 * and getCompany logs through Tlog when the company is not yet known.
 */
package com.example.oa.statichelper;

import android.text.TextUtils;

import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.data_library.contractSteps.staff.StaffSubmit;
import com.example.jswcrm.json.post.PostContent;
import com.example.oa.activityuseflow.FlowBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringHelper {
    /**
     *
     * @param type json中的type为类型，将其转换为我们在表单页所定义字段类型
     * @return
     */
    public static String getTypeString(String type) {
        String strType = "";
        // Unknown types give an empty string; a null type throws NullPointerException, because a
        // switch on a String dereferences it.
        switch (type) {
            case "Single":
                strType = "单行文本";
                break;
            case "Choose":
                strType = "多选";
                break;
            case "Date":
                strType = "单个日期";
                break;
            case "DateRange":
                strType = "两个日期选择";
                break;
            case "Geography":
                strType = "地图gps";
                break;
            case "Image":
                strType = "图片";
                break;
            case "Multi":
                strType = "多行文本";
                break;
            case "SingleChoose":
                strType = "单选";
                break;
            case "Number":
                strType = "数字";
                break;
            case "Area":
                strType = "地区";
                break;
        }
        return strType;
    }

    public static boolean isMust(FlowBean.FieldsInnerBean flowShowBean) {
        try{
            // Required only if the first validator's type is "required"; a null bean, a null list
            // or an empty list throws and is caught, giving false.
            FlowBean.FieldsInnerBean.ValidatorsBean vb=flowShowBean.getValidators().get(0);
            if("required".equals(vb.getType())){
                return true;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    public static String getMouse(int i) {
        List<String> datas=new ArrayList<>();
        datas.add("一");
        datas.add("二");
        datas.add("三");
        datas.add("四");
        datas.add("五");
        datas.add("六");
        datas.add("七");
        datas.add("八");
        datas.add("九");
        datas.add("十");
        datas.add("十一");
        datas.add("十二");
        // Zero-based: 0 gives "一" and 11 gives "十二"; any index outside 0 to 11 throws
        // IndexOutOfBoundsException.
        return datas.get(i);
    }

    /**
     * 将dataSource转换为我们自己定义的文字，下面为那五种选择对象
     * @param targetType 目标数类型
     * @return
     */
    public static String formType2String(String targetType) {
        String desc = "";
        // The five known targets map to labels; anything else yields "", and null throws as in
        // getTypeString.
        switch (targetType){
            case "report":
                desc = "所属汇报对象";
                break;
            case "department_post":
                desc = "指定部门和岗位";
                break;
            case "staff":
                desc = "指定到某人";
                break;
            case "select":
                desc = "提交人自己选择";
                break;
            case "department_manager":
                desc = "所属部门经理";
                break;
        }
        return desc;
    }

    /**
     * 获取公司uuid
     * @return
     */
    public static String getCompany() {
        // Without an authority the method logs and returns "", so callers get an empty uuid rather
        // than null.
        Authority authority = AuthorityBean.getInstance().getAuthority();
        String companyUuid = "";
        if(authority == null){
            Tlog.i("公司还没获取到");
            return "";
        }else{
            // When the content has no company object, the uuid comes from the employee's company
            // info instead.
            if(authority.getContent().getCompany() == null){
                 companyUuid = authority.getContent().getEmployee().getCompany_info().getCompany_uuid();
            }else{
                companyUuid = authority.getContent().getCompany().getCompanyUUID();
            }
        }
        return companyUuid;
    }

    /**
     * 转换类型
     * "PROCESS_AUDIT"：待审核
     "PROCESS_OF_CC":抄送我的
     "PROCESS_TO_REJECT":被驳回
     * @param beforType
     * @return
     */
    public static String tranType(String beforType) {
        // Checked in order: null or empty gives "", then PROCESS_AUDIT gives check, PROCESS_OF_CC
        // gives cc, PROCESS_TO_REJECT gives mine and customer gives customer; any other value
        // gives "".
        return TextUtils.isEmpty(beforType)?"":beforType.equals("PROCESS_AUDIT")?"check":beforType.equals("PROCESS_OF_CC")?"cc":beforType.equals("PROCESS_TO_REJECT")?"mine":beforType.equals("customer")?"customer":"";
    }

    /**
     * 可使用者：人员与岗位组合
     * @param whoStaff
     * @param whoPost
     * @return
     */
    public static JSONArray getWhocanUseAND(ArrayList<StaffSubmit> whoStaff, ArrayList<PostContent> whoPost){
        JSONArray whoe;
        try {
            // No staff and no posts means everyone may use it, encoded as a single {"type":"all"}
            // entry.
            if((whoStaff == null || whoStaff.size() == 0) && (whoPost==null||whoPost.size()==0)){
                whoe = new JSONArray();
                JSONObject to = new JSONObject();
                to.put("type","all");
                whoe.put(to);
            }else {
                // When both are given, every staff entry is paired with every post: 2 staff and 3
                // posts give 6 department_post entries, each targetId and name joined with '#',
                // such as "12#7".
                if (whoStaff != null && whoStaff.size() != 0 && whoPost != null && whoPost.size() != 0) {
                    whoe = new JSONArray();
                    for (StaffSubmit eachStaff : whoStaff) {
                        for (PostContent eachPost : whoPost) {
                            JSONObject eachPO = new JSONObject();
                            eachPO.put("type", "department_post");
                            eachPO.put("targetId", eachStaff.getTargetId() + "#" + eachPost.getId());
                            eachPO.put("name", eachStaff.getName() + "#" +eachPost.getName());
                            whoe.put(eachPO);
                        }
                    }
                } else if (whoStaff != null && whoStaff.size() != 0) {
                    // Staff alone are serialized whole through Gson, so the entries carry whatever
                    // fields StaffSubmit has.
                    String staffJsonArray = Requests.g.toJson(whoStaff);
                    whoe = new JSONArray(staffJsonArray);
                } else if (whoPost != null && whoPost.size() != 0) {
                    whoe = new JSONArray();
                    // Posts alone become one entry of type post each, keyed by the post id.
                    for (PostContent each : whoPost) {
                        JSONObject json = new JSONObject();
                        json.put("type", "post");
                        json.put("targetId", each.getId());
                        json.put("name", each.getName());
                        whoe.put(json);
                    }
                }else{
                    whoe = new JSONArray();
                }
            }
        } catch (JSONException e) {
            // A JSON failure in any branch discards partial output and returns an empty array.
            whoe = new JSONArray();
            e.printStackTrace();
        }
        return whoe;
    }

    /**
     * 抄送人员
     * @param whocanc
     * @return
     */
    public static JSONArray getCopyTo(ArrayList<StaffSubmit> whocanc) {
        JSONArray array=new JSONArray();
        try {
            // A null list gives an empty array.
            if(whocanc!=null){
                for(StaffSubmit eachs:whocanc){
                    JSONObject json=new JSONObject();
                    // Each staff item is copied field by field, and some JSON keys differ from the
                    // getter names, so getStaff_uuid is written as staffUuid; a null getter value
                    // leaves its key out, since JSONObject.put with null removes the key.
                    json.put("type",eachs.getType());
                    json.put("targetId", eachs.getTargetId());
                    json.put("name", eachs.getName());
                    json.put("post_code", eachs.getPost_code());
                    json.put("staffUuid", eachs.getStaff_uuid());
                    json.put("company_uuid", eachs.getCompany_uuid());
                    json.put("uid",eachs.getUid());
                    json.put("post_name", eachs.getPost_name());
                    json.put("department_name",eachs.getDepartment_name());
                    json.put("departmentId", eachs.getDepartmentId());
                    json.put("postUuid", eachs.getPostUuid());
                    array.put(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
}
