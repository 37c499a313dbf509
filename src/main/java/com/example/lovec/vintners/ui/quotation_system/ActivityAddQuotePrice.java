/*
 * Quotes a price on an inquiry. The ft extra picks the source: the push's
 * QuickQuoteNotificationData when true, or the listed QuteWine when false. initViews fills the
 * title and inquiry lines from that source. submit checks both fields, builds the request map and
 * calls send, which runs off the UI thread with the stored bearer token. sent then runs back on
 * the UI thread and closes the screen only when the server returns errCode 0.
 */
package com.example.lovec.vintners.ui.quotation_system;

import com.example.lovec.vintners.entity.QuickQuoteNotificationData;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

import java.util.HashMap;

/**
 * Quotes a price in reply to an inquiry: the inquired product and quantity, the price and quantity offered.
 */
@EActivity(R.layout.activity_add_quote_price)
public class ActivityAddQuotePrice extends Activity {

    /**
     * Read only when ft is false.
     */
    @Extra
    QuteWine quteWine;
    @Extra
    boolean ft;
    /**
     * Read only when ft is true; the unused source of the two is not touched.
     */
    @Extra
    QuickQuoteNotificationData data;
    @ViewById(R.id.add_quote_title)
    TextView tvTitle;
    @ViewById(R.id.add_quote_inquiry)
    TextView tvInquiry;
    @ViewById(R.id.add_quote_price)
    EditText etPrice;
    @ViewById(R.id.add_quote_number)
    EditText etNumber;
    @RestService
    OfferRestClient restClient;
    /**
     * Stored preferences; an absent access token is sent as an empty string.
     */
    @Pref
    Token_ token;

    @AfterViews
    void initViews() {
        // ft: opened from a quote-request push, which hands on its data instead of a listed inquiry
        tvTitle.setText(ft ? data.getProductName() : quteWine.getTitle());
        // For example, a push whose username is U and whose tips are T shows "U 求购 T".
        tvInquiry.setText(ft ? data.getUsername() + " 求购 " + data.getTips()
                : quteWine.getShop_name() + " 求购 " + quteWine.getNumber());
    }

    @Click(R.id.add_quote_submit)
    void submit() {
        // The empty checks use trimmed text, so input of only spaces counts as missing.
        if (TextUtils.isEmpty(etPrice.getText().toString().trim())) {
            Toast.makeText(this, "请输入报价", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
            Toast.makeText(this, "请输入数量", Toast.LENGTH_LONG).show();
        } else {
            HashMap<String, Object> quote = new HashMap<>();
            // The push path has no product id or picture, so pid and pic_url are sent as null.
            quote.put("inquiryId", ft ? data.getId() : quteWine.getUid());
            quote.put("pid", ft ? null : quteWine.getPid());
            quote.put("title", ft ? data.getProductName() : quteWine.getTitle());
            quote.put("pic_url", ft ? null : quteWine.getPic_url());
            try {
                // Double.valueOf accepts input such as "12.5". Text that is not a number throws,
                // which shows a toast and returns before anything is sent.
                quote.put("price", Double.valueOf(etPrice.getText().toString().trim()));
                quote.put("number", Double.valueOf(etNumber.getText().toString().trim()));
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_LONG).show();
                return;
            }
            // Returns at once, because the request runs on a background thread.
            send(quote);
        }
    }

    @Background
    void send(HashMap<String, Object> quote) {
        try {
            // The token is set before each request, so a token saved after the screen opened is
            // still used.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            sent(restClient.quoteInquiry(quote));
        } catch (Exception e) {
            // Any failure, whether network or HTTP error, reaches the UI as a null result, which
            // shows the retry toast.
            sent(null);
        }
    }

    @UiThread
    void sent(Result<Object> result) {
        // Only errCode 0 counts as success; the server's message is shown and the screen closes,
        // while any other code keeps the form open for another try.
        if (result != null && result.getErrCode() == 0) {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, "报价失败，请重试", Toast.LENGTH_LONG).show();
        }
    }

    @Click(R.id.add_quote_back)
    void back() {
        finish();
    }
}
