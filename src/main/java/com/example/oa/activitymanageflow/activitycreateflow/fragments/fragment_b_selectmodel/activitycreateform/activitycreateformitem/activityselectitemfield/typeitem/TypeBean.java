/*
 * Defines the field types a form builder offers as ten fixed constants, each with a type string, a
 * display name and a placeholder. The private constructor means new instances can only be made
 * inside this class. The type string is what CenterManager compares with a field's type, and
 * TypeSingle shows the name and the placeholder.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.activitycreateformitem.activityselectitemfield.typeitem;

/**
 * A field type the form builder offers: its json type, name and description.
 */
public class TypeBean {
    /**
     * The first argument is the type string stored in a field's type; the other two are only for
     * display.
     */
    public static final TypeBean Single = new TypeBean("Single", "单行文本", "输入一行文字");
    public static final TypeBean Multi = new TypeBean("Multi", "多行文本", "输入多行文字");
    public static final TypeBean Number = new TypeBean("Number", "数字", "输入数字");
    public static final TypeBean Image = new TypeBean("Image", "图片", "上传图片");
    public static final TypeBean Date = new TypeBean("Date", "单个日期", "选择一个日期");
    public static final TypeBean DateRange = new TypeBean("DateRange", "两个日期选择", "选择开始和结束日期");
    public static final TypeBean Area = new TypeBean("Area", "地区", "选择省市区");
    public static final TypeBean Geography = new TypeBean("Geography", "地图gps", "选择位置");
    public static final TypeBean SingleChoose = new TypeBean("SingleChoose", "单选", "从选项中选一个");
    public static final TypeBean Choose = new TypeBean("Choose", "多选", "从选项中选多个");

    /**
     * Public and final, so callers read it directly and it never changes after construction.
     */
    public final String type;
    public final String name;
    public final String placeholder;

    private TypeBean(String type, String name, String placeholder) {
        this.type = type;
        this.name = name;
        this.placeholder = placeholder;
    }
}
