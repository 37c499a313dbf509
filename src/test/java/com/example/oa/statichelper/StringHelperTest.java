/*
 * Checks the static text and JSON helpers of StringHelper and Requests.checkData by feeding them
 * fixed inputs and comparing the exact strings or flags they return. Field JSON is turned into
 * FlowBean.FieldsInnerBean through the shared Gson instance before isMust sees it.
 */
package com.example.oa.statichelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.jswcrm.json.post.PostContent;
import com.example.oa.activityuseflow.FlowBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

    private final Gson gson = new Gson();

    /**
     * Parses the given field JSON with Gson and asks StringHelper.isMust about the result, so each
     * case below is just a JSON literal.
     */
    private boolean must(String json) {
        return StringHelper.isMust(gson.fromJson(json, FlowBean.FieldsInnerBean.class));
    }

    @Test
    public void fieldTypesAndTargetsHaveTheirLabels() {
        assertEquals("两个日期选择", StringHelper.getTypeString("DateRange"));
        assertEquals("地区", StringHelper.getTypeString("Area"));
        assertEquals("", StringHelper.getTypeString("Unknown"));
        assertEquals("所属部门经理", StringHelper.formType2String("department_manager"));
        // Index 11 gives "十二", so getMouse counts from zero.
        assertEquals("十二", StringHelper.getMouse(11));
    }

    @Test
    public void onlyARequiredFirstValidatorMakesAFieldMust() {
        assertTrue(must("{\"validators\":[{\"type\":\"required\"}]}"));
        // A required rule only counts when it is the first validator: here it is second and the
        // field is not must. An empty or absent validators list is also not must.
        assertFalse(must("{\"validators\":[{\"type\":\"max\"},{\"type\":\"required\"}]}"));
        assertFalse(must("{\"validators\":[]}"));
        assertFalse(must("{}"));
    }

    @Test
    public void tranTypeMapsListTypes() {
        assertEquals("check", StringHelper.tranType("PROCESS_AUDIT"));
        assertEquals("cc", StringHelper.tranType("PROCESS_OF_CC"));
        assertEquals("mine", StringHelper.tranType("PROCESS_TO_REJECT"));
        // Null and unknown list types both give the empty string rather than null.
        assertEquals("", StringHelper.tranType(null));
        assertEquals("", StringHelper.tranType("other"));
    }

    @Test
    public void whoCanUseIsAllWithoutChoicesElseThePosts() {
        // With no choice and an empty post list, the result is a single target of type all. Each
        // post becomes a post target carrying its id as targetId and its name. A null copy-to
        // gives an empty array.
        assertEquals("[{\"type\":\"all\"}]", StringHelper.getWhocanUseAND(null, new ArrayList<PostContent>()).toString());
        ArrayList<PostContent> posts = new ArrayList<>();
        posts.add(gson.fromJson("{\"id\":3,\"name\":\"经理\"}", PostContent.class));
        assertEquals("[{\"type\":\"post\",\"targetId\":3,\"name\":\"经理\"}]",
                StringHelper.getWhocanUseAND(null, posts).toString());
        assertEquals("[]", StringHelper.getCopyTo(null).toString());
    }

    @Test
    public void checkDataKeepsContentOnlyWhenErrCodeIsZero() {
        // The content is returned as JSON text only when errCode is 0. A nonzero code or input
        // that is not JSON gives null.
        assertEquals("[1,2]", Requests.checkData("{\"errCode\":0,\"content\":[1,2]}"));
        assertNull(Requests.checkData("{\"errCode\":1,\"content\":\"x\"}"));
        assertNull(Requests.checkData("not json"));
    }
}
