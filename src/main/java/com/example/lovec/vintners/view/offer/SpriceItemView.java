/*
 * Renders one product price row and has two binding modes. bindRecord with an SdInqRecord fills
 * the title, image, lowest price, total and reply count from the record. If price data is also
 * passed, upData then overwrites prices, labels and visibility from the first entry and sets up a
 * call button. bindRecord with an SdQuRecord shows one of the user's own quotations; the update
 * button opens an editor, and revoking the quotation asks for confirmation first. Network work
 * runs in @Background methods, which hand their results to @UiThread methods, and downloadData
 * feeds upData the same way.
 */
package com.example.lovec.vintners.view.offer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.tool.DoubleUtils;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.baidu.PriceSquare;
import com.example.lovec.vintners.json.offer.SdInqRecord;
import com.example.lovec.vintners.json.offer.SdQuRecord;
import com.example.lovec.vintners.myinterface.BaiduClient;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.TimeStr;
import com.example.lovec.vintners.ui.quotation_system.ActivityMyQuotations_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * AndroidAnnotations generates the subclass that inflates item_sprice_layout and injects the
 * views, REST clients and token preferences declared below.
 */
@EViewGroup(R.layout.item_sprice_layout)
public class SpriceItemView extends FrameLayout {
    @ViewById(R.id.item_qute_img)
    ImageView item_qute_img;
    @ViewById(R.id.item_qute_lprice)
    TextView item_qute_lprice;
    @ViewById(R.id.item_qute_mprice)
    TextView item_qute_mprice;
    @ViewById(R.id.item_qute_title)
    TextView item_qute_title;
    @ViewById(R.id.item_qute_mall)
    TextView item_qute_mall;
    @ViewById(R.id.item_qute_date)
    TextView item_qute_date;
    @ViewById(R.id.item_qute_buystart)
    TextView item_qute_buystart;
    @ViewById(R.id.item_qute_pcity)
    TextView item_qute_pcity;
    private Context context;
    //没有报价，则提示
    @ViewById(R.id.item_qute_nodata_tx)
    TextView item_qute_nodata_tx;


    public SpriceItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Dialog enter and exit animations, created afresh each time the revoke dialog opens.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    @ViewById(R.id.view_id_up_img)
    ImageView view_id_up_img;
    @ViewById(R.id.view_id_up_txt)
    TextView view_id_up_txt;
    @ViewById(R.id.view_id_down_img)
    ImageView view_id_down_img;
    @ViewById(R.id.view_id_down_txt)
    TextView view_id_down_txt;
    @ViewById(R.id.view_call_phone)
    LinearLayout view_call_phone;
    @ViewById(R.id.view_id_down_ll)
    LinearLayout view_id_down_ll;
    @ViewById(R.id.iten_view_isnodata)
    LinearLayout iten_view_isnodata;
    @ViewById(R.id.iten_view_isnodata2)
    LinearLayout iten_view_isnodata2;
    @RestService
    BaiduClient baiduClient;
    @RestService
    OfferRestClient offerRestClient;
    /**
     * Stored preferences. Only accessToken is read, as the bearer token for deletes.
     */
    @Pref
    Token_ token;

