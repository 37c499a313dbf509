/*
 * Holds one sales target record as plain fields, with a getter and a setter for each and no other
 * logic, plus two lists of nested records for products and view ranges. Each setter stores its
 * argument as given and each getter returns the stored value, so nothing is derived, converted or
 * checked against anything else. Being Serializable, a whole record, lists included, can be passed
 * between screens or written out in one piece.
 */
package com.example.cloudlibrary.json.salesTarget;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The two lists are serialized along with their elements, so those element classes must be
 * Serializable too, or writing a record throws NotSerializableException.
 */
public class SalesTargetDetails implements Serializable {

    /**
     * A fixed value lets data serialized before a compatible change to the fields still be read
     * after it.
     */
    private static final long serialVersionUID = -5735827091538524908L;

    private String saleUnit;//付款单位
    private String companyUuid;//	公司uuid
    /**
     * No range is checked, so any double, for example 1.5 or -0.2, is stored as given.
     */
    private Double completionRate;//	完成率
    private Long updateTime;
    private String operationPersonUuid;
    private Integer operationDepartmentId;
    private String operationCompanyUuid;
    private String operationCompanyName;
    private Boolean openDepartmentManager;//：是否开启部门经理考核
    private Boolean completed;//是否完成
    private Double amount;//目标金额
    private String name;//单据名称
    /**
     * Start and end are plain strings; the class neither parses them nor checks that startTime
     * comes before endTime.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Stored as given; the class does not check that the value is one of the listed codes.
     */
    private Integer status;//数据状态 -2：标准库 -1：被删除(回收站) 0：未激活 1：激活 2：开启
    private Long createTime;//创建时间（秒）
    private Integer sort;//排序
    private String uuid;//记录uuid
    private String operationPostCode;
    /**
     * Primitive int, unlike operationDepartmentId and the other boxed fields, so it starts at 0
     * instead of null and getOperationUid never returns null.
     */
    private int operationUid;
    /**
     * The getter returns this same list object, not a copy, so a caller that adds or removes
     * products changes this record; viewRanges behaves the same way, and both are null until set.
     */
    private ArrayList<SalesTargetDetailsProducts> products;//	目标商品
    private ArrayList<SalesTargetDetailsViewRanges> viewRanges;

    public int getOperationUid() {
        return operationUid;
    }

    public void setOperationUid(int operationUid) {
        this.operationUid = operationUid;
    }

    /**
     * Returns null when amount was never set, so unboxing it, as in double a = getAmount(), throws
     * NullPointerException; the other boxed getters behave the same way.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getOperationPostCode() {
        return operationPostCode;
    }

    public void setOperationPostCode(String operationPostCode) {
        this.operationPostCode = operationPostCode;
    }

    public ArrayList<SalesTargetDetailsViewRanges> getViewRanges() {
        return viewRanges;
    }

    public void setViewRanges(ArrayList<SalesTargetDetailsViewRanges> viewRanges) {
        this.viewRanges = viewRanges;
    }

    public String getOperationCompanyUuid() {
        return operationCompanyUuid;
    }

    public void setOperationCompanyUuid(String operationCompanyUuid) {
        this.operationCompanyUuid = operationCompanyUuid;
    }

    public Integer getOperationDepartmentId() {
        return operationDepartmentId;
    }

    public void setOperationDepartmentId(Integer operationDepartmentId) {
        this.operationDepartmentId = operationDepartmentId;
    }

    public String getOperationPersonUuid() {
        return operationPersonUuid;
    }

    public void setOperationPersonUuid(String operationPersonUuid) {
        this.operationPersonUuid = operationPersonUuid;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Double getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(Double completionRate) {
        this.completionRate = completionRate;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    /**
     * Null means unset, so if (getCompleted()) throws NullPointerException in that case, while
     * Boolean.TRUE.equals(getCompleted()) treats null as false.
     */
    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public String getSaleUnit() {
        return saleUnit;
    }

    public void setSaleUnit(String saleUnit) {
        this.saleUnit = saleUnit;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ArrayList<SalesTargetDetailsProducts> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<SalesTargetDetailsProducts> products) {
        this.products = products;
    }

    public Boolean getOpenDepartmentManager() {
        return openDepartmentManager;
    }

    public void setOpenDepartmentManager(Boolean openDepartmentManager) {
        this.openDepartmentManager = openDepartmentManager;
    }

    public String getOperationCompanyName() {
        return operationCompanyName;
    }

    public void setOperationCompanyName(String operationCompanyName) {
        this.operationCompanyName = operationCompanyName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Like every setter here, it assigns the value without validation, and null is accepted.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }
}
