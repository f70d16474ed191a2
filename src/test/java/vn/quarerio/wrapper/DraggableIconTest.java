package vn.quarerio.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;
import vn.quarerio.sdk.QuareRioConfig;

@RunWith(RobolectricTestRunner.class)
public class DraggableIconTest {
	StandInServer server;
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<View> windows() {
		ShadowWindowManagerImpl shadow = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return shadow.getViews();
	}

	private static boolean touch(DraggableIconView icon, int action, float x, float y) {
		// The arguments of obtain are down time, event time, action, x, y and meta state.
		return icon.onTouch(DraggableIconView.getIconView(icon), MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static Animation lastAnimation(View view) {
		List<Animation> started = shadowOf(view).getAnimations();
		return started.get(started.size() - 1);
	}

	@Test
	public void floatingIconShowsBase64ThenUrlIconDragsAnimatesAndHides() throws Exception {
		DraggableIconView icon = new DraggableIconView(app);
		// showView(true) adds the icon as a window of the window manager.
		icon.showView(true);
		idle();
		assertTrue(windows().contains(icon));

		icon.setIconUrl(QuareRioConfig.loadProperties(app).getProperty("server") + "/quarerio/icon.png");
		ImageView view = DraggableIconView.getIconView(icon);
		// The first background is decoded locally. Polls for up to 100 × 20 ms = 2 s.
		for (int i = 0; i < 100 && view.getBackground() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(64, view.getBackground().getIntrinsicWidth());
		// The icon is kept square.
		assertEquals(icon.layoutParams.width, icon.layoutParams.height);
		// the icon from the url, which the loader's timer fetches after its delay
		new ImageFetchTask(new ImageLoaderThread(icon)).run();
		idle();
		assertEquals("GET /quarerio/icon.png query=null body=", server.requests.get(0));
		// icon.png is 4 px wide, so the 64 px background has been replaced.
		assertEquals(4, view.getBackground().getIntrinsicWidth());

		int x = icon.layoutParams.x, y = icon.layoutParams.y;
		// A down event is not consumed.
		assertFalse(touch(icon, MotionEvent.ACTION_DOWN, 100, 100));
		// The first move leaves the icon in place and becomes the reference point.
		touch(icon, MotionEvent.ACTION_MOVE, 120, 100);
		assertEquals(x, icon.layoutParams.x);
		touch(icon, MotionEvent.ACTION_MOVE, 130, 115);
		// The up event that ends a drag is consumed.
		assertTrue(touch(icon, MotionEvent.ACTION_UP, 130, 115));
		// The offsets are measured from that point: 130 − 120 = 10 and 115 − 100 = 15.
		assertEquals(x + 10, icon.layoutParams.x);
		assertEquals(y + 15, icon.layoutParams.y);

		icon.blink();
		idle();
		assertTrue(lastAnimation(view) instanceof AlphaAnimation);
		icon.shake();
		idle();
		assertTrue(lastAnimation(view) instanceof ShakeAnimation);

		icon.showView(false);
		idle();
		assertFalse(windows().contains(icon));
		// Hiding removes the window and also sets the view to GONE.
		assertEquals(View.GONE, icon.getVisibility());
	}
}
