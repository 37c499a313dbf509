/*
 * Row view for one inquiry record; AndroidAnnotations' generated subclass inflates
 * item_sprice_layout and injects its views, the token preferences and both REST clients.
 * bindRecord fills the title, date, image, prices, location and reply count from the record and
 * wires the revoke and delete buttons. It then passes any quote data to upData, which can override
 * the prices and date and switch between the quoted and no-quote layouts. Revoke and delete each
 * open a confirmation dialog whose confirm button shows a progress HUD and starts a background
 * request; a UI-thread refresh method then dismisses the HUD and toasts the outcome. Only a
 * successful delete calls the caller's listener. downloadData fetches quote data off the main
 * thread and feeds it to upData.
 */
package com.example.lovec.vintners.entity.offer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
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
import com.example.lovec.vintners.tool.quotation_system.DateUtils;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EViewGroup(R.layout.item_sprice_layout)
public class InquiryItemView extends FrameLayout {
    /**
     * Enter and exit animations for the confirmation dialogs; bombBoxDelete and bombBoxs replace
     * both with new instances before showing each dialog.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    @ViewById(R.id.item_qute_img)
    ImageView item_qute_img;
    @ViewById(R.id.item_qute_title)
    TextView item_qute_title;

    @ViewById(R.id.item_qute_date)
    TextView item_qute_date;

    @ViewById(R.id.item_qute_lprice)
    TextView item_qute_lprice;
    @ViewById(R.id.item_qute_mprice)
    TextView item_qute_mprice;

    @ViewById(R.id.item_qute_mall)
    TextView item_qute_mall;

    @ViewById(R.id.item_qute_pcity)
    TextView item_qute_pcity;

    @ViewById(R.id.item_qute_buystart)
    TextView item_qute_buystart;

    @ViewById(R.id.item_qute_nodata_tx)
    TextView item_qute_nodata_tx;

    @ViewById(R.id.item_update)
    LinearLayout item_update;

    /**
     * Injected stored preferences; only accessToken is read, to set the bearer header before each
     * revoke or delete request.
     */
    @Pref
    Token_ token;
    @RestService
    BaiduClient baiduClient;
    @RestService
    OfferRestClient offerRestClient;

    @ViewById(R.id.view_id_up_txt)
    TextView view_id_up_txt;

    @ViewById(R.id.view_id_down_txt)
    TextView view_id_down_txt;

    @ViewById(R.id.view_id_up_img)
    ImageView view_id_up_img;

    @ViewById(R.id.view_id_down_img)
    ImageView view_id_down_img;

    @ViewById(R.id.view_id_down_ll)
    LinearLayout view_id_down_ll;

    @ViewById(R.id.iten_view_isnodata)
    LinearLayout iten_view_isnodata;
    @ViewById(R.id.iten_view_isnodata2)
    LinearLayout iten_view_isnodata2;

    private Context context;

    private SdQuRecord item2;

    private SdInqRecord record;


    @ViewById(R.id.view_call_phone)
    LinearLayout view_call_phone;

