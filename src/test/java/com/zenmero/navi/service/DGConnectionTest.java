/*
 * Checks DGConnection's bind codes, road type query, product model lookup and unbinding under
 * Robolectric, collecting each onSysInited code in results. Before each test, the static instance
 * field is cleared by reflection, so getInstance builds a new connection. bind registers a binder
 * for the DGService action Intent and prepares with 500 ms of looper time. The tests vary the
 * binder: the local DGService, a Stub whose call throws, or none at all. Unbound connections and
 * failing calls both yield -1.
 */
package com.zenmero.navi.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DGConnectionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final DGService navi = new DGService();
	private final List<Integer> results = new ArrayList<Integer>();
	private final NaviListener listener = new NaviListener() {
		@Override
		public void onSysInited(int InitType) {
			results.add(InitType);
		}
	};
	private DGConnection dg;

	@Before
	public void reset() throws Exception {
		// Each test gets a new connection, not one left bound by an earlier test.
		Field instance = DGConnection.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		dg = DGConnection.getInstance(app);
	}

	/**
	 * Runs main-looper work falling due within millis; with 0, only messages already due run.
	 */
	private void prepare(long millis) {
		dg.prepare(listener);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void bind(IBinder service) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.zenmero.navi.service.DGService"),
				new ComponentName(app, "DGService"), service);
		prepare(500);
	}

	@Test
	public void bindReportsOkThenAtOnceWhenBound() {
		bind(navi);
		assertEquals(List.of(NaviError.Bind_OK), results);
		prepare(0);
		assertEquals(List.of(NaviError.Bind_OK, NaviError.Bind_OK), results);
	}

	@Test
	public void noServiceGivesBindNullAndNoRoadType() {
		// With no binding yet, the road type is -1.
		assertEquals(-1, dg.getRoadType());
		prepare(500);
		assertEquals(List.of(NaviError.Bind_Null), results);
		assertEquals(-1, dg.getRoadType());
		dg.destroy();
		dg.destroy();
		// A second destroy adds no further unbind.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void roadTypeComesFromService() {
		// Set before binding, so 4 comes back through RequestcurRoadType.
		navi.roadType = 4;
		bind(navi);
		assertEquals(4, dg.getRoadType());
	}

	@Test
	public void roadTypeIsMinusOneWhenCallThrows() {
		// An anonymous Stub whose call throws; the connection is expected to catch the
		// RemoteException and return -1.
		bind(new IDGVoiseService.Stub() {
			@Override
			public int RequestcurRoadType() throws RemoteException {
				throw new RemoteException();
			}
		});
		assertEquals(-1, dg.getRoadType());
	}

	@Test
	public void modelComesFromPropertyOrIsEmpty() {
		ShadowSystemProperties.override("ro.product.model", "HU-7");
		assertEquals("HU-7", dg.getProductModel());
		// With the property cleared, the model is an empty string, not null.
		ShadowSystemProperties.override("ro.product.model", null);
		assertEquals("", dg.getProductModel());
	}

	@Test
	public void destroyUnbinds() {
		bind(navi);
		dg.destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertEquals(-1, dg.getRoadType());
		// A prepare after destroy binds again and reports Bind_OK a second time.
		prepare(500);
		assertEquals(List.of(NaviError.Bind_OK, NaviError.Bind_OK), results);
	}
}
