/*
 * Tests two flows that link records to a customer. The first ties a child customer to a parent
 * through the products the child buys, starting from either side. The second is the contract form:
 * it validates the fields in a fixed order, handles approvers and attachment upload, and then
 * lists and shows the saved contract. Screens that start one another for a result are built by
 * hand from the recorded intents, and their result codes and intents are passed back through
 * shadowOf(...).receiveResult. Backend state is checked through the request log, a direct read of
 * the contract list, and fresh list screens.
 */
package com.example.jswcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.data_library.contractSteps.step.Approvers;
import com.example.jswcrm.json.contract.ContractDetails;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.example.jswcrm.ui.AddClietnContractActivity;
import com.example.jswcrm.ui.AddClientNexusProductActivity;
import com.example.jswcrm.ui.AddParentCustomerActivity;
import com.example.jswcrm.ui.AddSuperiorSubordinateClientActivity;
import com.example.jswcrm.ui.ClientDetailsActivity;
import com.example.jswcrm.ui.ClientDetailsMoreActivity;
import com.example.jswcrm.ui.ComapnyDetailsActivity;
import com.example.jswcrm.ui.ContractDetailsActivity;
import com.example.jswcrm.ui.ContractListActivity;
import com.example.jswcrm.ui.MyClientActivity;
import com.example.jswcrm.ui.SelectDistributorActivity;
import com.example.lovec.vintners.ui.Screens;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Tying a child customer to a customer, and a new contract with a customer. */
@RunWith(RobolectricTestRunner.class)
public class ParentAndContractTest {
    @Rule
    public server.BackendRule backend = new server.BackendRule();

    @Before
    public void signedIn() throws ReflectiveOperationException {
        CustomerHubVisitTest.signIn("{}");
    }

    /**
     * Returns a new level 1 parent customer, cu-1 of company c-0007, with its company registration
     * record; the first test's tie screen starts from it.
     */
    static ComapnyDetailsContent customer() {
        return new Gson().fromJson("{\"customUuid\":\"cu-1\",\"companyUUID\":\"c-0007\",\"name\":\"华东酒业\",\"level\":1,"
                + "\"company\":{\"keyNo\":\"k-7\",\"companyUUID\":\"c-0007\",\"name\":\"华东酒业有限公司\",\"operName\":\"Chen Gang\"}}", ComapnyDetailsContent.class);
    }

    @Test
    public void childCustomerIsTiedWithTheProductsItBuys() throws Exception {
        // Type 2 with details opens the tie screen with this customer as the parent, so a child
        // still has to be picked.
        AddParentCustomerActivity tie = Robolectric.buildActivity(AddParentCustomerActivity.class,
                new Intent().putExtra("type", "2").putExtra("details", customer())).setup().get();
        assertEquals("华东酒业", ((TextView) tie.findViewById(R.id.parentcustomer_name)).getText().toString());
        // Submitting before any product is chosen is refused with a choose-a-product toast.
        tie.findViewById(R.id.submit).performClick();
        assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());

        Crm.tap(tie.findViewById(R.id.subordinatecustomer));
        // Built activities are not linked to each other, so the picker's result code and intent
        // are handed back to the tie screen by hand.
        Intent pick = shadowOf(tie).getNextStartedActivityForResult().intent;
        AddSuperiorSubordinateClientActivity children = Robolectric.buildActivity(AddSuperiorSubordinateClientActivity.class, pick).setup().get();
        ListView list = children.findViewById(R.id.selection_class_list);
        Crm.await(() -> list.getCount() == 2);
        // Picks the second of the two candidates, whose name then appears as the child.
        shadowOf(list).performItemClick(1);
        shadowOf(tie).receiveResult(pick, shadowOf(children).getResultCode(), shadowOf(children).getResultIntent());
        assertEquals("滨江酒行", ((TextView) tie.findViewById(R.id.subordinatecustomer_name)).getText().toString());

