/*
 * Lets the user pick a product to follow by drilling from category titles into a company list and
 * then a product list. initView wires the views and calls getTitleList, which selects the first
 * title and loads its companies; tapping a company loads its products, and tapping a product sends
 * it to putConcernProduct and closes the screen on success. Each request runs in a @Background
 * method that hands its result to a @UiThread method, which refills companyList or pmList and
 * swaps adapters. Whichever ListView is visible decides what search, the side bar and the back key
 * act on.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.control_library.sortlistview.CharacterParser;
import com.example.control_library.sortlistview.OfferPinyinComparator;
import com.example.control_library.sortlistview.OfferSortModel;
import com.example.control_library.sortlistview.SideBar;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.OfferProductManagementAdapter;
import com.example.lovec.vintners.adapter.offer.OfferSortTitleAdapter;
import com.example.lovec.vintners.entity.offer.ProductNameContents;
import com.example.lovec.vintners.json.Page;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.offer.SdClassProduct;
import com.example.lovec.vintners.json.offer.SdCollection;
import com.example.lovec.vintners.json.offer.SdProduct;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_product_management_autosearch)
@WindowFeature(Window.FEATURE_NO_TITLE)

public class ActivityProductManagement extends Activity {

    //标题切换器
    ArrayList<ProductNameContents> titleList = new ArrayList<>();
    
    @Pref
    Token_ token;

    @ViewById(R.id.navigation_bar_title)
    TextView tv_title;//title

    @ViewById(R.id.add_product)
    ImageButton imageButton;//添加产品
    
    
    /**
     * Set to this activity in initView; the SVProgressHUD calls pass it, so they rely on initView
     * having run.
     */
    Context context;
    
      @RestService
    OfferRestClient offerRestClient;

    @ViewById(R.id.product_managment_loadingView)
    UniversalLoadingView mLoadingView; // 加载界面

    @ViewById(R.id.product_managment_title)
     RecyclerView recyclerView;//标题列表
     
     OfferSortTitleAdapter titleAdapter;
     
     
    @ViewById(R.id.edit_autosearch)
    EditText mSearchEdit;//搜索InputBox

    @ViewById(R.id.product_managment_List)
    ListView listView;
    
    @ViewById(R.id.product_managment_List2)
    ListView listView2;
  
     
     @ViewById(R.id.product_managment_Dialog)
    TextView tv_dialog;

    @ViewById(R.id.product_managment_Sidrbar)
    SideBar sideBar;
	
	OfferProductManagementAdapter offAdapter;
	
	OfferProductManagementAdapter offAdapter2;

    /**
     * Both are created in initView; filledData needs the parser and every sort of companyList or
     * pmList uses the comparator.
     */
    private CharacterParser characterParser;
    private OfferPinyinComparator pinyinComparator;


    
    
    @Click(R.id.add_product)
    void addProduct(){

        ActivityAddProductType_.intent(ActivityProductManagement.this).start();
    }


    @AfterViews
    void initView() {
    	
        offerRestClient.setBearerAuth(token.accessToken().getOr(""));
        tv_title.setText("产品库");

        //如果是 产品库 界面进来的
        if(tv_title.getText().toString().equals("产品库")){
            // The title was set just above to this same text, so the add button is made visible on
            // every start.
            imageButton.setVisibility(View.VISIBLE);
        }
    	
    	context = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // After showTitleList(-1) puts the view in its failed state, a reload calls getTitleList
        // again.
        mLoadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {//重新加载
            @Override
            public void reload() {
                getTitleList();
            }
        });

        sideBar.setTextView(tv_dialog);
        

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new OfferPinyinComparator();
        
        // Both adapters start empty; the company adapter reaches listView only when
        // showCompanyList, search or a title tap sets one.
        offAdapter = new OfferProductManagementAdapter(this, new ArrayList<OfferSortModel>());
        offAdapter2 = new OfferProductManagementAdapter(this, new ArrayList<OfferSortModel>());
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				
				// The row is read from the adapter's current list, which may be a search result,
				// so position matches what is shown. Clearing the search box next fires the text
				// watcher while the company list is still visible, so search restores the full
				// companyList before the product list is shown.
				List<OfferSortModel> _list = offAdapter.getList();
				String fid = _list.get(position).getFid();
				mSearchEdit.setText("");
				changeListViewShow(true);
				SVProgressHUD.show(context);
				getProductList(fid);
			}
		});
        
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				SVProgressHUD.show(context);
				// Rows in the product list carry the product id as fid, set in showProductList.
				addProductFavorite(""+offAdapter2.getList().get(i).getFid());
			}
		});
        
        // listView2's visibility is the record of which list is showing; getListView2Visible reads
        // it for search, the side bar and the back key.
        listView2.setVisibility(View.GONE);
        
        	//设置右侧触摸监听
   	    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
   	        @Override
   	        public void onTouchingLetterChanged(String s) {
   	            //该字母首次出现的位置
				int position = 0;

   	            if (getListView2Visible()) {
					// getPositionForSection returns -1 when no row starts with the touched letter,
					// and a list is scrolled only for a real position. Example: touching "B" while
					// companies show gives, say, 4, and listView jumps to row 4.
					position = offAdapter2.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listView2.setSelection(position);
					}
				} else 
					position = offAdapter.getPositionForSection(s.charAt(0));

   	            if (position != -1) {
                   if (!getListView2Visible()) {
                       listView.setSelection(position);
                   }
               }

   	        }
   	    });
   	    
        
        // The loading state shows before the request; showTitleList later replaces it with GONE or
        // the failed state.
        mLoadingView.postLoadState(UniversalLoadingView.State.LOADING);

        getTitleList();

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                search(str);
            }


        });
    }

    @Background
    void getTitleList() {
        try {

            Result<ArrayList<SdClassProduct>> content = offerRestClient.getProductType("1");
            // A null content makes items.size() throw below; the catch turns that into the failed
            // state with a reload option.
            ArrayList<SdClassProduct> items = content.getContent();

           if(titleList==null) {
               titleList=new ArrayList<>();
           }
           
            // Titles are appended in server order with only the first marked selected, which the
            // click listener relies on when it finds and clears the old selection.
            for (int i=0;i<items.size();i++){
            	
                if(i==0){
                
                    titleList.add(new ProductNameContents(items.get(i).getId(), items.get(i).getName(), items.get(i).getPid(), true));
                
                }else{
                
                    titleList.add(new ProductNameContents(items.get(i).getId(), items.get(i).getName(), items.get(i).getPid(), false));
                
                }
                
            }

            if(titleList.size()>0){
            	
            	// currentTitleId is set before the request so getCompanyList's staleness check
            	// accepts the reply for this first title.
            	currentTitleId=titleList.get(0).getId();
            	
                getCompanyList(""+titleList.get(0).getId());
            
            }
            
            // Runs even when no titles came back, giving the strip an empty adapter; titleList
            // itself is what gets passed.
            showTitleList(0, titleList);

        } catch (Exception ex) {

             Log.e("error", "Exception:" + ex.getMessage());
            showTitleList(-1, null);
        }
    }

    @UiThread
    void showTitleList(int errCode, List<ProductNameContents> _items) {
        // errCode -1 means the title request failed; any other value hides the loading view.
        switch (errCode) {
            case -1:
                mLoadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
                break;
            default:
                mLoadingView.postLoadState(UniversalLoadingView.State.GONE);
                // The adapter is created once; later calls only notify it, which relies on it
                // still showing the list it was given.
                if (titleAdapter==null) {
                    titleAdapter = new OfferSortTitleAdapter(_items, onTitleClickListener);
                    recyclerView.setAdapter(titleAdapter);
                } else {
                    titleAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Written by the UI thread on a title tap and by getTitleList's background thread, and read on
     * another background thread in getCompanyList; volatile makes each write visible to the
     * staleness check.
     */
    volatile long currentTitleId;
    /**
     * Set true by showCompanyList when the last company request failed, so tapping the same title
     * retries it.
     */
    boolean companyLoadFailed;
    
    OfferSortTitleAdapter.OnItemClickListener onTitleClickListener = new OfferSortTitleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
        	
            // Clicking the title that is already current does nothing unless its company request
            // failed.
            if (currentTitleId!=titleList.get(pos).getId() || companyLoadFailed){
            	
                SVProgressHUD.showWithStatus(context,"加载中...");

                //刷新标题栏
			    for (int i=0;i<titleList.size();i++){

                    if (titleList.get(i).getSelect()){

                        //设置选中的项的状态
                        titleList.get(i).setSelect(false);

                        titleAdapter.notifyItemChanged(i);
                        
                        break;

                    }

                }
			    
                //设置选中的项的状态
                titleList.get(pos).setSelect(true);

                titleAdapter.notifyItemChanged(pos);

                // Both lists are emptied and fresh empty adapters set before the search box is
                // cleared, so the search that fires from setText shows an empty company list while
                // the new one loads.
                companyList.clear();
                pmList.clear();

                //刷新listView
			    offAdapter = new OfferProductManagementAdapter(ActivityProductManagement.this, new ArrayList<OfferSortModel>());
			    listView.setAdapter(offAdapter);
			    offAdapter2 = new OfferProductManagementAdapter(ActivityProductManagement.this, new ArrayList<OfferSortModel>());
			    listView2.setAdapter(offAdapter2);
			    
			    //置空搜索内容
			    mSearchEdit.setText("");
			    //保持显示企业列表
			    changeListViewShow(false);


                // The new id is stored before the request, so any reply still running for the old
                // title is dropped in getCompanyList.
                currentTitleId=titleList.get(pos).getId();
                companyLoadFailed = false;

                getCompanyList(""+titleList.get(pos).getId());
                

            }
            
        }
    
    };


    List<OfferSortModel> companyList = new ArrayList<>();
	 
	 @Background
    void getCompanyList(String nodeId){

        try{
	        
            Result<ArrayList<SdClassProduct>> content = offerRestClient.getProductType(nodeId);

            // A response for a title that is no longer current is dropped.
            if (!nodeId.equals(""+currentTitleId)) {
                // Example: tapping title 5 and then title 7 before the first reply leaves
                // currentTitleId at 7, so the reply for "5" returns here without calling
                // showCompanyList, and the progress box stays up until the reply for "7" arrives.
                return;
            }

            if(content.getContent()!=null) {
                List<OfferSortModel> _forResult = new ArrayList<>();

                for (SdClassProduct sdcl:content.getContent()) {

                    // Each child becomes a model with its name, an empty ft and its id as the fid
                    // string; the sort letter is added later by filledData.
                    _forResult.add(new OfferSortModel(sdcl.getName(), "", ""+sdcl.getId(), false));
                }

                showCompanyList(_forResult);
            } else {
                showCompanyList(null);
            }
            
          
        } catch (Exception ex) {

            Log.e("error","Exception:"+ex.getMessage());
            showCompanyList(null);

        }
	 }
	 
	 
	  @UiThread
    void showCompanyList(List<OfferSortModel> _items) {
    	
    	  // Null means the request failed. The current company list stays, the title may be clicked
    	  // again, and the progress box is dismissed. Otherwise the list is replaced in place, sorted
    	  // by pinyin, and shown through a new adapter.
    	  companyLoadFailed = _items == null;
    	  if (_items!=null) {
	    	  
	            // companyList is cleared and refilled rather than reassigned, so search and later
	            // title taps keep working on the same list object.
	            if(companyList.size()>0){
	            	companyList.clear();
	            }
	              
	              companyList.addAll(filledData(_items));
	    
	    	    Collections.sort(companyList, pinyinComparator);
	    	    
	    	    offAdapter = new OfferProductManagementAdapter(ActivityProductManagement.this, companyList);
	    	    listView.setAdapter(offAdapter);
	    	  
    	  }
			
			//提示框消失
    		SVProgressHUD.dismiss(context);
		
    	}
	 
	 
	


    List<OfferSortModel> pmList = new ArrayList<>();

    @Background
    void getProductList(String companyId){
        try {

            // products returns one page of products for the company; only that page's content is
            // listed.
            Result<Page<SdProduct>> content = offerRestClient.products(companyId);

            showProductList(content);

        } catch (Exception ex) {

            showProductList(null);

            Log.e("error", "Exception:" + ex.getMessage());

        }

    }

    @UiThread
    void showProductList(Result<Page<SdProduct>> _items) {
    	
    	  // A null result means the request threw; the product list is left as it was and only the
    	  // progress box is dismissed.
    	  if (_items!=null) {

    	    	List<OfferSortModel> _forResult = new ArrayList<>();
    	  
    	    	for (SdProduct sdProduct:_items.getContent().getContent()) {
    	    		
    	    		_forResult.add(new OfferSortModel(sdProduct.getProductName(), "",""+sdProduct.getId(), false));
    	    	}
    	    	

                if(pmList.size()>0){
                pmList.clear();
                }
                
                // pmList is refilled in place, so search filters this same list and onBackPressed
                // can clear it.
                pmList.addAll(filledData(_forResult));

    	    
    	    	
    	    	 Collections.sort(pmList, pinyinComparator);

                offAdapter2 = new OfferProductManagementAdapter(this, pmList);
                listView2.setAdapter(offAdapter2);

  	   
       	  }
         //提示框消失
    	  SVProgressHUD.dismiss(context);
		
    	}

    
    
    
    	@Background
    void addProductFavorite(String pid) {

        try {

            Result<ArrayList<SdCollection>> content = offerRestClient.putConcernProduct(pid);

            addProductFavoriteHandle(content);

        } catch (Exception ex) {

            addProductFavoriteHandle(null);

            Log.e("error", "Exception:" + ex.getMessage());

        }
	 }
        
        @UiThread
    void addProductFavoriteHandle(Result<ArrayList<SdCollection>> content) {

        if (content != null) {

            // Error code 0 closes the screen; the success toast appears only when the message is
            // also "OK", and a nonzero code closes nothing and shows no toast.
            if (content.getErrCode() == 0) {

                if (content.getMsg().equals("OK")){

                    Toast.makeText(getApplication(),"添加成功",Toast.LENGTH_SHORT).show();
                }

                finish();
            }

        } else {

            // null here means putConcernProduct threw, so the user gets a failure toast and stays
            // on the product list.
            Toast.makeText(this,"添加失败请重试。",Toast.LENGTH_LONG).show();
        }

        SVProgressHUD.dismiss(context);
	 }
        

	
	
	    /**
	     * Builds new models rather than changing the input, copying name, fid and ft and adding a
	     * sort letter from the first pinyin character of the name.
	     */
	    private List<OfferSortModel> filledData(List<OfferSortModel> date) {
    	
        List<OfferSortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {

            OfferSortModel sortModel = new OfferSortModel();

            sortModel.setName(date.get(i).getName());

            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getName());

            // Example: a pinyin beginning with "h" gives "H", which matches [A-Z]; one beginning
            // with a digit gives "#". The pinyin must not be empty, since substring(0, 1) throws
            // on an empty string.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {

                sortModel.setSortLetters(sortString.toUpperCase());

            } else {

                sortModel.setSortLetters("#");

            }

            sortModel.setFid(date.get(i).getFid());
            
            sortModel.setFt(date.get(i).getFt());
            
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    void search(String filterStr) {
    	
    	// Filters whichever list is visible. An empty filter restores the full pmList or
    	// companyList; otherwise rows whose names contain the text, case-sensitively, go into a
    	// fresh list behind a new adapter.
    	if (getListView2Visible()) {
			
			  if (TextUtils.isEmpty(filterStr)) {

					offAdapter2 = new OfferProductManagementAdapter(this, pmList);
					listView2.setAdapter(offAdapter2);
					
        } else {
        	
			//过滤的list
			ArrayList<OfferSortModel> filterDateList = new ArrayList<>();

			for (OfferSortModel sortModel : pmList) {

				String name = sortModel.getName();

				if (name.contains(filterStr)) {
					filterDateList.add(sortModel);
				}
			}

            offAdapter2 = new OfferProductManagementAdapter(this, filterDateList);
            listView2.setAdapter(offAdapter2);

          }
		
		} else {
			
		    if (TextUtils.isEmpty(filterStr)) {

        	offAdapter = new OfferProductManagementAdapter(this, companyList);
			    listView.setAdapter(offAdapter);
		
        } else {
        	
			//过滤的list
			ArrayList<OfferSortModel> filterDateList = new ArrayList<>();

			for (OfferSortModel sortModel : companyList) {

				String name = sortModel.getName();

				if (name.contains(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
			
			offAdapter = new OfferProductManagementAdapter(this, filterDateList);
			listView.setAdapter(offAdapter);
		
         }
			
		}

    }
    
    
    void changeListViewShow(boolean show){
	
		// true shows the product list with an exit animation on the company list; false shows the
		// company list and hides the product list.
		if (show) {//显示listView2 
			
			listView.setAnimation(AnimationUtils.makeOutAnimation(this, false));
			listView.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
			
		} else {//显示listView
			
			listView2.setAnimation(AnimationUtils.makeInAnimation(this, false));
			listView2.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	
	}
     
     
     boolean getListView2Visible() { return listView2.getVisibility() == View.VISIBLE; }
     
     @Click(R.id.product_managment_Back)
    void back(){
    
         // Finishes straight away, even while the product list is showing, unlike the back key.
         finish();

    }
    
     @Override
    public void onBackPressed() {
		
		// While products show, the back key empties pmList and its adapter and returns to the
		// company list; only from the company list does it close the screen.
		if (getListView2Visible()) {//隐藏listView2
			
			pmList.clear();

        offAdapter2 = new OfferProductManagementAdapter(this, new ArrayList<OfferSortModel>());
		 listView2.setAdapter(offAdapter2);
			
			changeListViewShow(false);

    }else{
        super.onBackPressed();

      }

    }
     
     
   
}
