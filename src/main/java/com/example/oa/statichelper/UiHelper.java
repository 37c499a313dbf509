package com.example.oa.statichelper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.example.base_library.AppConfig;
import com.example.control_library.customGridView.ImageItem;

/**
 * Opens the OA screens.
 */
public class UiHelper {

    private static final String OA = "com.example.oa.";

    private static Intent intent(Activity activity, String name) {
        return new Intent().setClassName(activity, OA + name);
    }

    /** Back to the app's home screen. */
    public static void startMain(Activity activity) {
        AppConfig.getStartActivityIntent(activity, "com.example.lovec.vintners.ui.MainActivity_");
    }

    /** Flows a user can apply with. */
    public static void applyFolwLists(Activity activity) {
        activity.startActivity(intent(activity, "activityuseflow.ActivitySelectForm"));
    }

    /** Flow management. */
    public static void newFlowLists(Activity activity) {
        activity.startActivity(intent(activity, "activitymanageflow.FlowManagerActivity"));
    }

    /** Fills in and submits the form of a flow. */
    public static void applyForm(Activity activity, String flowId, String formId, String title) {
        activity.startActivity(intent(activity, "activityuseflow.activityshowflow.ActivityUseFlow")
                .putExtra("flowId", flowId).putExtra("formId", formId).putExtra("title", title));
    }

    /** The create-a-flow wizard. */
    public static void newFlow(Activity activity) {
        activity.startActivity(intent(activity, "activitymanageflow.activitycreateflow.NewFlowActivity"));
    }

    /** The form builder, for a form started from template formId; the new form's id comes back as "formId". */
    public static void newForm(Fragment fragment, String formId, String name) {
        fragment.startActivityForResult(intent(fragment.getActivity(), FORM + "ActivityNewForm")
                .putExtra("formId", formId).putExtra("name", name), 415);
    }

    /** Preview of a saved form. */
    public static void scanForm(Activity activity, String formId) {
        activity.startActivity(intent(activity, "activityuseflow.activityshowflow.ActivityScanFlow").putExtra("data", formId));
    }

    /** Preview of fields being built. */
    public static void scanForm(Activity activity, ArrayList<?> datas) {
        activity.startActivity(intent(activity, "activityuseflow.activityshowflow.ActivityScanFlow").putExtra("datas", datas));
    }

    /** Adds an approval step. */
    public static void addVeritify(Fragment fragment) {
        fragment.startActivityForResult(intent(fragment.getActivity(), "activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.typeAddAudit.ActivityNewAudit"), 1);
    }

    /** Names a new approval step and who is copied; they come back as "data" and "copys". */
    public static void typeNewAudit(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, "activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.typeAddAudit.ActivityAuditInfo"), requestCode);
    }

    private static final String FORM = "activitymanageflow.activitycreateflow.fragments.fragment_b_selectmodel.activitycreateform.";

    /** Picks the type of field bean (null for a new field); the field comes back as "data". */
    public static void selectType(Activity activity, Serializable bean, int requestCode) {
        activity.startActivityForResult(intent(activity, FORM + "activitycreateformitem.activityselectitemfield.FieldTypeActivity")
                .putExtra("data", bean).putExtra("requestCode", requestCode), requestCode);
    }

    /** Builds a group of fields; the group comes back as "data". */
    public static void selectTypeGroup(Activity activity, Serializable bean, int requestCode) {
        activity.startActivityForResult(intent(activity, FORM + "activitycreateformitem.ActivityNewFormGroup")
                .putExtra("data", bean), requestCode);
    }

    private static final String SHOW = "activityuseflow.activityshowflow.";

    /** The approval chain of a flow. */
    public static void flowflow(Activity activity, String flowId) {
        activity.startActivity(intent(activity, SHOW + "types.activityshowflowflow.ActivityShowFlowFlow").putExtra("data", flowId));
    }

    /** Picks an approver per step; the picks come back as "datas". */
    public static void selectAprover(Activity activity, Serializable configBean, int requestCode) {
        activity.startActivityForResult(intent(activity, SHOW + "types.itemselect.activityselectaprover.ActivitgySelectAprover")
                .putExtra("data", configBean), requestCode);
    }

    /** Picks one of a step's staff; the request code is the step's row. */
    public static void selectAproverItem(Activity activity, ArrayList<?> staffs, int position) {
        activity.startActivityForResult(intent(activity, SHOW + "types.itemselect.activityselectaprover.ActivitySelectItem")
                .putExtra("datas", staffs), position);
    }

    /** Picks up to maxSelect of lists; the picks come back as "data". */
    public static void multiSelect(Activity activity, String title, List<String> lists, ArrayList<String> selects, int maxSelect, int requestCode) {
        activity.startActivityForResult(intent(activity, SHOW + "types.itemselect.selects.ActivityChoose").putExtra("title", title)
                .putExtra("lists", new ArrayList<>(lists)).putExtra("selects", selects).putExtra("maxSelect", maxSelect), requestCode);
    }

    /** Picks one of lists; it comes back as "data". */
    public static void singleSelect(Activity activity, String title, List<String> lists, String select, int requestCode) {
        activity.startActivityForResult(intent(activity, SHOW + "types.itemselect.selects.ActivitySingleChoose").putExtra("title", title)
                .putExtra("lists", new ArrayList<>(lists)).putExtra("select", select), requestCode);
    }

    /** Picks up to max images from the device. */
    public static void selectsPicture(Activity activity, int max, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1), requestCode);
    }

    /** Shows the images, starting at position. */
    public static void showPicture(Activity activity, List<String> images, int position, boolean edit, View v, int requestCode) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String image : images) {
            ImageItem item = new ImageItem();
            item.setSourcePath(image);
            items.add(item);
        }
        activity.startActivityForResult(new Intent().setClassName(activity, "com.example.lovec.vintners.ui.ImageZoomActivity")
                .putExtra("image_list", items).putExtra("current_img_position", position), requestCode);
    }

    /** One member's claims and where they were made. */
    public static void vipDetail(Activity activity, Serializable bean) {
        activity.startActivity(intent(activity, "activtiyvips.ActivityVipOne").putExtra("data", bean));
    }

    /** Where the members scanned. */
    public static void vipMap(Activity activity) {
        activity.startActivity(intent(activity, "activtiyvips.ActivityVipMap"));
    }

    private static final String CATEGORIES = "activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.itemselect.activitymanageflowcategories.";

    /** Picks the flow's category (select is the current one); it comes back as "data". */
    public static void selectCategories(Fragment fragment, Serializable select, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), CATEGORIES + "ActivityCategories").putExtra("data", select), requestCode);
    }

    /** Edits the category names; the saved list comes back as "datas". */
    public static void editCategories(Activity activity, ArrayList<?> datas) {
        activity.startActivityForResult(intent(activity, CATEGORIES + "ActivityEditCategories").putExtra("datas", datas), 1);
    }
}
