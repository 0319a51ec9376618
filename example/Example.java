/*
 * Registers a local ShellService and a DGService, whose road type is set to 3, as the answers to
 * the two action Intents. It sets the product model property, then prepares both connection
 * singletons and runs the main looper so their bind callbacks print. It then calls each request,
 * prints the first frame ShellService received, and repeats two calls after destroy to show what
 * an unbound connection returns.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.solritro.Service.ShellService;
import com.solritro.Service.SysConnection;
import com.solritro.Service.SysListener;
import com.zenmero.navi.service.DGConnection;
import com.zenmero.navi.service.DGService;
import com.zenmero.navi.service.NaviListener;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Does the host's part (hands the stand-in services to the two actions), then calls every job as
 * an app would. Run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		ShellService shell = new ShellService();
		DGService navi = new DGService();
		navi.roadType = 3;
		ShadowSystemProperties.override("ro.product.model", "HU-7");
		// From here on, Robolectric hands the shell binder to any bindService call whose Intent
		// carries this action.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.solritro.Service.ShellService"),
				new ComponentName(app, "ShellService"), shell);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.zenmero.navi.service.DGService"),
				new ComponentName(app, "DGService"), navi);

		SysConnection sys = SysConnection.getInstance(app);
		DGConnection dg = DGConnection.getInstance(app);
		sys.prepare(new SysListener() {
			@Override
			public void onSysInited(int InitType) {
				System.out.println("SysConnection bind: " + InitType);
			}
		});
		dg.prepare(new NaviListener() {
			@Override
			public void onSysInited(int InitType) {
				System.out.println("DGConnection bind: " + InitType);
			}
		});
		// Bind callbacks arrive as main-looper messages, so the requests below must wait until 500
		// ms of looper time has run them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		System.out.println("requestCarMileage: " + sys.requestCarMileage());
		// The frame exists only if requestCarMileage reached the bound service; get(0) throws on
		// an empty list.
		ShellService.Frame frame = shell.frames.get(0);
		System.out.printf("frame: {%b, 0x%02x, %s}%n", frame.flag, frame.cmd,
				Arrays.toString(frame.data));
		System.out.println("getRoadType: " + dg.getRoadType());
		System.out.println("getProductModel: " + dg.getProductModel());
		sys.destroy();
		dg.destroy();
		// After destroy, the tests expect false and -1 here.
		System.out.println("destroyed: " + sys.requestCarMileage() + ", " + dg.getRoadType());
	}
}