    /**
     * Runs off the main thread. Any failure, including a network error, is printed and leaves the
     * row unchanged.
     */
    @Background
    void downloadData(Long id) {
        try {
            PriceSquare<QuteWine> data = baiduClient.getProductByRecordId(id);
            upData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first entry of the data. Prices are shown only when both price and number are
     * set. For example, price 12.5 with number 6 shows doubleTrans1 of 12.5 and doubleTrans1 of
     * 75.0.
     */
    @UiThread
    void upData(PriceSquare<QuteWine> data) {
        if (data!=null&&data.getSize()>0) {
            if ((data.getContents().get(0).getPrice() != null) && (data.getContents().get(0).getNumber() != null)) {
                item_qute_lprice.setText(DoubleUtils.doubleTrans1(data.getContents().get(0).getPrice().doubleValue()));
                item_qute_mprice.setText(""+DoubleUtils.doubleTrans1(data.getContents().get(0).getPrice().doubleValue() * data.getContents().get(0).getNumber()));
            }
            //判断是否有报价时间
            if (data.getContents()!=null) {
                // The date shown comes from create_time, formatted by TimeStr.getStandardDate, but
                // it is set only when call_times is present.
                if (data.getContents().get(0).getCall_times() != null) {
                    item_qute_date.setText(TimeStr.getStandardDate(String.valueOf(data.getContents().get(0).getCreate_time())));
                }

            }

            //没有报价
            if (data.getContents().get(0).getPrice() == null || data.getContents().get(0).getPrice() <= 0.0) {
                // A missing or non-positive price shows the placeholder, hides the price panels
                // and the start text, and sets the label to 暂无报价.
                item_qute_nodata_tx.setVisibility(View.VISIBLE);
                iten_view_isnodata.setVisibility(View.GONE);
                iten_view_isnodata2.setVisibility(View.GONE);
                item_qute_buystart.setVisibility(View.GONE);
                view_id_down_txt.setText("暂无报价");
            } else {
                item_qute_nodata_tx.setVisibility(View.GONE);
                iten_view_isnodata.setVisibility(View.VISIBLE);
                iten_view_isnodata2.setVisibility(View.VISIBLE);
                item_qute_buystart.setVisibility(View.VISIBLE);
                view_id_down_txt.setText("最低报价");
                view_id_up_txt.setText(data.getContents().get(0).getPhone());

                //拨打电话
                view_call_phone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Dials whatever number is currently shown in view_id_up_txt, and does
                        // nothing when that text is empty. ACTION_CALL needs the CALL_PHONE
                        // permission.
                        if (!TextUtils.isEmpty(view_id_up_txt.getText().toString())) {
                            Intent newIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + view_id_up_txt.getText().toString()));
                            context.startActivity(newIntent);
                        }

                    }
                });
            }
        }
    }

    private SdInqRecord record;

    /**
     * Stores the record and fills the row. When data is given, upData runs last, so its visibility
     * and text choices replace those made here.
     */
    public void bindRecord(SdInqRecord record, PriceSquare<QuteWine> data) {
        this.record = record;

        item_qute_title.setText(record.getProduct().getProductName());
        Glide.with(getContext())
                .load(record.getProduct().getHeadImage())
                .error(R.mipmap.morentupian)
                .placeholder(R.mipmap.morentupian)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(item_qute_img);
        // Shows the minimum quote and its total, or empty text when a value is missing. For
        // example, a minimum of 8 with number 12 shows doubleTrans1 of 96.0 as the total.
        if (record.getProduct().getMinQuPrice() != null) {
            item_qute_lprice.setText(DoubleUtils.doubleTrans1(record.getProduct().getMinQuPrice()));
        } else {
            item_qute_lprice.setText("");
        }
        if ((record.getProduct().getMinQuPrice() != null) && (record.getProduct().getNumber() != null)) {
            item_qute_mprice.setText(""+DoubleUtils.doubleTrans1(record.getProduct().getMinQuPrice() * record.getProduct().getNumber()));
        } else {
            item_qute_mprice.setText("");
        }
        //没有报价
        if (record.getPrice() == null || record.getPrice() <= 0.0) {
            item_qute_nodata_tx.setVisibility(View.VISIBLE);
            iten_view_isnodata.setVisibility(View.GONE);
            iten_view_isnodata2.setVisibility(View.GONE);
        } else {
            item_qute_nodata_tx.setVisibility(View.GONE);
            iten_view_isnodata.setVisibility(View.VISIBLE);
            iten_view_isnodata2.setVisibility(View.VISIBLE);
        }
        //没有回复
        if (record.getProduct().getStatus() <= 0) {
            // A status of zero or less hides the reply count. Otherwise the inquiry count is
            // shown, so 3 becomes 3人回复.
            item_qute_buystart.setVisibility(View.GONE);
        } else {
            item_qute_buystart.setVisibility(View.VISIBLE);
            item_qute_buystart.setText(record.getProduct().getInqCount() + "人回复");
        }
        // Fixes the upper image at 85 by 85 pixels and stops it from taking focus.
        ViewGroup.LayoutParams para = view_id_up_img.getLayoutParams();
        para.height = 85;
        para.width = 85;
        view_id_up_img.setLayoutParams(para);
        view_id_up_img.setFocusable(false);
        view_id_up_img.setFocusableInTouchMode(false);
        item_qute_mall.setText(record.getAddress().getCity() + " " + record.getAddress().getDistrict());
        item_qute_pcity.setText(record.getProduct().getProductName());
        // These two lines overwrite the two above them, so mall ends up showing the product type
        // name and pcity shows city and district.
        item_qute_mall.setText(record.getProduct().getType().getName());
        item_qute_pcity.setText(record.getAddress().getCity() + " " + record.getAddress().getDistrict());
        view_id_down_txt.setText("最低报价");
        // Opaque white text on an opaque red background. In this mode the down image and the phone
        // text are hidden.
        view_id_down_txt.setTextColor(0xffffffff);
        view_id_down_txt.setBackgroundColor(0xffff0000);
        view_id_down_img.setVisibility(View.GONE);
        view_id_up_txt.setVisibility(View.GONE);
        view_id_up_img.setImageResource(R.mipmap.qute_phone);

        if (data != null) {
            upData(data);
        }
    }
    /**
     * Set only by the second bindRecord; until then update does nothing.
     */
    private SdQuRecord item2;

    @Click(R.id.update)
    public void update()
    {
        if(item2!=null)
        {
            ActivityMyQuotations_.intent(getContext()).title("更新报价").record(item2).start();
        }
    }
    /**
     * Binds one of the user's quotations. The total is price times product number, so 20 and 5
     * show doubleTrans1 of 100.0. The click listener captures the delete listener and position,
     * and they are carried through the dialog into the background delete.
     */
    public void bindRecord(SdQuRecord item, DeleteClickListener delete, Integer position) {
        item2 = item;

        item_qute_date.setText(item.getCreateTime());
        item_qute_mall.setVisibility(View.GONE);
        item_qute_title.setText(item.getProduct().getProductName());

        Glide.with(getContext())
                .load(item.getProduct().getHeadImage())
                .error(R.mipmap.morentupian)
                .placeholder(R.mipmap.morentupian)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate()
                .into(item_qute_img);
        item_qute_lprice.setText(""+DoubleUtils.doubleTrans1(item.getPrice()));
        item_qute_mprice.setText(""+DoubleUtils.doubleTrans1(item.getPrice()*item.getProduct().getNumber()));

        // Tips is shown as the starting purchase quantity, and the create time appears again in
        // pcity with a label.
        item_qute_buystart.setText("起购量:" + item.getTips());
        item_qute_pcity.setText("报价时间："+item.getCreateTime());



        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Tapping the lower area asks for confirmation before any request is sent.
            view_id_down_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bombBox(item,delete,position,view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The left button just closes the dialog. The right button shows a progress HUD, starts the
     * background delete and closes the dialog; the HUD stays up until refreshUI dismisses it.
     */
    void bombBox(SdQuRecord item,DeleteClickListener delete,Integer position,View view ){
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.content("您是否要撤销这条信息？")
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        SVProgressHUD.showWithStatus(getContext(),"删除中...");
                        deleteProductQuotation(String.valueOf(item.getId()),position,delete,view);
                        dialog.dismiss();
                    }
                }
        );
    }

    @Background
    void deleteProductQuotation(String id,int position,DeleteClickListener delete,View view)
    {
        try {
            // The bearer token is the stored accessToken, or empty text when none is stored.
            offerRestClient.setBearerAuth(token.accessToken().getOr(""));
            Result<SdInqRecord> result = offerRestClient.deleteProductQuotation(id);
            refreshUI(result,position,delete,view);
        } catch (Exception e) {
            // Any exception is reported as a null result, which refreshUI treats as a failure. The
            // position 0 passed here is not read on that path.
            refreshUI(null,0,delete,view);
            e.printStackTrace();
        }
    }

    @UiThread
    void refreshUI(Result<SdInqRecord> result,int position,DeleteClickListener delete,View view)
    {
        // The HUD from bombBox is dismissed first, whatever the outcome.
        SVProgressHUD.dismiss(getContext());
        if (result != null) {
            // Success requires both errCode 0 and a message of exactly OK. Only then is the owner
            // told, through the listener, about the revoked row at that position.
            if ((result.getErrCode() == 0) && ("OK".equals(result.getMsg()))) {
                Toast.makeText(getContext(), "撤销成功。", Toast.LENGTH_LONG).show();
                delete.onItemClick(view,position);
            } else {
                Toast.makeText(getContext(), "撤销失败，请重试。", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getContext(), "撤销失败，请重试。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called after the server confirms a revoke, with the tapped view and the row position.
     */
    public interface DeleteClickListener {
        void onItemClick(View v, int position);
    }


}
