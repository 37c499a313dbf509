/*
 * Builds a filter screen with four tabs (product, price, region and sort) on which the user picks
 * at most one value per tab, and hands the picks to the application object on submit. Product data
 * is loaded in three levels on background threads and shown on the UI thread: types, then the
 * classes of a type, then the products of a class. Each callback refills one list and its adapter.
 * Regions come as top-level areas, then either the districts of one area or the children of the
 * province extra. The int field type names the visible tab and routes row picks in showSelect, the
 * back key in onKeyDown and the condition type recorded by seletCondition.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.ConditionScreeningPriceSortAttributeAdapter;
import com.example.lovec.vintners.adapter.ConditionScreeningProductClassAttributeAdapter;
import com.example.lovec.vintners.adapter.ConditionScreeningProductNameAttributeAdapter;
import com.example.lovec.vintners.adapter.ConditionScreeningProductTypeAttributeAdapter;
import com.example.lovec.vintners.adapter.offer.ConditionScreeningUrbanDistrictAttributeAdapter;
import com.example.lovec.vintners.entity.Condition;
import com.example.lovec.vintners.entity.ConditionScreeningProductNameAttribute;
import com.example.lovec.vintners.entity.ConditionScreeningProductTypeAttribute;
import com.example.lovec.vintners.entity.quotation_system.PriceLabel;
import com.example.lovec.vintners.frament.quotation_system.PSSortFragment;
import com.example.lovec.vintners.json.Page;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.areas.Areas;
import com.example.lovec.vintners.json.offer.SdClassProduct;
import com.example.lovec.vintners.json.offer.SdProduct;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.solnevan.entity.Cityinfo;

import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activityconditionscreening)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityConditionScreening  extends Activity implements View.OnClickListener{
    @ViewById(R.id.conditionscreening_title) TextView tv_title;
    @ViewById(R.id.conditionscreeningProduct) View v_Product;
    @ViewById(R.id.conditionscreeningProvinceCity) View v_provinceCity;
    @ViewById(R.id.conditionscreeningProductText) TextView tv_productText;
    @ViewById(R.id.conditionscreeningPriceText) TextView tv_priceText;
    @ViewById(R.id.conditionscreeningRegionText) TextView tv_regionText;
    @ViewById(R.id.conditionscreeningSortText) TextView tv_sort;

    @ViewById(R.id.conditionscreeningProductType) RecyclerView rv_productType;
    @ViewById(R.id.conditionscreeningProductClass) RecyclerView rv_productClass;
    @ViewById(R.id.conditionscreeningProductName) RecyclerView rv_productName;
    @ViewById(R.id.conditionscreeningProvincerRegion) RecyclerView rv_region;
    @ViewById(R.id.conditionscreeningProvinceCityProvince) TextView tv_province;
    @ViewById(R.id.conditionscreeningProvinceCityUrbanDistrict) TextView tv_district;
    @ViewById(R.id.conditionscreeningProvinceCityWholeCountry) TextView tv_wholeCountry;
    @ViewById(R.id.conditionscreeningUrbanDistrict) RecyclerView rv_urbanDistrict;
    /** The price or the sort choices, on the tab that shows them. */
    @ViewById(R.id.conditionscreeningPriceSort) RecyclerView rv_priceSort;
    @ViewById(R.id.emptyView)
    TextView tv_emptyView;

    @ViewById(R.id.conditionscreeningLoding) UniversalLoadingView mLoadingView;

    /**
     * barType picks the tab that init opens. province and city are names used on the region tab,
     * and an empty string hides the matching button; init calls equals on both, so neither may be
     * null.
     */
    @Extra int barType;
    @Extra String province;
    @Extra String city;

    @RestService
    OfferRestClient restClient;

    @Pref
    Token_ token;

    /**
     * The visible tab: 0 product, 1 price, 2 region, 3 sort, as set by showBar. It stays 0 until
     * init calls showBar(barType), and stays unchanged if barType is outside 0 to 3.
     */
    int type = 0;
    int pages = 0;
    Map<String,String> mapToken;
    Context context;
    MyApplication myApplication;

    /**
     * Each list below backs one adapter and is refilled in place; its rows carry an Ft flag that
     * marks the single picked row.
     */
    ArrayList<ConditionScreeningProductTypeAttribute> arrayProductType = new ArrayList<>();
    ArrayList<ConditionScreeningProductTypeAttribute> arrayProductClass = new ArrayList<>();
    ArrayList<ConditionScreeningProductNameAttribute> arrayProductName = new ArrayList<>();

    ArrayList<ConditionScreeningProductNameAttribute> priceList = new ArrayList<>();
    ArrayList<ConditionScreeningProductNameAttribute> SortList = new ArrayList<>();
    ArrayList<ConditionScreeningProductNameAttribute> regionList = new ArrayList<>();
    ArrayList<ConditionScreeningProductNameAttribute> urbanDistrictList = new ArrayList<>();
    /**
     * Holds at most one Condition per tab type, kept so by seletCondition; clear empties it and
     * submit hands it to the application.
     */
    ArrayList<Condition> conditionList = new ArrayList<>();

    ConditionScreeningProductTypeAttributeAdapter productTypeAttributeAdapter;
    ConditionScreeningProductClassAttributeAdapter productClassAttributeAdapter;
    ConditionScreeningProductNameAttributeAdapter productNameAttributeAdapter;
    ConditionScreeningPriceSortAttributeAdapter regionAttributeAdapter;
    ConditionScreeningUrbanDistrictAttributeAdapter urbanDistrictAttributeAdapter;
    boolean bl_UrbanDistrict = true;

    @Click(R.id.back)
    void back(){
        finish();
    }

    @AfterViews
    void init(){
        // The saved access token, or an empty string when none is stored, becomes the bearer
        // credential for every request made through restClient.
        restClient.setBearerAuth(token.accessToken().getOr(""));
        myApplication = (MyApplication) getApplicationContext();
        mapToken = myApplication.getMapToken();
        context = this;

        tv_productText.setOnClickListener(this);
        tv_priceText.setOnClickListener(this);
        tv_regionText.setOnClickListener(this);
        tv_sort.setOnClickListener(this);

        v_Product.setVisibility(View.VISIBLE);
        v_provinceCity.setVisibility(View.GONE);

        // Each list gets a fresh manager because a LayoutManager can be attached to one
        // RecyclerView only. Only the type row lays out horizontally.
        rv_productType.setLayoutManager(getLayoutManagers());
        rv_productClass.setLayoutManager(getLayoutManager());
        rv_productName.setLayoutManager(getLayoutManager());
        rv_region.setLayoutManager(getLayoutManager());
        rv_urbanDistrict.setLayoutManager(getLayoutManager());
        rv_priceSort.setLayoutManager(getLayoutManager());
        // Price rows take the label's type as id and its city_name value as the shown text; the
        // list is built once, and later only its Ft flags change.
        for (Cityinfo price : PriceLabel.getPrice())
            priceList.add(new ConditionScreeningProductNameAttribute((long) price.getType(), price.getCity_name(), 0L, "", "", false));
        // Sort rows are numbered by insertion order: SortList.size() before each add gives ids 0,
        // 1, 2 and so on, matching each label's index in SORTS.
        for (String sort : PSSortFragment.SORTS)
            SortList.add(new ConditionScreeningProductNameAttribute((long) SortList.size(), sort, 0L, "", "", false));

        rv_productType.setVisibility(View.VISIBLE);
        rv_productClass.setVisibility(View.GONE);
        rv_productName.setVisibility(View.GONE);

        // A retry after a failed load asks for types with an empty pid, which selects the
        // parameterless getProductType request, while the first load below passes pid "1".
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {
                getProductType("",0);
            }
        });

        if(city.equals("")){
            tv_district.setVisibility(View.GONE);
        }
        if (province.equals("")){
            tv_province.setVisibility(View.GONE);
        }
        // Three start steps: the first type list, which cascades into the classes of its first
        // type, the top-level areas, and the tab given by barType.
        getProductType("1",0);
        getAreas("","");
        showBar(barType);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // pages goes back to 0 each time the activity becomes visible; showBar and
        // showProductClass reset it as well.
        pages = 0;
    }
    /**
     * An empty pid asks for the top-level areas, otherwise for the children of that area id. An
     * empty urbanDistrict routes the response to the region list, a non-empty one to the district
     * list, where it labels the first row. Any exception is only logged, so both lists keep their
     * previous rows.
     */
    @Background
    void getAreas(String pid,String urbanDistrict){
        try{
            Result<ArrayList<Areas>> result;
            if(pid.length()<=0) result = restClient.getAreas();
            else result = restClient.getAreas(pid);
            if(urbanDistrict.length()<=0) myHandel(result);
            else myHandelUrbanDistrict(result,urbanDistrict);
        }catch (Exception e) {
            Log.e("error", "Exception:" + e.getMessage());
        }
    }
    /**
     * Rebuilds regionList on the UI thread from a top-level or city response; a null result leaves
     * the list as it was.
     */
    @UiThread
    void myHandel(Result<ArrayList<Areas>> result){
        if(result==null){
        }else{
            ArrayList<Areas> areases = result.getContent();
            regionList.clear();
            for(int i=0;i<areases.size();i++){
                // The "全国" row is only added while all provinces are listed (citiesListed false). It
                // takes index 0 with id 0 and pid 0, so showSelect treats position 0 as the
                // whole-country choice. With citiesListed true the list holds cities only, and index 0
                // is a real city.
                if(i==0 && citiesListed==false){
                    regionList.add(new ConditionScreeningProductNameAttribute(Long.valueOf(i),"全国",Long.valueOf(i),""+Long.valueOf(i),"0",false));
                }
                // Areas without a pid are skipped. Each kept row stores id and pid as Longs and
                // its index in the response as text, so the third area gets "2" twice. An empty
                // response yields an empty list with no whole-country row.
                if(areases.get(i).getPid()!=null)
                    regionList.add(new ConditionScreeningProductNameAttribute(Long.valueOf(areases.get(i).getId().intValue()),areases.get(i).getName(),Long.valueOf(areases.get(i).getPid().intValue()),""+i,""+i,false));
            }
            // The adapter is built on the first response only; later responses refill the same
            // regionList object and just notify it.
            if(regionAttributeAdapter==null){
                regionAttributeAdapter = new ConditionScreeningPriceSortAttributeAdapter(this,regionList);
                rv_region.setAdapter(regionAttributeAdapter);
            }else regionAttributeAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Rebuilds the district list of one area. Row 0 carries the name passed in, the area being
     * opened, with id 0, so picking it records the whole area. For example, area P with districts
     * A and B gives rows P, A, B, and a response with no areas gives no rows at all.
     */
    @UiThread
    void myHandelUrbanDistrict(Result<ArrayList<Areas>> result,String urbanDistrict){
        if(result==null){
        }else{
            ArrayList<Areas> areases = result.getContent();
            urbanDistrictList.clear();
            for(int i=0;i<areases.size();i++){
                if(i==0)urbanDistrictList.add(new ConditionScreeningProductNameAttribute(Long.valueOf(i),urbanDistrict,Long.valueOf(i),""+Long.valueOf(i),"0",false));

                if(areases.get(i).getPid()!=null)
                    urbanDistrictList.add(new ConditionScreeningProductNameAttribute(Long.valueOf(areases.get(i).getId().intValue()),areases.get(i).getName(),Long.valueOf(areases.get(i).getPid().intValue()),""+i,""+i,false));
            }
            if(urbanDistrictAttributeAdapter==null){
                urbanDistrictAttributeAdapter = new ConditionScreeningUrbanDistrictAttributeAdapter(this,urbanDistrictList);
                rv_urbanDistrict.setAdapter(urbanDistrictAttributeAdapter);
            }else urbanDistrictAttributeAdapter.notifyDataSetChanged();
        }
    }
    int msgs;
    /**
     * A non-empty pid asks for the child types of that id, an empty one for the parameterless
     * list. msg tells the callback which list to fill, 0 for types and 1 for classes. Any
     * exception reports -1.
     */
    @Background
    void getProductType(String pid,int msg){
        try{
            Result<ArrayList<SdClassProduct>> result;
            if(pid.length()>0) result = restClient.getProductType(pid);
            else result = restClient.getProductType();
            refreshProductList(msg,result);
        }catch (Exception e) {
            Log.e("error", "Exception:" + e.getMessage());
            refreshProductList(-1,null);
        }
    }


    /**
     * Runs on the UI thread. -1 shows the failed-load state, 0 fills the type row and 1 fills the
     * class column; any other value does nothing.
     */
    @UiThread
    void refreshProductList(int msg,Result<ArrayList<SdClassProduct>> result){
        switch (msg){
            case -1:
                mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
                break;
            case 0:
                // The loading view is hidden only when at least one entry arrived; an empty
                // response leaves its state unchanged.
                if(result.getContent().size()>0) mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
                // This list is cleared first, so every msg-0 response replaces the types already
                // there.
                arrayProductType.clear();
                for (SdClassProduct sdClassProduct:result.getContent()) {
                    arrayProductType.add(new ConditionScreeningProductTypeAttribute(sdClassProduct.getId(),sdClassProduct.getName(),sdClassProduct.getPid(),sdClassProduct.getIndexes(),sdClassProduct.getSort()));
                }
                if(productTypeAttributeAdapter==null){
                    productTypeAttributeAdapter = new ConditionScreeningProductTypeAttributeAdapter(this,arrayProductType);
                    rv_productType.setAdapter(productTypeAttributeAdapter);
                }else productTypeAttributeAdapter.notifyDataSetChanged();
                // Opening the first type at once starts the msg-1 request for its classes, when at
                // least one type arrived.
                if(arrayProductType.size()>0) showProductClass(0);
                break;
            case 1:
                // The progress HUD is dismissed whatever the number of classes returned.
                SVProgressHUD.dismiss(this);
                if(result.getContent().size()>0) mLoadingView.postLoadState(UniversalLoadingView.State.GONE);

                arrayProductClass.clear();
                for (SdClassProduct sdClassProduct:result.getContent()) {
                    arrayProductClass.add(new ConditionScreeningProductTypeAttribute(sdClassProduct.getId(),sdClassProduct.getName(),sdClassProduct.getPid(),sdClassProduct.getIndexes(),sdClassProduct.getSort()));
                }
                // The class column slides in; when no class arrived, the empty view is shown
                // instead of a blank column.
                rv_productClass.setAnimation(AnimationUtils.makeInAnimation(this,false));
                rv_productClass.setVisibility(View.VISIBLE);
                if(productClassAttributeAdapter==null){
                    productClassAttributeAdapter = new ConditionScreeningProductClassAttributeAdapter(this,arrayProductClass);
                    rv_productClass.setAdapter(productClassAttributeAdapter);
                }else productClassAttributeAdapter.notifyDataSetChanged();
                if(arrayProductClass.size()>0) tv_emptyView.setVisibility(View.GONE);
                else tv_emptyView.setVisibility(View.VISIBLE);
                // If the product names of an earlier class are still open, they slide out so the
                // new classes are not hidden behind them.
                if( rv_productName.getVisibility()==View.VISIBLE){
                    rv_productName.setAnimation(AnimationUtils.makeOutAnimation(this,true));
                    rv_productName.setVisibility(View.GONE);
                    rv_productClass.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    String onClickId;
    /**
     * Acts only on the product tab: it titles the screen with the type name and requests that
     * type's classes with msg 1. The product name list is cleared on every call, whatever the tab.
     * position must lie inside arrayProductType.
     */
    public void showProductClass(int position){
        arrayProductName.clear();
        switch (type){
            case 0:
                tv_title.setText(arrayProductType.get(position).getName());
                onClickId = ""+arrayProductType.get(position).getId();
                msgs=1;
                pages=0;
                getProductType(""+arrayProductType.get(position).getId(),1);
                break;
        }
    }
    /**
     * Shows a progress HUD, then loads the products of the given class id in the background; the
     * single-argument refreshProductList dismisses it on both success and failure.
     */
    public void getProduct(String pid){
        SVProgressHUD.showWithStatus(this,"加载中...");
        getProducts(pid);
    }
    /**
     * Products arrive paged, and only the rows of the page returned are used; any exception hands
     * null on, which shows the failed-load state.
     */
    @Background
    public void getProducts(String pid){
        try { Result<Page<SdProduct>> result = restClient.products(pid);
            refreshProductList(result);
        } catch(Exception e) {
            e.printStackTrace();
            Log.e("error", "Exception:" + e.getMessage());
            refreshProductList(null);
        }
    }
    @UiThread
    void refreshProductList(Result<Page<SdProduct>> result){
        SVProgressHUD.dismiss(this);
        if(result==null){
            mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
        }else{
            if(result.getContent().getContent().size()>0)
                mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
            arrayProductName.clear();
            for (SdProduct sdProduct:result.getContent().getContent()) {
                // Each product row keeps the product id, its name and its type id as parent.
                arrayProductName.add(new ConditionScreeningProductNameAttribute(sdProduct.getId(),sdProduct.getProductName(),sdProduct.getTypeId(),"","",false));
            }
            rv_productName.setAnimation(AnimationUtils.makeInAnimation(this,false));
            rv_productName.setVisibility(View.VISIBLE);

            if(productNameAttributeAdapter==null){
                productNameAttributeAdapter = new ConditionScreeningProductNameAttributeAdapter(this,arrayProductName);
                rv_productName.setAdapter(productNameAttributeAdapter);
            }else productNameAttributeAdapter.notifyDataSetChanged();

            if(arrayProductName.size()>0) tv_emptyView.setVisibility(View.GONE);
            else tv_emptyView.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Marks only the row at position as picked in the current tab's list and records its name as
     * that tab's condition. For example, on the sort tab position 1 sets Ft on SortList row 1,
     * clears it on every other row, and replaces any earlier sort condition with one holding that
     * row's name and position 1.
     */
    public void showSelect(int position){
        switch(type){
            case 0:
                for(int i=0;i<arrayProductName.size();i++){
                    ConditionScreeningProductNameAttribute cspnp = arrayProductName.get(i);
                    if(i==position)cspnp.setFt(true);
                    else cspnp.setFt(false);
                    arrayProductName.set(i,cspnp);
                }
                productNameAttributeAdapter.notifyDataSetChanged();
                seletCondition(type,arrayProductName.get(position).getName(),position);
                break;
            case 1:
                for(int i=0;i<priceList.size();i++){
                    ConditionScreeningProductNameAttribute cspnp = priceList.get(i);
                    if(i==position)cspnp.setFt(true);
                    else cspnp.setFt(false);
                    priceList.set(i,cspnp);
                }
                seletCondition(type,priceList.get(position).getName(),position);
                break;
            case 2:
                for(int i=0;i<regionList.size();i++){
                    ConditionScreeningProductNameAttribute cspnp = regionList.get(i);
                    if(i==position)cspnp.setFt(true);
                    else cspnp.setFt(false);
                    regionList.set(i,cspnp);
                }
                regionAttributeAdapter.notifyDataSetChanged();
                // While cities are listed (citiesListed true), any row is a final choice. Otherwise
                // position 0 is the whole-country row and any other row is a province that opens its
                // districts. For a province no condition is recorded here; showUrbanDistrict
                // records one when a district is picked.
                if(citiesListed==true){
                    seletCondition(type,regionList.get(position).getName(),position);
                    break;
                }
                if(position==0){
                    seletCondition(type,regionList.get(position).getName(),position);
                    break;
                }
                // A top-level row opens its districts: the region list slides out, the district
                // list slides in, and its areas are requested with the row's name as the label of
                // district row 0.
                rv_region.setAnimation(AnimationUtils.makeOutAnimation(this,false));
                rv_region.setVisibility(View.GONE);
                rv_urbanDistrict.setAnimation(AnimationUtils.makeInAnimation(this,false));
                rv_urbanDistrict.setVisibility(View.VISIBLE);
                getAreas(""+regionList.get(position).getId(),regionList.get(position).getName());
                break;
            case 3:
                for(int i=0;i<SortList.size();i++){
                    ConditionScreeningProductNameAttribute cspnp = SortList.get(i);
                    if(i==position)cspnp.setFt(true);
                    else cspnp.setFt(false);
                    SortList.set(i,cspnp);
                }
                seletCondition(type,SortList.get(position).getName(),position);
                break;
        }
    }
    /**
     * Single-picks a district row and records it under the current tab type, replacing any region
     * condition set by showSelect or myClick. Picking row 0 records the parent area's name.
     */
    public void showUrbanDistrict(int position){
        for(int i=0;i<urbanDistrictList.size();i++){
            ConditionScreeningProductNameAttribute cspnp = urbanDistrictList.get(i);
            if(i==position)cspnp.setFt(true);
            else cspnp.setFt(false);
            urbanDistrictList.set(i,cspnp);
        }
        urbanDistrictAttributeAdapter.notifyDataSetChanged();
        seletCondition(type,urbanDistrictList.get(position).getName(),position);
    }
    // true while the region list shows the cities of the selected province
    boolean citiesListed=false;
    /**
     * The three region-scope buttons: the pressed one turns red (204,0,0) and the other two turn
     * grey.
     */
    @Click({R.id.conditionscreeningProvinceCityUrbanDistrict,R.id.conditionscreeningProvinceCityProvince,R.id.conditionscreeningProvinceCityWholeCountry})
    void myClick(View v){
        switch(v.getId()){
            case R.id.conditionscreeningProvinceCityUrbanDistrict:
                tv_district.setTextColor(Color.rgb(204,0,0));
                tv_wholeCountry.setTextColor(Color.rgb(51,51,15));
                tv_province.setTextColor(Color.rgb(51,51,51));
                // The own-city choice is recorded with this fixed label and position 0, and the
                // region list is hidden since no row needs to be picked.
                seletCondition(type,"本市",0);
                rv_region.setAnimation(AnimationUtils.makeOutAnimation(this,true));
                rv_region.setVisibility(View.GONE);
                break;
            case R.id.conditionscreeningProvinceCityProvince:
                tv_province.setTextColor(Color.rgb(204,0,0));
                tv_wholeCountry.setTextColor(Color.rgb(51,51,15));
                tv_district.setTextColor(Color.rgb(51,51,51));
                // citiesListed is set before the request, so the city list that comes back has no
                // whole-country row.
                citiesListed=true;
                if(rv_urbanDistrict.getVisibility()==View.VISIBLE){
                    rv_urbanDistrict.setAnimation(AnimationUtils.makeOutAnimation(this,true));
                    rv_urbanDistrict.setVisibility(View.GONE);
                }
                if(rv_region.getVisibility()==View.GONE){
                    rv_region.setAnimation(AnimationUtils.makeInAnimation(this,false));
                    rv_region.setVisibility(View.VISIBLE);
                }
                // The province extra is matched by name against the loaded rows, and the first
                // match's id fetches its children. If no row matches, for example before the
                // top-level list has arrived, nothing is requested and the list keeps its rows.
                for(ConditionScreeningProductNameAttribute cspna : regionList){
                    if(province.equals(cspna.getName())){
                        getAreas(""+cspna.getId(),"");
                        break;
                    }
                }
                break;
            case R.id.conditionscreeningProvinceCityWholeCountry:
                // Going back to province level: with citiesListed false the next response carries the
                // whole-country row again.
                citiesListed=false;
                bl_UrbanDistrict=true;
                if(rv_urbanDistrict.getVisibility()==View.VISIBLE){
                    rv_urbanDistrict.setAnimation(AnimationUtils.makeOutAnimation(this,true));
                    rv_urbanDistrict.setVisibility(View.GONE);
                }
                tv_wholeCountry.setTextColor(Color.rgb(204,0,0));
                tv_district.setTextColor(Color.rgb(51,51,15));
                tv_province.setTextColor(Color.rgb(51,51,51));
                if(rv_region.getVisibility()==View.GONE){
                    rv_region.setAnimation(AnimationUtils.makeInAnimation(this,false));
                    rv_region.setVisibility(View.VISIBLE);
                }
                // Reloads the top-level areas into the region list.
                getAreas("","");
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.conditionscreeningProductText:
                showBar(0);
                break;
            case R.id.conditionscreeningPriceText:
                showBar(1);
                break;
            case R.id.conditionscreeningRegionText:
                showBar(2);
                break;
            case R.id.conditionscreeningSortText:
                showBar(3);
                break;
        }
    }
    /**
     * Switches the visible tab. The picked header gets the eaeaea background and the rest d8d8d8,
     * and type is set so later picks go to that tab. Only tabs 0 and 2 set the title.
     */
    void showBar(int types){
        // Price and sort share one list view. Each switch builds a new adapter over priceList for
        // tab 1 and over SortList otherwise. Earlier picks show again because their Ft flags stay
        // in those lists.
        rv_priceSort.setVisibility(types == 1 || types == 3 ? View.VISIBLE : View.GONE);
        rv_priceSort.setAdapter(new ConditionScreeningPriceSortAttributeAdapter(this, types == 1 ? priceList : SortList));
        switch (types){
            case 0:
                tv_title.setText("产品");
                tv_productText.setBackgroundResource(R.drawable.textview_bottom_eaeaea_style);
                tv_priceText.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);
                tv_regionText.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);
                tv_sort.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);

                pages=0;
                type=0;
                v_Product.setVisibility(View.VISIBLE);
                v_provinceCity.setVisibility(View.GONE);
                // Opening the product tab hides the region header, and opening the region tab
                // hides the product header; nothing in this class shows either header again.
                tv_regionText.setVisibility(View.GONE);
                rv_productType.setVisibility(View.VISIBLE);
                rv_productClass.setVisibility(View.GONE);
                rv_productName.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                break;
            case 1:
                tv_productText.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);
                tv_priceText.setBackgroundResource(R.drawable.textview_bottom_eaeaea_style);
                tv_regionText.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);
                tv_sort.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);

                v_Product.setVisibility(View.GONE);
                v_provinceCity.setVisibility(View.GONE);
                pages=0;
                type=1;
                mLoadingView.setVisibility(View.GONE);
                break;
            case 2:
                tv_title.setText("地区");
                tv_productText.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);
                tv_priceText.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);
                tv_regionText.setBackgroundResource(R.drawable.textview_bottom_eaeaea_style);
                tv_sort.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);

                v_Product.setVisibility(View.GONE);
                v_provinceCity.setVisibility(View.VISIBLE);
                pages=0;
                type=2;
                tv_productText.setVisibility(View.GONE);
                break;
            case 3:
                tv_productText.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);
                tv_priceText.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);
                tv_regionText.setBackgroundResource(R.drawable.textview_bottom_d8d8d8_style);
                tv_sort.setBackgroundResource(R.drawable.textview_bottom_eaeaea_style);

                v_Product.setVisibility(View.GONE);
                v_provinceCity.setVisibility(View.GONE);
                pages = 0;
                type = 3;
                mLoadingView.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Keeps one condition per type: the first stored entry of the same type, for types 0 to 3
     * only, is removed before the new one is appended, so a replaced pick moves to the end. For
     * example, picking price rows 2 then 4 leaves one type-1 entry with position 4.
     */
    void seletCondition(int type,String name,int position){
        for(int i = 0;i<conditionList.size();i++){
            if(type==conditionList.get(i).getType() && (type==0 || 1 == type || 2 == type || 3 == type)){
                conditionList.remove(i);
                break;
            }
        }
        conditionList.add(new Condition(type,name,position));
    }
    /**
     * Resets the picked flag that each recorded condition set, then drops all conditions and sets
     * the application's conditions to null.
     */
    @Click(R.id.clear)
    void clear(){
        if(conditionList!=null || conditionList.size()!=0){
            for(Condition cdtn:conditionList){
                if(cdtn.getType()==0){
                    // A stored product position may lie outside the current product names once
                    // another class has been loaded; that failure is caught and ignored.
                    try{
                        ConditionScreeningProductNameAttribute cspnp = arrayProductName.get(cdtn.getPosition());
                        cspnp.setFt(false);
                        arrayProductName.set(cdtn.getPosition(),cspnp);
                        productNameAttributeAdapter.notifyItemChanged(cdtn.getPosition());
                    }catch (Exception e){

                    }
                }else if(1 == cdtn.getType()){
                    ConditionScreeningProductNameAttribute cspnp = priceList.get(cdtn.getPosition());
                    cspnp.setFt(false);
                    priceList.set(cdtn.getPosition(),cspnp);
                }else if(2 == cdtn.getType()){
                    // A region condition may point into the top-level list, into the district list
                    // or at the own-city button, so every flag in both lists is reset instead of
                    // one position.
                    for(ConditionScreeningProductNameAttribute cspnp : regionList) cspnp.setFt(false);
                    for(ConditionScreeningProductNameAttribute cspnp : urbanDistrictList) cspnp.setFt(false);
                    if(regionAttributeAdapter!=null) regionAttributeAdapter.notifyDataSetChanged();
                    if(urbanDistrictAttributeAdapter!=null) urbanDistrictAttributeAdapter.notifyDataSetChanged();
                }else if(3 == cdtn.getType()){
                    ConditionScreeningProductNameAttribute cspnp = SortList.get(cdtn.getPosition());
                    cspnp.setFt(false);
                    SortList.set(cdtn.getPosition(),cspnp);
                }
            }
            conditionList.clear();
            myApplication.setConditions(null);
        }
    }
    @Click(R.id.submit)
    void submit(){
        // Passes conditionList itself to the application, then closes the screen.
        myApplication.setConditions(conditionList);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true, so the two branches that step back one product level report the key as
        // consumed.
        boolean mIntercept = true;
        // On a first back press the product tab steps back one level: product names first, then
        // classes. When there is no level to step back, the press is passed to super, as are
        // held repeats.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            switch(type){
                case 0:
                    if(rv_productName.getVisibility()==View.VISIBLE){
                        tv_emptyView.setVisibility(View.GONE);
                        rv_productName.setAnimation(AnimationUtils.makeOutAnimation(this,true));
                        rv_productName.setVisibility(View.GONE);
                        break;
                    }
                    if(rv_productClass.getVisibility()==View.VISIBLE && rv_productName.getVisibility()==View.GONE){
                        tv_emptyView.setVisibility(View.GONE);
                        rv_productClass.setAnimation(AnimationUtils.makeOutAnimation(this,true));
                        rv_productClass.setVisibility(View.GONE);
                        break;
                    }
                    mIntercept = super.onKeyDown(keyCode, event);
                    break;
                default:
                    mIntercept = super.onKeyDown(keyCode, event);
                    break;
            }
        } else {
            mIntercept = super.onKeyDown(keyCode, event);
        }
        return mIntercept;
    }
    /**
     * Vertical manager, used for every list but the type row.
     */
    LinearLayoutManager getLayoutManager(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }
    /**
     * Horizontal manager, used only for the product type row.
     */
    LinearLayoutManager getLayoutManagers(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }
}
