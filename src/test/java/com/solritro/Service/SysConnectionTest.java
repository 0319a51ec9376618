/*
 * Checks SysConnection's bind codes, its mileage request and its unbinding under Robolectric,
 * collecting every onSysInited code in results. Before each test, the static instance field is
 * cleared by reflection, so getInstance builds a new connection. A test then either registers the
 * local ShellService for the action Intent and prepares, or prepares with nothing registered. The
 * assertions pin down the order of codes and what calls return before, during and after a binding.
 */
package com.solritro.Service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysConnectionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShellService shell = new ShellService();
	private final List<Integer> results = new ArrayList<Integer>();
	private final SysListener listener = new SysListener() {
		@Override
		public void onSysInited(int InitType) {
			results.add(InitType);
		}
	};
	private SysConnection sys;

	@Before
	public void reset() throws Exception {
		// With the field cleared, no test sees the connection or listener left behind by an
		// earlier one.
		Field instance = SysConnection.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		sys = SysConnection.getInstance(app);
	}

	private void prepare(long millis) {
		sys.prepare(listener);
		// Runs main-looper work falling due within millis; with 0, only messages already due run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void bind() {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.solritro.Service.ShellService"),
				new ComponentName(app, "ShellService"), shell);
		prepare(500);
	}

	@Test
	public void bindReportsOkThenAtOnceWhenBound() {
		bind();
		assertEquals(List.of(SysError.Bind_OK), results);
		// The service is still bound, so a second Bind_OK must arrive with no looper time passing.
		prepare(0);
		assertEquals(List.of(SysError.Bind_OK, SysError.Bind_OK), results);
	}

	@Test
	public void noServiceGivesBindNullAndNoMileage() {
		// Before any prepare, the request fails instead of sending.
		assertFalse(sys.requestCarMileage());
		prepare(500);
		assertEquals(List.of(SysError.Bind_Null), results);
		assertFalse(sys.requestCarMileage());
		sys.destroy();
		// A second destroy must not unbind again: the count stays at 1.
		sys.destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void mileageRequestSendsFrame() {
		bind();
		assertTrue(sys.requestCarMileage());
		ShellService.Frame frame = shell.frames.get(0);
		assertTrue(frame.flag);
		// 0xcb is 203, past the byte range, so the cast gives -53, the value the connection sends.
		assertEquals((byte) 0xcb, frame.cmd);
		assertArrayEquals(new byte[] { 0x06 }, frame.data);
	}

	@Test
	public void destroyUnbinds() {
		bind();
		sys.destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertFalse(sys.requestCarMileage());
		// A prepare after destroy binds anew and reports a second Bind_OK.
		prepare(500);
		assertEquals(List.of(SysError.Bind_OK, SysError.Bind_OK), results);
	}
}
