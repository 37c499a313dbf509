/*
 * Shows the forum screen. A horizontal strip shows board menu entries and a vertical
 * pull-to-refresh list shows paged threads. The menu is shown at once from the local ORMLite
 * table. It is then rebuilt in the background from the application's cached menu or from the
 * server, and reconciled with the table by judgeNewsMenu. Thread pages are fetched in the
 * background by initDatas and handed to myHandler on the UI thread. The page field drives paging:
 * refresh resets it to 0 and load-more increments it. A local "Forum" broadcast reloads the menu
 * strip from the table.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.ForumTitleAdapter;
import com.example.lovec.vintners.adapter.FragmentMainForumAdapter;
import com.example.lovec.vintners.json.forum.ForumAllMenu;
import com.example.lovec.vintners.json.forum.ForumAllMenuContent;
import com.example.lovec.vintners.json.forum.ForumListContenList;
import com.example.lovec.vintners.json.forum.ForumListContenListSelect;
import com.example.lovec.vintners.json.forum.ForumListContent;
import com.example.lovec.vintners.json.forum.ForumMenuTypes;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.fragmentforum)
public class ForumActivity extends Activity implements XRecyclerView.LoadingListener {
	@ViewById(R.id.fragmentforumRecyclerView)
	XRecyclerView recyclerView;
	@ViewById(R.id.fragmentforumInclude)
	View heads;
	ForumTitleAdapter titleAdapter; //论坛title
	FragmentMainForumAdapter adapter; //论坛content
	RecyclerView title; //论坛title
	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<ForumMenuTypes, Integer> forumDao;
	@ViewById(R.id.fragmentforumNewLoding)
	UniversalLoadingView loadingView;
	LocalBroadcastManager broadcastManager;// 本地广播管理类对象
	MyApplication myApplication;
	boolean againLodingft = true;
	/**
	 * This list is shared with the adapter, which keeps a reference to it. Pages are appended to
	 * it, and it is cleared only when page 0 returns rows.
	 */
	List<ForumListContenListSelect> selectList = new ArrayList<>();
	@RestService
	RestClient restClient;
	/**
	 * Snapshot of the table taken by lazyLoad; judgeNewsMenu compares the fresh menu against it.
	 * If it stays null or empty, the table is treated as empty.
	 */
	List<ForumMenuTypes> daoTypeList = null;
	/**
	 * Zero-based page index sent to the thread-list request.
	 */
	int page = 0;

	@AfterViews
	void initViews() {
		LinearLayoutManager layoutManagers = new LinearLayoutManager(this);
		layoutManagers.setAutoMeasureEnabled(true);
		layoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
		// title must be assigned before lazyLoad, because refreshUi skips the update while title
		// is null.
		title = (RecyclerView) findViewById(R.id.fragmentforumTitle);
		title.setLayoutManager(layoutManagers);
		lazyLoad();
		// 创建一个线性布局管理器
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// 设置排版为垂直排版
		layoutManager.setAutoMeasureEnabled(true);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// 为RecyclerView加入布局管理器
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setRefreshProgressStyle(22);// 设置下拉刷新样式
		recyclerView.setLoadingMoreProgressStyle(7);// 设置上拉加载更多样式
		recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		recyclerView.setLoadingListener(this);
		loadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {// 重新加载
			@Override
			public void reload() {
				// A retry asks again for the current value of page.
				initDatas(page);
			}
		});
		//创建本地广播
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter("Forum");// 实例化意图
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
		myApplication = (MyApplication) getApplication();// 实例化全局对象
		// getForumAllMenu and initDatas both run in the background and may finish in either order.
		getForumAllMenu(myApplication);
		initDatas(page);
	}

	protected void lazyLoad() {
		try {
			// If the query fails, the exception is printed and daoTypeList keeps its previous
			// value.
			daoTypeList = forumDao.queryForAll();
			if (daoTypeList != null && daoTypeList.size() > 0) {
				refreshUi(daoTypeList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Click(R.id.fragmentforumSearch)
	void mySerach() {
		Intent intent = new Intent(this, ActivitySearchNews.class);
		intent.putExtra("type", "forum");
		startActivity(intent);
	}
	@Click(R.id.fragmentforumAdd)
	void myAdd() {
		ActivityForumSort_.intent(this).type("forum").start();
	}
	@UiThread
	void refreshMenu(List<ForumMenuTypes> list) {
		refreshUi(list);
	}
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {// 广播接收器
		// The receiver runs on the main thread and queries the table there. refreshMenu then posts
		// the update through the UI-thread wrapper.
		public void onReceive(Context context, Intent intent) {
			try {
				List<ForumMenuTypes> list = new ArrayList<ForumMenuTypes>();
				list.addAll(forumDao.queryForAll());
				refreshMenu(list);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	};

	@Background
	void getForumAllMenu(MyApplication myApplication) {
		try {
			List<ForumMenuTypes> list = new ArrayList<>();
			// A non-empty menu cached in the application is used as is. Only otherwise is the full
			// menu fetched from the server.
			if (myApplication.getForumMenuTypes() != null && myApplication.getForumMenuTypes().size() > 0) {
				list.addAll(myApplication.getForumMenuTypes());
			} else {
				ForumAllMenu menu = restClient.getForumMenusAll();
				List<ForumAllMenuContent> ContenList = menu.getContent();
				for (ForumAllMenuContent forumAllMenuContent : ContenList) {
					for (int i = 0; i < forumAllMenuContent.getChildren().size(); i++) {
						// For a parent board with more than one child, the parent itself is added
						// before its first child. For parent P with children A and B, the list
						// gets P(0), A(0), B(1). A lone child A gives only A(0), and a parent with
						// no children adds nothing.
						if (forumAllMenuContent.getChildren().size() > 1 && i==0) {
							list.add(new ForumMenuTypes(
									forumAllMenuContent.getFid(),
									forumAllMenuContent.getName(),
									forumAllMenuContent.getPic(),
									forumAllMenuContent.getFav(),
									forumAllMenuContent.getPosts(),
									i, 1));
						}
						list.add(new ForumMenuTypes(
								forumAllMenuContent.getChildren().get(i).getFid(),
								forumAllMenuContent.getChildren().get(i).getName(),
								forumAllMenuContent.getChildren().get(i).getPic(),
								forumAllMenuContent.getChildren().get(i).getFav(),
								forumAllMenuContent.getChildren().get(i).getPosts(),
								i, 1));
					}
				}
			}
			// Any failure is logged and the menu loaded from the table stays.
			refreshMenu(judgeNewsMenu(list));
		} catch (Exception e) {
			Log.e("error", "e:" + e.toString());
		}
	}

	@UiThread
	void myException() {
		// Both list indicators are stopped and the loading view shows its failed state, whose
		// reload listener retries initDatas.
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();
		loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
	}
	void refreshUi(List<ForumMenuTypes> menuTypeList) {
		// An empty menu list leaves the strip unchanged. The first non-empty list creates the
		// adapter, and later lists go through replace.
		if (menuTypeList.size() > 0 && title != null) {
			if (titleAdapter == null) {
				titleAdapter = new ForumTitleAdapter(menuTypeList);
				title.setAdapter(titleAdapter);
				titleAdapter.notifyDataSetChanged();
			} else {
				titleAdapter.replace(menuTypeList);
			}
		}
	}

	@Background
	void initDatas(Integer page) {
		try {
			// Any failure, including a null response body, is routed to myException.
			ForumListContent listAllContent = restClient.getForumListContent(page).getContent();
			List<ForumListContenList> contenLists = listAllContent.getContent();
			myHandler(0, contenLists);
		} catch (Exception e) {
			myException();
		}
	}

	@UiThread
	void myHandler(int msg, List<ForumListContenList> contenLists) {
		// A non-empty page 0 clears the old items, so a refresh replaces the list instead of
		// appending. An empty page 0 shows the failed state with its reload option.
		if (page == 0 && contenLists.size() > 0) {
			selectList.clear();
			loadingView.postLoadState(UniversalLoadingView.State.GONE);
		} else if (page == 0 && contenLists.size() <= 0) {
			loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
		}
		// An empty page marks the list as having no more pages.
		if (contenLists.size() <= 0) {
			recyclerView.setNoMore(true);
		} else {
			recyclerView.refreshComplete();
		}
		// Each server row is copied into a selectable item whose ft flag starts as false.
		for (ForumListContenList contenList : contenLists) {
			ForumListContenListSelect select = new ForumListContenListSelect();
			select.setFt(false);
			select.setAuthor(contenList.getAuthor());
			select.setAuthorid(contenList.getAuthorid());
			select.setDateline(contenList.getDateline());
			select.setDigest(contenList.getDigest());
			select.setDisplayorder(contenList.getDisplayorder());
			select.setFav(contenList.getFav());
			select.setFid(contenList.getFid());
			select.setFname(contenList.getFname());
			select.setLastpost(contenList.getLastpost());
			select.setReplies(contenList.getReplies());
			select.setStickreply(contenList.getStickreply());
			select.setDigest(contenList.getDigest());
			select.setSubject(contenList.getSubject());
			select.setTid(contenList.getTid());
			select.setViews(contenList.getViews());
			selectList.add(select);
		}
		// The adapter is created once over selectList. Later pages mutate that same list, so
		// notifyDataSetChanged is enough.
		if (adapter == null) {
			adapter = new FragmentMainForumAdapter(ForumActivity.this, selectList);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		againLodingft = false;
	}

	@Override
	protected void onDestroy() {
		if (broadcastManager != null) {
			// Pairs with the registration in initViews, so the receiver does not outlive the
			// screen.
			broadcastManager.unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {// 下拉刷新
		// Refresh restarts paging at the first page and shows the header view again.
		page = 0;
		againLodingft = false;
		heads.setVisibility(View.VISIBLE);
		initDatas(page);
	}

	@Override
	public void onLoadMore() {//上拉加载更多
		page++;
		initDatas(page);
	}
	/**
	 * 判断论坛版块和本地数据库有何区别
	 *
	 * @param contents 从服务器上获取的版块数据*/
	public List<ForumMenuTypes> judgeNewsMenu(List<ForumMenuTypes> contents ){
        // Returns the menu list to display and brings the table in line with the server list. If
        // the table was empty, every server entry is inserted and the server list is returned. If
        // equalList finds both lists equal, the table list is returned unchanged. Otherwise
        // entries are matched by fid. For table fids [1,2,3] against server fids [2,3,4], row 1 is
        // deleted and row 4 is created, giving [2,3,4]. If the entries differ in other fields but
        // share the same fids, the table is untouched and a copy of the table list is returned.
        List<ForumMenuTypes> daoList;// 版块列表
		if (daoTypeList != null && daoTypeList.size() > 0) {
			if (equalList(daoTypeList, contents)) {// 判断两个集合是否相同
				daoList = daoTypeList; //集合相同则版块未变化
			} else {
				daoList = new ArrayList<ForumMenuTypes>(); //集合不同则需要修改数据库
				daoList.addAll(daoTypeList);
				try {
					List<Integer> contentsFids = new ArrayList<Integer>(); //定义一个存储服务器数据
					for (int i = 0; i < contents.size(); i++) { // 遍历服务器中的版本数据
						contentsFids.add(contents.get(i).getFid()); //将服务器中数据版块id 放入集合中
					}
					List<Integer> daoFids = new ArrayList<Integer>(); //定义 本地数据库数据版块集合
					for (int i = 0; i < daoList.size(); i++) { //遍历本地数据库版块
						daoFids.add(daoList.get(i).getFid()); //将版块存入
					}
					// The loop runs backwards so that removing from daoList does not shift the
					// entries still to be checked. daoFids and daoList share indexes.
					for (int i = daoFids.size() - 1; i >= 0; i--) { //倒序循环本地数据库，删除时下标保持对应
						if (!contentsFids.contains(daoFids.get(i))) { //如果服务数据库不包含本地数据库版块Id 删除 
							forumDao.delete(daoList.get(i));
							daoList.remove(i);
						}
					}
					for (int i = 0; i < contents.size(); i++) {
						// daoFids still holds the fids from before the deletions, which is
						// harmless because deleted fids are not in the server list.
						if (!daoFids.contains(contentsFids.get(i))) {
							daoList.add(contents.get(i));
							forumDao.create(contents.get(i));
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if (daoTypeList == null || daoTypeList.size() < 0) {
					lazyLoad();
				}
			}
		} else {
			try {
				// An SQLException stops at the failing insert and leaves earlier rows in place.
				// The full server list is still returned.
				for (ForumMenuTypes menuContent : contents) {
					forumDao.create(menuContent);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			daoList = contents;
		}
		return daoList;
	}

	/**
	 * 判断两个集合中的元素是否都相同
	 */
	public boolean equalList(List list1, List list2) {
		// Compares by size and by the elements' equals. Order is ignored, so [A,B] and [B,A]
		// compare equal.
		return list1.size() == list2.size() && list1.containsAll(list2);
	}


}
