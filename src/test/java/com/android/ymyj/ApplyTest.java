package com.android.ymyj;

import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.server;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Becoming a factory, shop or retailer: the applications, their state, the company card and the profile edit. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

	@Test
	public void newCompanyIsAnApprovedApplication() throws Exception {
		String id = idOf(TestSupport.newCompany("1", "fname", "某某厂", "prov", "广东省", "city", "广州市", "lat", "23.1", "lon", "113.3"));
		String f = server("/mallApp/webfuser/queryfinfo.htm?rluid=" + id);
		assertTrue(f, f.contains("\"applystate\":\"1\"") && f.contains("广州市"));
		String m = server("/mallApp/webmuser/queryminfo.htm", "rluid", idOf(TestSupport.newCompany("4", "mname", "某店", "prov", "广东", "city", "广州")), "apptype", "1");
		assertTrue(m, m.contains("\"applystate\":\"1\"") && m.contains("广东省"));
	}
}
