/*
 * Wizard step where the user builds an ordered list of approval steps and exports them as JSON.
 * Tapping add opens the approver picker through UiHelper, and onActivityResult turns its result
 * into an InnerBean appended to the adapter. Steps can be reordered by long-press drag and removed
 * through a sliding menu, and each row is numbered by its position. innerObject walks the
 * adapter's beans in order to build a JSON array of steps with approvers and copy recipients.
 * canGoNext blocks advancing until at least one step exists.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_c_createapprovestep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.data_library.contractSteps.staff.StaffSubmit;
import com.example.data_library.contractSteps.step.Approvers;
import com.example.jswoa.R;
import com.example.oa.frame.activity.activityfragmentstep.FragmentStepInterface;
import com.example.oa.frame.adapers.BaseRecycleAdapter;
import com.example.oa.frame.adapers.slide.SlideHelper;
import com.example.oa.frame.adapers.slide.SlidingMenu;
import com.example.oa.frame.fragment.HFragment;
import com.example.oa.singlehelper.ToustHelper;
import com.example.oa.statichelper.StringHelper;
import com.example.oa.statichelper.UiHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStepCreateApproveStep extends HFragment implements FragmentStepInterface<JSONObject>,
		View.OnClickListener, View.OnTouchListener {
private RecyclerView rvContent;
private InnerAdapter adapter;

@Override
public int getLayoutResource() {
	return R.layout.fragmen_createapprovestep;
}

@Override
public void initAfter(Bundle savedInstanceState) {
	super.initAfter(savedInstanceState);
	rvContent = (RecyclerView) findViewById(R.id.rvContent);
	rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
	// The adapter is kept in a field because innerObject, onActivityResult and the drag callback
	// all read or change its data.
	rvContent.setAdapter(adapter = new InnerAdapter(getActivity(), rvContent));

	// Returning false leaves scrolling and dragging to the RecyclerView; the listener only
	// refreshes on release.
	rvContent.setOnTouchListener(this);

	ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
	itemTouchHelper.attachToRecyclerView(rvContent);
	findViewById(R.id.tvAdd).setOnClickListener(this);
}

@Override
public boolean canGoNext() {
	boolean result = false;
	// With zero steps a toast is shown and advancing is refused.
	if (rvContent.getAdapter().getItemCount() != 0) {
		result = true;
	}
	else {
		ToustHelper.getInstance().showToast("请添加步骤");
		result = false;
	}
	return result;
}

@Override
public boolean canGoBefor() {
	return true;
}

@Override
public JSONObject getData(JSONObject data) {
	return null;
}

public JSONArray innerObject() {
	JSONArray jsonArray = new JSONArray();
	try {
		// Array order follows the adapter's list, which the drag callback reorders along with the
		// rows, so array position is the step order.
		for (InnerBean bean : adapter.getDates()) {
			JSONObject tempObject = new JSONObject();
			tempObject.put("name", bean.name);
			// resultAnd is always exported as true, whatever the bean's own resultAnd holds.
			tempObject.put("resultAnd", true);

			JSONArray approversJson = new JSONArray();
			for (Approvers approver : bean.approvers) {
				JSONObject approverJson = new JSONObject();
				approverJson.put("name", approver.getName());
				approverJson.put("type", approver.getType());
				approverJson.put("account", approver.getName());

				approverJson.put("staffUuid", approver.getStaffUuid());
				approverJson.put("postUuid", approver.getPostUuid());
				approverJson.put("departmentId", approver.getDepartmentId());
				approverJson.put("approversType", approver.getApproversType());
				approverJson.put("approversAccount", approver.getApproversAccount());

				approversJson.put(approverJson);
			}
			tempObject.put("approvers", approversJson);
			tempObject.put("ccStaff", StringHelper.getCopyTo(bean.copys));

			jsonArray.put(tempObject);
		}
	}
	catch (JSONException e) {
		e.printStackTrace();
	}
	return jsonArray;
}

@Override
public String getTitle() {
	return "创建审批人步骤";
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
		case R.id.tvAdd:
			UiHelper.addVeritify(this);
			break;
			default:
	}
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// requestCode and resultCode are not checked; any non-null result intent is read as a picker
	// result.
	if (data != null) {
		try {
			ArrayList<Approvers> approvers = (ArrayList<Approvers>) data.getSerializableExtra("list");
			String title = (String) data.getSerializableExtra("title");

			ArrayList<StaffSubmit> arrayList = (ArrayList<StaffSubmit>) data.getSerializableExtra("arrayList");
			InnerBean bean = new InnerBean(title, approvers, arrayList);
			bean.copys = (ArrayList<StaffSubmit>) data.getSerializableExtra("copys");
			adapter.add(bean);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}

@Override
public boolean onTouch(View v, MotionEvent event) {
	// setContent writes position + 1 as the step number, so after a drag the numbers stay stale
	// until this full rebind on finger up.
	if (event.getAction() == MotionEvent.ACTION_UP) {
		adapter.notifyDataSetChanged();
	}
	return false;
}

// vertical drag reorders the steps
ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Drag is allowed only up and down; the swipe flags are 0, so no swipe happens even though
		// swipe is enabled.
		int fragflag, swipFlag = 0;
		fragflag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		return makeMovementFlags(fragflag, swipFlag);
	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		return true;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Moves the row on screen, then swaps the same two entries in the list from getDates.
		adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
		Collections.swap(adapter.getDates(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

	}
};

private class InnerAdapter extends BaseRecycleAdapter<InnerBean, InnerAdapter.InnerHolder> {
	private SlideHelper slideHelper;

	public InnerAdapter(Activity activity, RecyclerView recyclerView) {
		super(activity, R.layout.item_step);
		slideHelper = new SlideHelper(recyclerView);
	}

	@Override
	protected void setContent(InnerHolder holder, InnerBean bean, int position) {
		// Numbering comes from position, not from the bean; the third row shows 3.
		holder.tvSort.setText("" + (position + 1));
		holder.tvName.setText(bean.name);
		StringBuffer persons = new StringBuffer();
		// Joins non-empty names with 、 and then drops the last separator; names A, empty, B give
		// "A、B、" and then "A、B".
		for (StaffSubmit temps : bean.arrayList) {
			if (!TextUtils.isEmpty(temps.getName())) {
				persons.append(temps.getName() + "、");
			}
		}
		String substring = "";
		if (persons.length() > 0) {
			substring = persons.substring(0, persons.length() - 1);
		}
		holder.tvPerson.setText(substring);
		// The bean is stored on the delete text so onClick knows which step to remove.
		holder.menuText.setTag(bean);
		holder.menuText.setOnClickListener(this);
	}

	@Override
	protected InnerHolder createHolder(View inflate, int type) {
		return new InnerHolder(inflate);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Removes the tagged step, closes the open sliding menu, then rebinds all rows so the
		// remaining steps are renumbered.
		if (v.getId() == R.id.menuText) {
			InnerBean bean = (InnerBean) v.getTag();
			dates.remove(bean);
			slideHelper.closeOpenMenu();
			notifyDataSetChanged();
		}
	}


	class InnerHolder extends RecyclerView.ViewHolder {
		private TextView tvSort;
		private TextView tvName;
		private TextView tvPerson;
		private View rlContent;
		private SlidingMenu slidingMenu;
		private TextView menuText;

		public InnerHolder(View itemView) {
			super(itemView);
			this.tvSort = (TextView) itemView.findViewById(R.id.tvSort);
			this.tvName = (TextView) itemView.findViewById(R.id.tvName);
			this.tvPerson = (TextView) itemView.findViewById(R.id.tvPerson);
			this.rlContent = itemView.findViewById(R.id.rlContent);
			this.slidingMenu = (SlidingMenu) itemView.findViewById(R.id.slidingMenu);
			// Every row gets this adapter's one SlideHelper, the same instance onClick asks to
			// close the open menu.
			slidingMenu.setHelper(slideHelper);
			this.menuText = (TextView) itemView.findViewById(R.id.menuText);
		}
	}
}

private class InnerBean implements Serializable {
	/**
	 * approvers feed the exported approver entries, arrayList supplies the names shown in each
	 * row, and copys becomes ccStaff; onActivityResult fills all three from the picker result.
	 */
	ArrayList<Approvers> approvers = new ArrayList<>();
	ArrayList<StaffSubmit> arrayList = new ArrayList<>();
	ArrayList<StaffSubmit> copys;
	Boolean resultAnd = false;
	String name;

	public InnerBean(String title, ArrayList<Approvers> approvers, ArrayList<StaffSubmit> arrayList) {
		this.approvers = approvers;
		this.arrayList = arrayList;
		this.name = title;
	}
}

}
