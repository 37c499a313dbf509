/*
 * Collects a product's names, specification, maker and description plus up to three photos,
 * uploads each photo to object storage, then posts the product form with the joined photo URLs.
 * The popup opened from the photo button drives the photo-taking base class, whose takeSuccess
 * feeds photos into imagelist, shown in a horizontal list by the adapter. Submit validates the
 * text fields, builds productForm, resets productImage and starts one asynchronous resumable
 * upload per photo. Each finished upload appends its URL on the UI thread. When the number of URLs
 * equals the number of photos, the form is posted on a background thread; refresh then closes the
 * progress dialog and, on errCode 0, the screen.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.example.base_library.MyCustomHelper;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.tool.DoubleUtils;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.AddProductTypeAdapter;
import com.example.lovec.vintners.entity.offer.ReportProductForm;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_add_product_type)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityAddProductType extends TakePhotoActivity {
    private static final int IMAGE_PICKER = 163;

    /**
     * Created in initView and used by the popup buttons to start camera or album picking.
     */
    MyCustomHelper customHelper;
    MyApplication myApplication;

    @ViewById(R.id.product_name)
    EditText tv_productName;/*产品简称*/
    @ViewById(R.id.product_full_name)
    EditText tv_productFullName; /*产品全名*/
    @ViewById(R.id.product_number)
    EditText tv_number;/*规格*/
    @ViewById(R.id.product_manufacturer_name)
    EditText tv_manufacturerName;/*厂家名称*/
    @ViewById(R.id.product_Explain)
    EditText tv_Explain;/*产品说明*/
    @ViewById(R.id.click_upPhoto)
    TextView click_upPhoto;

    @ViewById(R.id.product_recyclerView)
    RecyclerView recyclerView;
    AddProductTypeAdapter adapter;
    /**
     * Selected photos, capped at three by showImg. The adapter is given this same list, so changes
     * here show after notifyDataSetChanged.
     */
    ArrayList<TImage> imagelist = new ArrayList<>();
    /**
     * Semicolon-joined URLs of finished uploads, rebuilt from empty on each submit.
     */
    String productImage = "";
    String unit = "瓶";/*产品单位*/
    /**
     * Built fresh by submit; the upload handler writes the image field into it just before
     * posting.
     */
    ReportProductForm productForm;

    @Pref
    Token_ token;
    @RestService
    OfferRestClient offerRestClient;

    /**
     * Each close button clears only its paired field.
     */
    @Click({R.id.product_name_close, R.id.product_full_name_close, R.id.product_number_close, R.id.product_Explain_close, R.id.product_manufacturer_name_close})
    void close(View v) {
        switch (v.getId()) {
            case R.id.product_name_close:/*产品简称*/
                tv_productName.setText("");
                break;
            case R.id.product_full_name_close:/*产品全名*/
                tv_productFullName.setText("");
                break;
            case R.id.product_number_close:/*规格*/
                tv_number.setText("");
                break;
            case R.id.product_manufacturer_name_close:/*厂家名称*/
                tv_manufacturerName.setText("");
                break;
            case R.id.product_Explain_close:/*产品说明*/
                tv_Explain.setText("");
                break;
        }
    }

    @Click(R.id.click_upPhoto)
    void openPhoto() {
        // The popup shows itself from its constructor, so no reference is kept.
        new PopupWindows(this, click_upPhoto);
    }

    @Click(R.id.product_back)
    void back() {
        finish();
    }


    @AfterViews
    void initView() {
        customHelper = new MyCustomHelper();
        myApplication = (MyApplication) getApplication();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The guard keeps the one adapter bound to imagelist if initView runs again.
        if (adapter == null) {
            adapter = new AddProductTypeAdapter(imagelist, this);
            recyclerView.setAdapter(adapter);
        }
    }

    /*
    删除指定位置的照片
     */

    public void addProduct(int position) {
        // Positions at or beyond the list size are ignored; after a removal the adapter redraws
        // the whole list.
        if (imagelist.size() > position) {
            imagelist.remove(position);
            adapter.notifyDataSetChanged();
        }
    }


    /*
    上传图片
     */
    void uploadIDCardPrcie(String uri) {
        OSSClient oss = myApplication.getOss();
        // Resumable uploads keep their progress records in this cache folder so an interrupted
        // upload can continue; the folder is created on first use.
        File recordDir = new File(getCacheDir(), "oss_record");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        final String recordDirectory = recordDir.getAbsolutePath();
        // A random UUID with dashes stripped gives a unique object name under a fixed folder. The
        // extension is always .png, whatever the local file is.
        final String fileName = "offer/new/product/" + UUID.randomUUID().toString().replaceAll("-", "") + ".png";
        ResumableUploadRequest request = new ResumableUploadRequest("jswpic", fileName, uri, recordDirectory);
        // The progress dialog opens once per photo. It is closed in refresh after the form post,
        // or on any upload failure.
        SVProgressHUD.showWithStatus(this, "正在上传产品信息.请耐心等待.");
        // The callbacks arrive on an SDK thread. Both go through myHangdlUpload, whose @UiThread
        // hop keeps every change to productImage on one thread.
        oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // On success, the public URL is the storage host followed by the object name.
                myHangdlUpload("http://jswpic.oss-cn-hangzhou.aliyuncs.com/" + fileName);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                myHangdlUpload(null);
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("error", "ErrorCode" + serviceException.getErrorCode());
                }

            }
        });
    }

    @UiThread
    void myHangdlUpload(String path) {
        if (path != null) {
            // The first URL starts the string and later ones follow a semicolon. They are added in
            // the order uploads finish, not the order of imagelist.
            if (productImage.length() <= 0) {
                productImage = path;
            } else {
                productImage = productImage + ";" + path;
            }

            // Posts only when every photo has a URL. With three photos, the third success gives
            // three parts and triggers the post; the first two give one and two parts and wait.
            if (productImage.split(";").length == imagelist.size()) {
                Log.e("error", "productImage=" + productImage);
                productForm.setProductImage(productImage);
                submitInformation();
            }
        } else {
            // A failed upload only closes the progress dialog; URLs from the other uploads still
            // append when they arrive.
            SVProgressHUD.dismiss(this);
        }


    }

    @Click(R.id.product_information_query)
    void submit() {
        // productContent shows its own toast for the first missing field.
        if (productContent()) {
            productForm = new ReportProductForm();
            productForm.setCompanyName(tv_manufacturerName.getText().toString().trim());
            productForm.setNote(tv_Explain.getText().toString().trim());
            productForm.setUnit(unit);
            productForm.setProductName(tv_productFullName.getText().toString().trim());
            productForm.setShortName(tv_productName.getText().toString().trim());
            // The specification field must come out as a positive integer. A value of 0 shows the
            // quantity toast, and nothing is uploaded.
            if (Integer.valueOf(DoubleUtils.returnNum(tv_number.getText().toString().trim())) > 0) {
                productForm.setNumber(Integer.valueOf(DoubleUtils.returnNum(tv_number.getText().toString().trim())));
                if (imagelist.size() > 0) {
                    // Cleared before starting so URLs from an earlier attempt do not count toward
                    // this one.
                    productImage = "";
                    for (TImage imageItem : imagelist) {
                        uploadIDCardPrcie(imageItem.getCompressPath());
                    }
                } else {
                    Toast.makeText(this, "请选择产品照片.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "求购量必须大于0", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Background
    void submitInformation() {
        // The token comes from the shared preferences, with an empty string when none is stored.
        offerRestClient.setBearerAuth(token.accessToken().getOr(""));
        try {
            Result result = offerRestClient.submitInformation(productForm);
            refresh(result);
        } catch (Exception e) {
            // Null tells refresh that the request threw, which shows the generic retry toast.
            refresh(null);
            e.printStackTrace();
        }
    }

    @UiThread
    void refresh(Result result) {
        // Dismissed first so the dialog closes whatever the outcome.
        SVProgressHUD.dismiss(this);
        if (result != null) {
            if (result.getErrCode() == 0) {
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                // Success closes the screen; the server message is shown in both the success and
                // the error case.
                finish();
            } else {
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "上传失败，请重试。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes any progress dialog still shown for this activity after the back action.
        SVProgressHUD.dismiss(this);
    }

    boolean productContent() {
        // Checks full name, short name, description, specification and maker in that order; only
        // the first empty one gets a toast.
        boolean judgment = true;
        if (!JudgmentContent.judgeEditTextContent(tv_productFullName)) {
            judgment = false;
            Toast.makeText(this, "请填写产品的全名.", Toast.LENGTH_SHORT).show();
        } else {
            if (!JudgmentContent.judgeEditTextContent(tv_productName)) {
                judgment = false;
                Toast.makeText(this, "请填写产品的简称.", Toast.LENGTH_SHORT).show();
            } else {
                if (!JudgmentContent.judgeEditTextContent(tv_Explain)) {
                    judgment = false;
                    Toast.makeText(this, "请填写产品的说明.", Toast.LENGTH_SHORT).show();

                } else {
                    if (!JudgmentContent.judgeEditTextContent(tv_number)) {
                        judgment = false;
                        Toast.makeText(this, "请填写产品的规格.", Toast.LENGTH_SHORT).show();

                    } else {
                        if (!JudgmentContent.judgeEditTextContent(tv_manufacturerName)) {
                            judgment = false;
                            Toast.makeText(this, "请填写厂家名称.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
        return judgment;
    }


    /**
     * A non-static inner class, so its buttons can reach customHelper and the base class's
     * getTakePhoto.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            // Fills the screen and takes focus, with outside touches enabled, and is shown at the
            // bottom of the given parent view.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The camera button passes 1 and the album button passes 2, with the same
                    // remaining arguments; each closes the popup after starting.
                    customHelper.onClick(1, getTakePhoto(), 3, false, 600, 600);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customHelper.onClick(2, getTakePhoto(), 3, false, 600, 600);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Photos from camera or album arrive here and are merged into imagelist.
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        // Adds photos until the list holds three. With two already present and three returned, one
        // is added and the rest are dropped. An empty result or a full list shows the toast
        // instead.
        if (images.size() > 0 && imagelist.size() < 3) {
            for (int i = 0; i < images.size(); i++) {
                imagelist.add(images.get(i));
                if (imagelist.size() == 3) {
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "已经有三张图片了,请点击删除后在选择.", Toast.LENGTH_LONG).show();
        }
    }

}