    /**
     * Runs on a background thread, since the network call must stay off the main thread; an
     * exception is only printed, so on failure upData is not called and the row keeps its current
     * values.
     */
    @Background
    void downloadData(Long skid) {
        try {

            PriceSquare<QuteWine> infoData = baiduClient.getProductByRecordId(skid);
            upData(infoData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when infoData reports a size above zero, and every read uses the first entry of
     * getContents. Because bindRecord calls this last, its values replace the price and date set
     * from the record.
     */
    @UiThread
    void upData(PriceSquare<QuteWine> infoData) {
        if (infoData != null && infoData.getSize() > 0) {
            if (infoData != null && infoData.getContents().get(0).getPrice() != null && infoData.getContents().get(0).getNumber() != null) {
                // Worked example: a price of 12.5 with number 6 gives 12.5 in the lower price row
                // and 12.5 * 6 = 75.0 in the total row, both formatted by doubleTrans1; both texts
                // stay unchanged if either value is null.
                item_qute_lprice.setText(DoubleUtils.doubleTrans1(infoData.getContents().get(0).getPrice()));
                item_qute_mprice.setText("" + DoubleUtils.doubleTrans1(infoData.getContents().get(0).getPrice() * infoData.getContents().get(0).getNumber()));
            }

            if (infoData.getContents() != null && infoData.getContents().get(0).getCall_times() != null) {
                // The date is written only when call_times is non-null; create_time is in seconds,
                // and the 1000L literal makes the product long arithmetic, so 1,500,000,000 s
                // becomes 1,500,000,000,000 ms without int overflow.
                item_qute_date.setText(DateUtils.formatDate(infoData.getContents().get(0).getCreate_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
            }
            // A missing price, or one of zero or below, switches to the no-quote layout. It hides
            // both price rows and the reply count.
            if (infoData.getContents().get(0).getPrice() == null || infoData.getContents().get(0).getPrice() <= 0) {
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
                view_id_down_txt.setText("删除");
                view_id_up_txt.setText("撤销");
                // Dials the quote's phone when it has one. ACTION_CALL needs the CALL_PHONE
                // permission at runtime, otherwise startActivity throws SecurityException.
                final String phone = infoData.getContents().get(0).getPhone();
                view_call_phone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(phone)) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }


    public InquiryItemView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Supplied by the list to remove a row; it receives the position given to bindRecord and is
     * called only after a confirmed delete that the server reports as successful.
     */
    public interface DeleteClickListener {
        void onItemClick(int position);
    }


    /**
     * The record's product and address are dereferenced without checks, so both must be non-null;
     * infoData may be null, in which case only record fields are shown.
     */
    public void bindRecord(final SdInqRecord record, PriceSquare<QuteWine> infoData, final DeleteClickListener deleteClickListener, final Integer position) {
        this.record = record;
        item_qute_title.setText(record.getProduct().getProductName());

        // Uses the quote's create_time when the first quote entry has call_times, otherwise the
        // record's createTime string as it is.
        if (infoData != null && infoData.getContents() != null && !infoData.getContents().isEmpty() && infoData.getContents().get(0).getCall_times() != null) {
            item_qute_date.setText(DateUtils.formatDate(infoData.getContents().get(0).getCreate_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        } else {
            item_qute_date.setText(record.getCreateTime());
        }

        Glide.with(getContext()).load(record.getProduct().getHeadImage()).error(R.mipmap.morentupian)
                .placeholder(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.RESULT).into(item_qute_img);

        // Example: a minQuPrice of 20.0 with number 3 shows 20.0 and 60.0; if minQuPrice is null
        // both rows are blanked, and a null number blanks only the total row.
        if (record.getProduct().getMinQuPrice() != null) {
            item_qute_lprice.setText(DoubleUtils.doubleTrans1(record.getProduct().getMinQuPrice()));
        } else {
            item_qute_lprice.setText("");
        }
        if (record.getProduct().getMinQuPrice()!=null && record.getProduct().getNumber()!=null) {
            item_qute_mprice.setText("" + DoubleUtils.doubleTrans1(record.getProduct().getMinQuPrice()*record.getProduct().getNumber()));
        } else {
            item_qute_mprice.setText("");
        }
        // A null or non-positive record price shows the no-data text and hides both price rows;
        // unlike upData, this branch does not change the reply count or button labels.
        if (record.getPrice() == null || record.getPrice() <= 0) {
            item_qute_nodata_tx.setVisibility(View.VISIBLE);
            iten_view_isnodata.setVisibility(View.GONE);
            iten_view_isnodata2.setVisibility(View.GONE);
        } else {
            item_qute_nodata_tx.setVisibility(View.GONE);
            iten_view_isnodata.setVisibility(View.VISIBLE);
            iten_view_isnodata2.setVisibility(View.VISIBLE);
        }
        // A status of zero or below hides the reply count; otherwise a recordCount of 3 is shown
        // as "3人回复".
        if (record.getProduct().getStatus() <= 0) {
            item_qute_buystart.setVisibility(View.GONE);
        } else {
            item_qute_buystart.setVisibility(View.VISIBLE);
            item_qute_buystart.setText(record.getRecordCount() + "人回复");
        }


        // Each of these two views is set twice and the later call wins, so item_qute_mall ends
        // with the product type's name and item_qute_pcity with city and district.
        item_qute_mall.setText(record.getAddress().getCity() + " " + record.getAddress().getDistrict());
        item_qute_pcity.setText(record.getProduct().getProductName());
        item_qute_mall.setText(record.getProduct().getType().getName());
        item_qute_pcity.setText(record.getAddress().getCity() + " " + record.getAddress().getDistrict());
        view_id_up_txt.setText("撤销");
        view_id_down_txt.setText("删除");
        view_id_up_img.setImageResource(R.mipmap.sprice_revoke);
        view_id_down_img.setImageResource(R.mipmap.cancel3x);

        // item_update
        item_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the revoke confirmation for this record's id.
                bombBoxs(getContext(), position, String.valueOf(record.getId()));
            }
        });
        view_id_down_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the delete confirmation; the listener and position travel through the
                // dialog and background request to refreshDelete.
                bombBoxDelete(getContext(), position, String.valueOf(record.getId()), deleteClickListener);
            }


        });
        // Applied after all record-based values, so any quote price, date and visibility settings
        // take precedence.
        if (infoData != null) {
            upData(infoData);
        }
    }


    /**
     * Runs off the main thread; every path ends in refreshDelete, with a null result when the
     * request throws, so the progress HUD shown on confirm is always dismissed.
     */
    @Background
    void deleetInqRecord(String recordId, int position, Context ctx,  DeleteClickListener deleteClickListener) {
        try {
            // The shared REST client gets the stored access token as its bearer header before each
            // request.
            offerRestClient.setBearerAuth(token.accessToken().getOr(""));
            Result result = offerRestClient.deleetInqRecord(recordId);

            refreshDelete(result, position,ctx, deleteClickListener);

        } catch (Exception e) {
            e.printStackTrace();
            refreshDelete(null, position,ctx, deleteClickListener);

        }
    }

    @UiThread
    void refreshDelete(Result result, int position, Context ctx, DeleteClickListener deleteClickListener) {
        SVProgressHUD.dismiss(ctx);
        if (result != null) {
            // Success needs both errCode 0 and a message of exactly "OK"; any other server result
            // shows the server's message, and only success notifies the listener to remove the
            // row.
            if (result.getErrCode() == 0 && result.getMsg().equals("OK")) {
                deleteClickListener.onItemClick(position);
                Toast.makeText(ctx, "删除成功.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ctx, result.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null result means the request threw, so a generic retry message is shown.
            Toast.makeText(ctx, "删除失败请重试.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same flow as deleetInqRecord, but it calls the revoke endpoint and reports through
     * refreshRevoke.
     */
    @Background
    void revokeInqRecord(String recordId, int position, Context ctx) {
        try {
            offerRestClient.setBearerAuth(token.accessToken().getOr(""));
            Result result = offerRestClient.revokeInqRecord(recordId);

            refreshRevoke(result, position,ctx);

        } catch (Exception e) {
            e.printStackTrace();
            refreshRevoke(null, position,ctx);

        }
    }

    /**
     * Unlike refreshDelete, a successful revoke only shows a toast; no listener is called and the
     * row stays in the list.
     */
    @UiThread
    void refreshRevoke(Result result, int position,Context ctx) {
        SVProgressHUD.dismiss(ctx);
        if (result != null) {
            if (result.getErrCode() == 0 && result.getMsg().equals("OK")) {
                Toast.makeText(ctx, "撤销成功.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ctx, result.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ctx, "撤销失败请重试.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows a delete confirmation with a cancel button first and a confirm button second; the
     * listeners are attached after show and map to the buttons in that order.
     */
    void bombBoxDelete(final Context context, final int position, final String recordId, final DeleteClickListener deleteClickListener) {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.content("你将彻底删除这条询价消息?")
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
                        // The HUD is shown before the background request starts so that
                        // refreshDelete has a HUD to dismiss when the result arrives.
                        SVProgressHUD.showWithStatus(context,"删除中...");
                        deleetInqRecord(recordId, position,context,deleteClickListener);
                        dialog.dismiss();
                    }
                }
        );

    }
    /**
     * Shows the revoke confirmation with the same button order and animations as bombBoxDelete.
     */
    void bombBoxs(final Context context, final int position, final String recordId) {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.content("你的询价消息将从询价广场删除，但保留在“我的询价”内，是否撤销?")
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
                        SVProgressHUD.showWithStatus(context,"撤销中...");
                        // Starts the background revoke; the HUD shown just before is dismissed in
                        // refreshRevoke.
                        revokeInqRecord(recordId, position,context);
                        dialog.dismiss();
                    }
                }
        );

    }
}
