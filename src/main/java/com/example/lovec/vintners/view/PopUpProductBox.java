/*
 * Fills and shows a full-width dialog for one quoted wine product, and wires its buttons to chat,
 * quotation and shop screens. showGoodsDlg builds the dialog, looks up each child view from the
 * builder's content view, and attaches click handlers that capture the product. It then fills the
 * fields and shows the dialog last. bombBox shows a one-button notice dialog, used by both the
 * service button and the detail button.
 */
package com.example.lovec.vintners.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.BaseDialog;
import com.example.data_library.tool.DoubleUtils;
import com.example.data_library.tool.MyDistanceUtil;
import com.example.data_library.tool.StringUtils;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.ui.quotation_system.ActivityEnterTheShop_;
import com.example.lovec.vintners.ui.quotation_system.ActivityProductQuotations_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.evronia.imcore.InitQuteWine;
import com.evronia.sample.LoginSampleHelper;

public class PopUpProductBox {

    /**
     * Replaced on every showGoodsDlg call; an earlier dialog is not dismissed here.
     */
    BaseDialog mDialog;
    BaseDialog.Builder builder;

    public void showGoodsDlg(final QuteWine newQuteWine, final Context context) {
        // The context is cast to Activity, so callers must pass an Activity or the cast throws.
        builder = new BaseDialog.Builder((Activity) context)
                .setTheme(R.style.BaseDialogTheme_alpha)
                .setContentView(R.layout.dlg_qute_layout)
                .setCancelable(true)
                .setTouchCancle(true)
                .setWidthPercent(1);
        mDialog = builder.create();
        //填充数据
        ImageView item_qute_img = (ImageView) builder.getContentView().findViewById(R.id.item_qute_img);
        TextView item_qute_buystart = (TextView) builder.getContentView().findViewById(R.id.item_qute_buystart);
        TextView item_qute_title = (TextView) builder.getContentView().findViewById(R.id.item_qute_title);
        TextView item_qute_lprice = (TextView) builder.getContentView().findViewById(R.id.item_qute_lprice);
        TextView item_qute_mprice = (TextView) builder.getContentView().findViewById(R.id.item_qute_mprice);
        TextView item_qute_mall = (TextView) builder.getContentView().findViewById(R.id.item_qute_mall);
        RatingBarView item_qute_rate = (RatingBarView) builder.getContentView().findViewById(R.id.item_qute_rate);
        TextView item_qute_pcity = (TextView) builder.getContentView().findViewById(R.id.item_qute_pcity);
        TextView item_qute_distance = (TextView) builder.getContentView().findViewById(R.id.item_qute_distance);
        ImageView item_qute_call = (ImageView) builder.getContentView().findViewById(R.id.item_qute_call);
        TextView item_qute_calltime = (TextView) builder.getContentView().findViewById(R.id.item_qute_calltime);
        TextView item_qute_shop = (TextView) builder.getContentView().findViewById(R.id.item_qute_shop);
        TextView item_qute_detail = (TextView) builder.getContentView().findViewById(R.id.item_qute_detail);

        TextView item_qute_fw = (TextView) builder.getContentView().findViewById(R.id.item_qute_fw);
        TextView item_qute_price = (TextView) builder.getContentView().findViewById(R.id.item_qute_price);


        /**
         * 填充数据
         */

        item_qute_fw.setOnClickListener(view -> {
            // The service button only shows the notice dialog, the same as the detail button.
            bombBox(context);
        });
        //电话按钮：打开与店铺的聊天
        item_qute_call.setOnClickListener(v -> {
            // Before the chat opens, the product and its shop id are stored in the InitQuteWine
            // singleton. The chat peer id is the shop id with "jsw" in front, so shop 42 becomes
            // "jsw42".
            InitQuteWine mQuteWine = InitQuteWine.getInstance();
            mQuteWine.setQuteWine(newQuteWine);
            mQuteWine.setUid(String.valueOf(newQuteWine.getShop_id()));
            String Userid = "jsw" + newQuteWine.getShop_id();
            Intent intent = LoginSampleHelper.getInstance()
                    .getIMKit()
                    .getChattingActivityIntent(Userid, "YOUR_IM_APP_KEY");
            context.startActivity(intent);
        });
        //产品详情
        item_qute_detail.setOnClickListener(view -> {
            bombBox(context);
        });
        //产品报价
        item_qute_price.setOnClickListener(v -> {
            // Started with request code 1, so the result comes back to the calling Activity's
            // onActivityResult; the ids are passed as strings.
            ActivityProductQuotations_.intent(context)
                    .pid("" + newQuteWine.getPid())
                    .geotable_id("" + newQuteWine.getGeotable_id())
                    .startForResult(1);
        });
        //进入店铺
        item_qute_shop.setOnClickListener(view -> {
            ActivityEnterTheShop_.intent(context)
                    .uid("" + newQuteWine.getShop_id())
                    .quteWines(newQuteWine)
                    .ft(true)
                    .start();
        });
        //产品图片
        Glide.with(context)
                .load(newQuteWine.getPic_url())
                .placeholder(R.mipmap.morentupian)//设置正在加载过程中的图片
                .error(R.mipmap.morentupian)//设置错误的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略 - 缓存所有版本的图片
                .into(item_qute_img);
        //起购量
        if (StringUtils.isNotEmpty(newQuteWine.getTips())) {
            item_qute_buystart.setText("起购量:" + newQuteWine.getTips());
        } else {
            item_qute_buystart.setText("");
        }
        //产品名称
        if (StringUtils.isNotEmpty(newQuteWine.getTitle())) {
            item_qute_title.setText(newQuteWine.getTitle() + "");
        } else {
            item_qute_title.setText("");
        }
        //产品价格
        if (newQuteWine.getPrice() != null && newQuteWine.getNumber() != null) {
            item_qute_lprice.setText(DoubleUtils.doubleTrans1(newQuteWine.getPrice()) + "");
            item_qute_mprice.setText(DoubleUtils.doubleTrans1(newQuteWine.getPrice() * newQuteWine.getNumber()) + "");
        }
        //商家名称
        if (StringUtils.isNotEmpty(newQuteWine.getShop_name())) {
            item_qute_mall.setText(newQuteWine.getShop_name() + "");
        } else {
            item_qute_mall.setText("");
        }
        //商家评级
        if (newQuteWine.getStar() != null) {
            item_qute_rate.setStar(newQuteWine.getStar());
        } else {
            item_qute_rate.setStar(0);
        }
        //城市
        item_qute_pcity.setText(newQuteWine.getCity() + "");
        //距离
        double distince = MyDistanceUtil.myDistance(newQuteWine.getLocation().get(0), newQuteWine.getLocation().get(1));
        // The result is treated as metres: if its kilometre value after getDecimalOne is under 0.1
        // it is shown in m, otherwise in km (1500 / 1000 = 1.5 km).
        if (DoubleUtils.getDecimalOne(distince / 1000) < 0.1) {
            item_qute_distance.setText("[" + DoubleUtils.getOnePoint(distince) + "m]");
        } else {
            item_qute_distance.setText("[" + DoubleUtils.getOnePoint(distince / 1000) + "km]");
        }
        //通话次数
        item_qute_calltime.setText(newQuteWine.getCall_times() + "次");
        // Shown only after every field is filled and every listener is set.
        mDialog.show();
    }


    private BaseAnimatorSet bas_in, bas_out;

    /**
     * Builds a new notice dialog on each call, with one confirm button, a bounce-in from the top
     * and a slide-out to the bottom.
     */
    void bombBox(Context context) {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.btnNum(1).content(
                        "暂时还没有数据请等待。")
                .btnText("确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        // The listener is attached after show(); the button only dismisses this dialog.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
    }

}
