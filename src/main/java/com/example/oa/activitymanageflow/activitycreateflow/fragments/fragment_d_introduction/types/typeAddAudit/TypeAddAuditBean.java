/*
 * Holds a new approval step: its title, the staff and positions who approve it, and the staff who
 * get a copy. It is serializable so it can move between screens. getApprovers turns the people and
 * positions into one Approvers list.
 */
package com.example.oa.activitymanageflow.activitycreateflow.fragments.fragment_d_introduction.types.typeAddAudit;

import com.example.data_library.contractSteps.staff.StaffSubmit;
import com.example.data_library.contractSteps.step.Approvers;
import com.example.jswcrm.json.post.PostContent;
import com.example.oa.statichelper.Requests;
import com.example.oa.statichelper.StringHelper;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A new approval step: its name, the people and positions who approve it, and who is copied.
 */
public class TypeAddAuditBean implements Serializable {
    private String title;
    private ArrayList<StaffSubmit> staffSubmits;
    private ArrayList<PostContent> stationBeens;
    private ArrayList<StaffSubmit> copys;

    public TypeAddAuditBean(String title, ArrayList<StaffSubmit> staffSubmits, ArrayList<PostContent> stationBeens, ArrayList<StaffSubmit> copys) {
        this.title = title;
        this.staffSubmits = staffSubmits;
        this.stationBeens = stationBeens;
        this.copys = copys;
    }

    /** Each picked person as StringHelper writes people, then each position as a "post". */
    public ArrayList<Approvers> getApprovers() {
        // The people come first, in the form StringHelper.getCopyTo writes them, and the positions
        // are added after them.
        JSONArray approvers = StringHelper.getCopyTo(staffSubmits);
        try {
            for (PostContent each : stationBeens) {
                // A position with id 12 becomes {"type":"post","name":...,"postUuid":"12"}; the id
                // goes in as a string.
                approvers.put(new JSONObject().put("type", "post").put("name", each.getName()).put("postUuid", String.valueOf(each.getId())));
            }
        } catch (JSONException e) {
            // A failure leaves the positions added so far and skips the rest, and the array is
            // still parsed.
            e.printStackTrace();
        }
        // The JSON array is parsed back through Requests.g, with a TypeToken giving the
        // ArrayList<Approvers> type.
        return Requests.g.fromJson(approvers.toString(), new TypeToken<ArrayList<Approvers>>() {
        }.getType());
    }
}
