package com.daldelin.funcg;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

/**
 * The start: runs the app under Robolectric as a device would. Serves the folder given as argument
 * (default example) with the stand-in server, starts the manifest's launcher activity, follows the
 * activities and services it starts, plays the browser's part for the web views, then reads lines on
 * standard input, each a MainActivity method name (and one text argument), {@code press BUTTON},
 * {@code back} or {@code account NAME}, and prints what the screen holds after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	static final Pattern ALERT = Pattern.compile("alert\\(\\s*(['\"])(.*?)\\1\\s*\\)");
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final Map<WebView, String> played = new WeakHashMap<>(), pages = new WeakHashMap<>();
	final Application app = RuntimeEnvironment.getApplication();
	StandInServer server;
	int toastsSeen;

	public static void main(String[] args) {
		System.setProperty("appstart.folder", args.length > 0 ? args[0] : "example");
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		org.junit.runner.Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		server = new StandInServer(new File(System.getProperty("appstart.folder", "example")), StandInServer.DEFAULT_PORT);
		try {
			BlockingQueue<String> lines = new LinkedBlockingQueue<>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
					for (String line; (line = in.readLine()) != null;)
						lines.add(line);
				} catch (Exception e) {
				}
				lines.add("\u0004");
			});
			reader.setDaemon(true);
			reader.start();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			System.out.println("> launch " + launch.getComponent().getClassName());
			launch(launch, launch.getComponent().getClassName());
			settle();
			report();
			while (!stack.isEmpty()) {
				String line;
				while ((line = lines.poll(100, TimeUnit.MILLISECONDS)) == null)
					step();
				if (line.equals("\u0004"))
					break;
				if (line.trim().isEmpty())
					continue;
				System.out.println("> " + line);
				try {
					command(line.trim());
				} catch (Exception e) {
					System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
				}
				settle();
				report();
			}
			System.out.println(stack.isEmpty() ? "the app has finished" : "end of input");
		} finally {
			server.stop();
		}
	}

	void command(String line) throws Exception {
		String[] words = line.split("\\s+", 2);
		if (words[0].equals("press")) {
			press(words.length > 1 ? words[1] : "");
		} else if (words[0].equals("back")) {
			stack.get(stack.size() - 1).get().onBackPressed();
		} else if (words[0].equals("account")) {
			shadowOf(AccountManager.get(app)).addAccount(new Account(words[1], "com.google"));
		} else {
			Activity game = null;
			for (ActivityController<? extends Activity> c : stack)
				if (c.get() instanceof MainActivity)
					game = c.get();
			if (game == null)
				throw new IllegalStateException("no MainActivity running");
			for (Method m : game.getClass().getMethods())
				if (m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1) {
					Object result = words.length > 1 ? m.invoke(game, words[1]) : m.invoke(game);
					if (m.getReturnType() != void.class)
						System.out.println(words[0] + " returned " + result);
					return;
				}
			throw new NoSuchMethodException(words[0]);
		}
	}

	void press(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing())
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && button.isShown() && text.contentEquals(button.getText())) {
					button.performClick();
					return;
				}
			}
		System.out.println("no button " + text + " on screen");
	}

	void launch(Intent intent, String name) throws Exception {
		if (!stack.isEmpty())
			stack.get(stack.size() - 1).pause().stop();
		stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
	}

	/** Lets about two seconds pass, as the device's clock and the background threads would. */
	void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			step();
		}
	}

	void step() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			System.out.println("service started: " + i.getComponent().getClassName());
			Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i)
					.create().startCommand(0, 1);
		}
		List<Intent> started = new ArrayList<>();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			started.add(0, i);
		for (Intent i : started) {
			System.out.println("intent started: " + i.toUri(0));
			ResolveInfo info = app.getPackageManager().resolveActivity(i, 0);
			if (info != null && app.getPackageName().equals(info.activityInfo.packageName))
				launch(i, info.activityInfo.name);
		}
		for (int n = stack.size() - 1; n >= 0; n--)
			if (stack.get(n).get().isFinishing()) {
				ActivityController<? extends Activity> gone = stack.remove(n);
				boolean front = n == stack.size();
				System.out.println("finished: " + gone.get().getClass().getName());
				(front ? gone.pause().stop() : gone).destroy();
				if (front && !stack.isEmpty())
					stack.get(stack.size() - 1).restart().resume();
			}
		for (ActivityController<? extends Activity> c : new ArrayList<>(stack))
			for (WebView web : views(c.get().getWindow().getDecorView(), WebView.class, new ArrayList<>()))
				browse(web);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The browser's part: fetches a newly loaded page, runs its alert calls and reports the page finished. */
	void browse(WebView web) {
		ShadowWebView shadow = shadowOf(web);
		String url = shadow.getLastLoadedUrl();
		String html = null;
		if (shadow.getLastLoadDataWithBaseURL() != null && url == null) {
			url = shadow.getLastLoadDataWithBaseURL().baseUrl;
			html = shadow.getLastLoadDataWithBaseURL().data;
		}
		String key = url + "|" + System.identityHashCode(html);
		if (url == null && html == null || key.equals(played.get(web)))
			return;
		played.put(web, key);
		boolean script = url != null && url.startsWith("javascript:");
		if (script)
			html = url;
		else {
			pages.put(web, url != null ? url : "(html data, " + html.length() + " chars)");
			if (html == null && url.startsWith("http"))
				try (InputStream in = new URL(url).openStream()) {
					html = new String(in.readAllBytes(), "UTF-8");
				} catch (Exception e) {
					System.out.println("browser: " + url + ": " + e);
				}
		}
		if (!script && web.getWebViewClient() != null)
			web.getWebViewClient().onPageStarted(web, url, null);
		for (Matcher m = ALERT.matcher(html == null ? "" : html); m.find();)
			if (web.getWebChromeClient() != null)
				web.getWebChromeClient().onJsAlert(web, url, m.group(2), new JsResult(result -> {
				}));
		if (!script && web.getWebViewClient() != null)
			web.getWebViewClient().onPageFinished(web, url);
	}

	static <T> List<T> views(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view))
			found.add(type.cast(view));
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				views(((ViewGroup) view).getChildAt(i), type, found);
		return found;
	}

	void adViews(View view) {
		if (view.getClass().getName().matches("(com\\.google\\.android\\.gms|com\\.startapp|vn\\.quarerio|vn\\.melvetro)\\..*")) {
			StringBuilder shown = new StringBuilder(view.isShown() ? " shown" : " hidden");
			for (WebView web : views(view, WebView.class, new ArrayList<>()))
				shown.append(" page=").append(pages.get(web));
			System.out.println("  ad view: " + view.getClass().getName() + shown);
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				adViews(((ViewGroup) view).getChildAt(i));
	}

	void report() {
		StringBuilder names = new StringBuilder();
		for (ActivityController<? extends Activity> c : stack)
			names.append(names.length() > 0 ? " > " : "").append(c.get().getClass().getSimpleName());
		System.out.println("screen: " + (stack.isEmpty() ? "no activity" : "in front " + names.substring(names.lastIndexOf(" ") + 1)
				+ " (stack " + names + ")"));
		if (!stack.isEmpty())
			adViews(stack.get(stack.size() - 1).get().getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			AlertDialog alert = (AlertDialog) dialog;
			StringBuilder buttons = new StringBuilder();
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
				if (alert.getButton(which) != null && alert.getButton(which).isShown())
					buttons.append(" [").append(alert.getButton(which).getText()).append("]");
			System.out.println("  dialog: \"" + shadowOf(alert).getTitle() + "\" \"" + shadowOf(alert).getMessage() + "\"" + buttons);
		} else if (dialog != null && dialog.isShowing())
			System.out.println("  dialog: " + dialog.getClass().getName());
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("  toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
	}
}
