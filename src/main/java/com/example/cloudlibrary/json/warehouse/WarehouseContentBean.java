/*
 * Holds one warehouse record as plain fields, with a getter and a setter for each and no other
 * logic. The fields cover identifiers for the order, companies, batch, warehouse and shipment, the
 * goods name, barcode, image and unit, two quantities, three times kept as strings, a coordinate
 * pair and the operator's details. Each setter stores its argument unchanged and each getter
 * returns the stored value, so no value is ever derived from another or checked against it.
 */
package com.example.cloudlibrary.json.warehouse;

/**
 * Does not implement Serializable, so it cannot be passed with putExtra(String, Serializable) or
 * written by an ObjectOutputStream as it stands; such a write throws NotSerializableException.
 */
public class WarehouseContentBean {

    /**
     * Every field is a boxed type or a String, so each starts as null and stays null until its
     * setter is called; unboxing a null result, such as int n = getOut_num(), throws
     * NullPointerException.
     */
    private Integer id;
    /**
     * Field names keep their underscores and the accessors follow them, as in getCompany_uuid, so
     * a tool that maps by field or bean-property name sees company_uuid rather than companyUuid.
     */
    private String company_uuid;
    private String out_uuid;
    private String out_code;
    private String order_uuid;
    private String b_company_uuid;
    private String goods_barcode;
    private String lib_goods_code;
    private String channel;
    private String goods_name;
    private String goods_image;
    private String unit;
    /**
     * out_num and return_in_num are set independently; nothing checks that the second stays within
     * the first, so out_num 5 with return_in_num 8 is stored as given.
     */
    private Integer out_num;
    /**
     * All three time fields are plain strings; none is parsed or checked for format or order.
     */
    private String out_time;
    /**
     * Like out_shipping_status, an integer code with no constants or range check in this class, so
     * any int, or null, is accepted.
     */
    private Integer status;
    private String create_time;
    private String update_time;
    private Integer sort;
    private String address;
    private Integer operation_uid;
    private String operation_person_uuid;
    private String operation_company_uuid;
    private String operation_company_name;
    private String operation_post_code;
    /**
     * Coordinates are stored without a range check, so a longitude of 200.0 or a latitude of -95.0
     * is kept as set.
     */
    private Double longitude;
    private Double latitude;
    private Integer out_shipping_status;
    private Integer return_in_num;
    /**
     * The batch, shipping and warehouse groups of uuid, code, name and number are separate fields;
     * setting one leaves the others unchanged, so keeping a name in step with its uuid is left to
     * the caller.
     */
    private String batch_code;
    private String batch_name;
    private String shipping_code;
    private String shipping_name;
    private String shipping_no;
    private String batch_uuid;
    private String warehouse_uuid;
    private String warehouse_name;
    private String staff_name;

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCompany_uuid() {
        return company_uuid;
    }

    public void setCompany_uuid(String company_uuid) {
        this.company_uuid = company_uuid;
    }

    public String getOut_uuid() {
        return out_uuid;
    }

    public void setOut_uuid(String out_uuid) {
        this.out_uuid = out_uuid;
    }

    public String getOut_code() {
        return out_code;
    }

    public void setOut_code(String out_code) {
        this.out_code = out_code;
    }

    public String getBatch_uuid() {
        return batch_uuid;
    }

    public void setBatch_uuid(String batch_uuid) {
        this.batch_uuid = batch_uuid;
    }

    public String getWarehouse_uuid() {
        return warehouse_uuid;
    }

    public void setWarehouse_uuid(String warehouse_uuid) {
        this.warehouse_uuid = warehouse_uuid;
    }

    public String getOrder_uuid() {
        return order_uuid;
    }

    public void setOrder_uuid(String order_uuid) {
        this.order_uuid = order_uuid;
    }

    public String getB_company_uuid() {
        return b_company_uuid;
    }

    public void setB_company_uuid(String b_company_uuid) {
        this.b_company_uuid = b_company_uuid;
    }

    public String getGoods_barcode() {
        return goods_barcode;
    }

    public void setGoods_barcode(String goods_barcode) {
        this.goods_barcode = goods_barcode;
    }

    public String getLib_goods_code() {
        return lib_goods_code;
    }

    public void setLib_goods_code(String lib_goods_code) {
        this.lib_goods_code = lib_goods_code;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getOut_num() {
        return out_num;
    }

    public void setOut_num(Integer out_num) {
        this.out_num = out_num;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getOperation_uid() {
        return operation_uid;
    }

    public void setOperation_uid(Integer operation_uid) {
        this.operation_uid = operation_uid;
    }

    public String getOperation_person_uuid() {
        return operation_person_uuid;
    }

    public void setOperation_person_uuid(String operation_person_uuid) {
        this.operation_person_uuid = operation_person_uuid;
    }

    public String getOperation_company_uuid() {
        return operation_company_uuid;
    }

    public void setOperation_company_uuid(String operation_company_uuid) {
        this.operation_company_uuid = operation_company_uuid;
    }

    public String getOperation_company_name() {
        return operation_company_name;
    }

    public void setOperation_company_name(String operation_company_name) {
        this.operation_company_name = operation_company_name;
    }

    public String getOperation_post_code() {
        return operation_post_code;
    }

    public void setOperation_post_code(String operation_post_code) {
        this.operation_post_code = operation_post_code;
    }

    /**
     * Returns null, not 0.0, when no coordinate was set, so a caller that turns it into a point
     * must handle null before unboxing.
     */
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getOut_shipping_status() {
        return out_shipping_status;
    }

    public void setOut_shipping_status(Integer out_shipping_status) {
        this.out_shipping_status = out_shipping_status;
    }

    public Integer getReturn_in_num() {
        return return_in_num;
    }

    public void setReturn_in_num(Integer return_in_num) {
        this.return_in_num = return_in_num;
    }

    public String getBatch_code() {
        return batch_code;
    }

    public void setBatch_code(String batch_code) {
        this.batch_code = batch_code;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public void setBatch_name(String batch_name) {
        this.batch_name = batch_name;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getShipping_no() {
        return shipping_no;
    }

    public void setShipping_no(String shipping_no) {
        this.shipping_no = shipping_no;
    }

    /**
     * Returns the name last passed to setWarehouse_name; it is not looked up from warehouse_uuid,
     * so the two can disagree when only one was updated.
     */
    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getStaff_name() {
        return staff_name;
    }

    /**
     * Stores the reference as given; null is accepted and the string is not trimmed or otherwise
     * changed.
     */
    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }
}
