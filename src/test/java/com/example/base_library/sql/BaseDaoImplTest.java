/*
 * Checks persistence through BaseDaoImpl for four entity classes: the sign-in token, the company
 * name, a user's CRM setting and a channel. Each test builds a DAO from the application context
 * and the entity class. It then writes through getDao() or the save and delete helpers and reads
 * the rows back. The assertions fix each entity's id field and which fields survive storage.
 */
package com.example.base_library.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDaoImplTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSignInTokenIsStoredAsTheServerSentIt() throws Exception {
        // The JSON uses the server's field names; the access token is the id, so
        // queryForId("tok-1") finds the row with its other fields unchanged.
        SignIn signIn = new Gson().fromJson("{\"access_token\":\"tok-1\",\"token_type\":\"bearer\",\"refresh_token\":\"ref-1\","
                + "\"expires_in\":43199,\"scope\":\"read write\"}", SignIn.class);
        BaseDao<SignIn, String> dao = new BaseDaoImpl<>(context, SignIn.class);
        dao.getDao().create(signIn);
        SignIn stored = dao.getDao().queryForId("tok-1");
        assertEquals("ref-1", stored.getRefresh_token());
        assertEquals(43199, stored.getExpires_in());
        assertEquals("read write", stored.getScope());
    }

    @Test
    public void onlyOneCompanyNameIsKeptAndSignOutDeletesIt() throws Exception {
        BaseDao<CompanyNameDB, String> dao = new BaseDaoImpl<>(context, CompanyNameDB.class);
        // Each pass deletes every row before creating one, so only the last name remains; the ids
        // differ ("c-7" and "c-20" from the name lengths), so the single row comes from the
        // delete, not from a key clash.
        for (String name : new String[]{"Old Co.", "Vintners Trading Co."}) {
            CompanyNameDB company = new CompanyNameDB();
            company.setUid("c-" + name.length());
            company.setcName(name);
            dao.getDao().deleteBuilder().delete();
            dao.getDao().create(company);
        }
        // A second DAO instance reads the same table, so the row is visible beyond the DAO that
        // wrote it.
        List<CompanyNameDB> rows = new BaseDaoImpl<CompanyNameDB, String>(context, CompanyNameDB.class).getDao().queryForAll();
        assertEquals(1, rows.size());
        assertEquals("Vintners Trading Co.", rows.get(0).getcName());

        // delete takes a list of rows; passing every stored row empties the table.
        dao.delete(dao.getDao().queryForAll());
        assertTrue(dao.getDao().queryForAll().isEmpty());
    }

    @Test
    public void aUsersCrmSettingIsSavedOnceAndThenUpdated() throws Exception {
        BaseDao<CRMUserSetting, Integer> dao = new BaseDaoImpl<>(context, CRMUserSetting.class);
        assertNull(dao.getDao().queryForId(1002));
        CRMUserSetting setting = new CRMUserSetting();
        setting.setUid(1002);
        setting.setLimit(true);
        setting.setTime("30");
        setting.setSecondCustomer(true);
        // The first save with uid 1002 creates the row; the second save with the same uid updates
        // it.
        dao.save(setting);
        setting.setLimit(false);
        setting.setTime("45");
        dao.save(setting);

        // One row holds the later values (limit false, time "45"), keeps secondCustomer true, and
        // leaves businessCircles null because it was never set.
        assertEquals(1, dao.getDao().queryForAll().size());
        CRMUserSetting stored = dao.getDao().queryForId(1002);
        assertFalse(stored.getLimit());
        assertEquals("45", stored.getTime());
        assertTrue(stored.getSecondCustomer());
        assertNull(stored.getBusinessCircles());
    }

    @Test
    public void channelsAreKeyedByTheirEnglishName() throws Exception {
        BaseDao<ChannelContent, String> dao = new BaseDaoImpl<>(context, ChannelContent.class);
        // channelEnName is the id: "retail" finds the row, while the absent "wholesale" gives null
        // instead of throwing.
        ChannelContent channel = new Gson().fromJson("{\"channelEnName\":\"retail\",\"name\":\"零售\"}", ChannelContent.class);
        dao.getDao().create(channel);
        assertEquals("零售", dao.getDao().queryForId("retail").getName());
        assertNull(dao.getDao().queryForId("wholesale"));
    }
}