        // After binding, the parent is the single distributor listed for the child's company.
        assertEquals("华东酒业", bindWithProduct(tie, 0, "cu-1").getItemAtPosition(0));
    }

    /** Picks the product in this row of the parent's products and binds; then the child's distributors, once they list one. */
    private ListView bindWithProduct(AddParentCustomerActivity tie, int row, String parent) throws Exception {
        // The product picker lists the parent's two products. The row argument picks one, and
        // confirming returns it, so the tie screen then lists exactly one product.
        Crm.tap(tie.findViewById(R.id.add_product));
        Intent products = shadowOf(tie).getNextStartedActivityForResult().intent;
        AddClientNexusProductActivity choose = Robolectric.buildActivity(AddClientNexusProductActivity.class, products).setup().get();
        RecyclerView rows = choose.findViewById(R.id.nexus_product_list);
        Crm.await(() -> Crm.count(rows) == 2);
        Crm.row(rows, row).performClick();
        choose.findViewById(R.id.nexus_product_ok).performClick();
        shadowOf(tie).receiveResult(products, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(1, Crm.count(tie.findViewById(R.id.product_list)));

        // With both customers and a product chosen, submit posts bindNext under the parent's uuid
        // and finishes the screen with a success toast.
        tie.findViewById(R.id.submit).performClick();
        Crm.await(tie::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/customer/" + parent + "/bindNext"));

        // The distributor list is opened for company c-0008, the company of the child fixture in
        // the second test, and is expected to hold exactly one entry.
        ListView distributors = Robolectric.buildActivity(SelectDistributorActivity.class, new Intent().putExtra("companyUUid", "c-0008"))
                .setup().get().findViewById(R.id.selection_class_list);
        Crm.await(() -> distributors.getCount() == 1);
        return distributors;
    }

    @Test
    public void aParentPickedOnTheChildsPageOffersItsOwnProducts() throws Exception {
        // The child is the level 2 customer cu-2, whose more page starts the tie from the child's
        // side.
        ComapnyDetailsContent child = new Gson().fromJson("{\"customUuid\":\"cu-2\",\"companyUUID\":\"c-0008\",\"name\":\"滨江酒行\",\"level\":2}",
                ComapnyDetailsContent.class);
        ClientDetailsMoreActivity more = Robolectric.buildActivity(ClientDetailsMoreActivity.class, new Intent().putExtra("details", child)).setup().get();
        more.findViewById(R.id.more_parent).performClick();
        AddParentCustomerActivity tie = Robolectric.buildActivity(AddParentCustomerActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        Crm.tap(tie.findViewById(R.id.parentcustomer));
        Intent pick = shadowOf(tie).getNextStartedActivityForResult().intent;
        AddSuperiorSubordinateClientActivity parents = Robolectric.buildActivity(AddSuperiorSubordinateClientActivity.class, pick).setup().get();
        ListView list = parents.findViewById(R.id.selection_class_list);
        Crm.await(() -> list.getCount() == 2);
        // The row is found by its name, not its position, so the order of the two candidates does
        // not matter.
        shadowOf(list).performItemClick(list.getPositionForView(Screens.listRow(parents, "北方名酒")));
        shadowOf(tie).receiveResult(pick, shadowOf(parents).getResultCode(), shadowOf(parents).getResultIntent());
        assertEquals("北方名酒", ((TextView) tie.findViewById(R.id.parentcustomer_name)).getText().toString());
        // This parent is cu-3, and its second product row is the one bound.
        assertEquals("北方名酒", bindWithProduct(tie, 1, "cu-3").getItemAtPosition(0));
    }

    /**
     * Confirms the latest dialog and idles the main looper so the dialog opened next is showing,
     * then confirms that one too. The values picked are whatever the two dialogs start with.
     */
    private static void pickTime() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 签合同 on the page of the customer that 我的客户 lists under that name, once the page has loaded. */
    private static AddClietnContractActivity contractWith(String name) throws Exception {
        MyClientActivity mine = Robolectric.buildActivity(MyClientActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView customers = mine.findViewById(R.id.dc_xRecyclerView);
        // Waits for at least one customer row, then finds the row by the given name.
        Crm.await(() -> Crm.count(customers) > 0);
        Crm.rows(customers);
        Screens.row(mine, name).performClick();
        ClientDetailsActivity hub = Robolectric.buildActivity(ClientDetailsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // Crm.settle runs before the tiles are used, so the hub has finished loading.
        Crm.settle();
        // its 工商 tile shows the customer's company too
        Crm.tap(hub.findViewById(R.id.visiting__businessInformation));
        ComapnyDetailsActivity company = Robolectric.buildActivity(ComapnyDetailsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The company page's web view is not rendered, so its URL is fetched and must name the
        // customer's registered company.
        URLConnection web = new URL(shadowOf((WebView) company.findViewById(R.id.comapny_details_web)).getLastLoadedUrl()).openConnection();
        assertTrue(new String(web.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains(name + "有限公司"));
        // The contract tile must be visible before it is tapped.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.visiting_contract).getVisibility());
        Crm.tap(hub.findViewById(R.id.visiting_contract));
        AddClietnContractActivity contract = Robolectric.buildActivity(AddClietnContractActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The form opens with party A filled from the signed-in company and party B from the
        // customer's name; the submitter name arrives later, which is why it is awaited.
        assertEquals("Vintners Trading Co.", ((EditText) contract.findViewById(R.id.contract_firstParty)).getText().toString());
        assertEquals(name, ((TextView) contract.findViewById(R.id.contractB)).getText().toString());
        Crm.await(() -> "Wang Fang".equals(((TextView) contract.findViewById(R.id.contract_submit_person)).getText().toString()));
        return contract;
    }

    @Test
    public void newContractNeedsTitleNumberDatesAndProductsThenListsUnderTheCustomersCompany() throws Exception {
        // Signs in again with a module list that includes the contract module, unlike the empty
        // JSON used in signedIn.
        CustomerHubVisitTest.signIn("{\"modules\":[{\"moduleId\":\"crm_contract\",\"module\":{\"name\":\"合同\"}}]}");
        AddClietnContractActivity contract = contractWith("滨江酒行");
        // Submit checks the title first, so an empty form gets the enter-a-title toast.
        Crm.tap(contract.findViewById(R.id.contract_submit));
        assertEquals("请输入合同标题", ShadowToast.getTextOfLatestToast());
        ((EditText) contract.findViewById(R.id.contract_title)).setText("2027 年度经销合同");
        ((EditText) contract.findViewById(R.id.contract_number)).setText("HT-2027-001");
        // Each date row opens the two dialogs that pickTime confirms.
        Crm.tap(contract.findViewById(R.id.contract_start_time_rv));
        pickTime();
        Crm.tap(contract.findViewById(R.id.contract_end_time_rv));
        pickTime();
        Crm.tap(contract.findViewById(R.id.contract_submit));
        // With title, number and dates filled in, the next check is for products.
        assertEquals("请选择合同产品", ShadowToast.getTextOfLatestToast());

        Crm.tap(contract.findViewById(R.id.contract_add_product));
        // Result code 101 with a content extra is the product picker's answer; the product is
        // marked as selected, as the picker marks it.
        Intent pick = shadowOf(contract).getNextStartedActivityForResult().intent;
        ProductListContentContent product = new Gson().fromJson("{\"productName\":\"窖藏五年\",\"productCode\":\"P-1\",\"channel\":\"wine\",\"price\":468.0}",
                ProductListContentContent.class);
        product.setSelect(true);
        ArrayList<ProductListContentContent> chosen = new ArrayList<>();
        chosen.add(product);
        shadowOf(contract).receiveResult(pick, 101, new Intent().putExtra("content", chosen));
        assertEquals(1, Crm.count(contract.findViewById(R.id.contract_product)));
        // products added again: the one already listed is not added twice, and a new one keeps its bar code
        ArrayList<ProductListContentContent> more = new Gson().fromJson("[{\"productName\":\"窖藏五年\",\"productCode\":\"P-1\",\"code\":\"cp-1\",\"select\":true},"
                + "{\"productName\":\"干红 750ml\",\"productCode\":\"P-2\",\"code\":\"cp-2\",\"productBarCode\":\"6902\",\"price\":128.0,\"select\":true}]",
                new TypeToken<ArrayList<ProductListContentContent>>() {}.getType());
        // One product is already listed, and of the two returned only the new one is added, so the
        // count goes from one to two rather than three.
        shadowOf(contract).receiveResult(pick, 101, new Intent().putExtra("content", more));
        assertEquals(2, Crm.count(contract.findViewById(R.id.contract_product)));
        ((TextView) contract.findViewById(R.id.contract_money)).setText("46800");

        // an approver picked without a name keeps the contract back
        contract.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("list", (ArrayList<Approvers>)
                new Gson().fromJson("[{\"id\": 1003, \"staffUuid\": \"s-0003\"}]", new TypeToken<ArrayList<Approvers>>() {}.getType())));
        Crm.tap(contract.findViewById(R.id.contract_submit));
        assertEquals("请点击提交到完善具体审批人", ShadowToast.getTextOfLatestToast());
        // Crm.settle lets pending work run, so the next line shows that nothing was posted and the
        // form stayed open.
        Crm.settle();
        assertFalse(contract.isFinishing() || backend.requests().contains("POST 203.0.113.10_37777/api/contracts"));
        // A second approver result gives the same approver with a name, which the later submit
        // goes with.
        contract.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("list", (ArrayList<Approvers>)
                new Gson().fromJson("[{\"id\": 1003, \"name\": \"Wang Fang\", \"staffUuid\": \"s-0003\"}]", new TypeToken<ArrayList<Approvers>>() {}.getType())));
        // a picture that fails to upload stops the contract and says so
        com.example.control_library.customGridView.ImageItem scan = new com.example.control_library.customGridView.ImageItem();
        // The picture is added to mDataList, so submit has an attachment to upload before the
        // contract is sent.
        scan.setSourcePath(Screens.png("scan").getPath());
        contract.mDataList.add(scan);
        // With plain HTTP cut off, the upload fails and submit stops with an upload-error toast.
        // The switch is turned back and the list cleared so the next submit runs without an
        // upload.
        server.BackendRule.plainHttpReachesNothing(true);
        Crm.tap(contract.findViewById(R.id.contract_submit));
        Crm.await(() -> "上传错误已停止上传，请重试.".equals(ShadowToast.getTextOfLatestToast()));
        server.BackendRule.plainHttpReachesNothing(false);
        contract.mDataList.clear();

        // The form is now complete, so submit posts the contract, shows the submitted toast and
        // finishes.
        Crm.tap(contract.findViewById(R.id.contract_submit));
        Crm.await(contract::isFinishing);
        assertEquals("合同已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().contains("POST 203.0.113.10_37777/api/contracts"));
        // Reads the backend's first page of contracts and takes the second product of the newest
        // contract: the product added later, whose productBarCode must be stored as barCode.
        com.google.gson.JsonObject second = com.google.gson.JsonParser.parseString(com.example.oa.OaScreens.read("http://203.0.113.10:37777/api/contracts?page=0")).getAsJsonObject().getAsJsonObject("content")
                .getAsJsonArray("content").get(0).getAsJsonObject().getAsJsonArray("products").get(1).getAsJsonObject();
        assertEquals("P-2", second.get("productCode").getAsString());
        assertEquals("6902", second.get("barCode").getAsString());

        ContractListActivity contracts = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        RecyclerView rows = contracts.findViewById(R.id.contract_list);
        // The two fixture contracts plus the new one make three, and the new one is listed first.
        Crm.await(() -> Crm.count(rows) == 3);
        View mine = Crm.row(rows, 0);
        assertEquals("2027 年度经销合同", ((TextView) mine.findViewById(R.id.contract_name)).getText().toString());
        assertEquals("合同编号：HT-2027-001", ((TextView) mine.findViewById(R.id.contract_number)).getText().toString());
        Crm.tap(mine);
        ContractDetailsActivity opened = Robolectric.buildActivity(ContractDetailsActivity.class, shadowOf(contracts).getNextStartedActivity()).setup().get();
        TextView title = opened.findViewById(R.id.contract_title);
        Crm.await(() -> "2027 年度经销合同".equals(title.getText().toString()));
        // The details show party B under its full registered company name, not the short customer
        // name.
        assertEquals("滨江酒行有限公司", ((TextView) opened.findViewById(R.id.secondParty_name)).getText().toString());
    }

    @Test
    public void aContractOpenedForEditingIsSentWithItsOwnPartyB() throws Exception {
        // A saved contract, given in the shape of the details response, with its own party B
        // company and contact, start and end times, amount and one product.
        ContractDetails held = new Gson().fromJson("{\"content\": {\"uuid\": \"ct-9\", \"title\": \"2026 年度经销合同\", \"no\": \"HT-2026-009\","
                + " \"partyBCompanyName\": \"滨江酒行有限公司\", \"partyBChargeName\": \"周明\", \"startTime\": 1767225600000, \"endTime\": 1798761600000,"
                + " \"amount\": 4680.0, \"attachments\": [], \"products\": [{\"productName\": \"窖藏五年\", \"productCode\": \"P-1\", \"price\": 468.0, \"number\": 10}]}}",
                ContractDetails.class);
        // Type 2 opens the form for editing with the held contract. Submitting straight away
        // passes every check because the held contract fills the fields.
        AddClietnContractActivity contract = Robolectric.buildActivity(AddClietnContractActivity.class,
                new Intent().putExtra("type", "2").putExtra("contractDetails", held)).setup().get();
        Crm.tap(contract.findViewById(R.id.contract_submit));
        Crm.await(contract::isFinishing);
        assertEquals("合同已提交", ShadowToast.getTextOfLatestToast());
        ContractListActivity contracts = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        RecyclerView rows = contracts.findViewById(R.id.contract_list);
        Crm.await(() -> Crm.count(rows) == 3);
        Crm.tap(Crm.row(rows, 0));
        ContractDetailsActivity opened = Robolectric.buildActivity(ContractDetailsActivity.class, shadowOf(contracts).getNextStartedActivity()).setup().get();
        TextView partyB = opened.findViewById(R.id.secondParty_name);
        // The edited contract, listed first among three, still shows the party B company it was
        // opened with.
        Crm.await(() -> "滨江酒行有限公司".equals(partyB.getText().toString()));
    }
}
