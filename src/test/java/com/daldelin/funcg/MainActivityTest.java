package com.daldelin.funcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.ppwdplib.atools.RunLib;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import vn.melvetro.android.sdk.MelvetroView;
import vn.quarerio.ads.AdsActivity;
import vn.quarerio.ads.AdsView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server for every test. tearDown stops it so the next test can take the same
		// port.
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared so a chosen setup file does not carry over into later tests.
		System.clearProperty("runlib.url");
	}

	/** Starts MainActivity with RunLib's settings from the example file at {@code path}. */
	static MainActivity start(String path) {
		// Swaps the file name at the end of the default URL, so "app/admob.json" turns
		// ".../runlib.json" into ".../app/admob.json".
		System.setProperty("runlib.url", RunLib.DEFAULT_URL.replace("runlib.json", path));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the main-looper work that startup posted, so tests see the activity after that work
		// is done.
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reports which of the four banner types appear anywhere in the window. A type counts once
	 * however many of its views exist.
	 */
	static Set<Class<?>> banners(MainActivity activity) {
		Set<Class<?>> found = new HashSet<>();
		for (Class<? extends View> type : Arrays.asList(AdView.class, MelvetroView.class, AdsView.class, Banner3D.class))
			if (!AppStart.views(activity.getWindow().getDecorView(), type, new ArrayList<>()).isEmpty())
				found.add(type);
		return found;
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void bannerFollowsAdStatus() {
		assertEquals(new HashSet<>(Arrays.asList(AdView.class)), banners(start("app/admob.json")));
		assertEquals(new HashSet<>(Arrays.asList(MelvetroView.class)), banners(start("app/melvetro.json")));
		assertEquals(new HashSet<>(Arrays.asList(AdsView.class)), banners(start("runlib.json")));
		// The StartApp setup shows two banners at once.
		assertEquals(new HashSet<>(Arrays.asList(Banner3D.class, AdsView.class)), banners(start("app/startapp.json")));
	}

	@Test
	public void hiddeAndShowToggleTheBanner() {
		MainActivity activity = start("app/admob.json");
		View banner = AppStart.views(activity.getWindow().getDecorView(), AdView.class, new ArrayList<>()).get(0);
		assertTrue(banner.isShown());
		// isShown is false once the view or any ancestor is not visible, so these checks hold
		// whichever level Hidde hides.
		activity.Hidde();
		assertFalse(banner.isShown());
		activity.Show();
		assertTrue(banner.isShown());

		activity = start("app/startapp.json");
		View startApp = AppStart.views(activity.getWindow().getDecorView(), Banner3D.class, new ArrayList<>()).get(0);
		activity.Hidde();
		assertFalse(startApp.isShown());
	}

	@Test
	public void normalAndExitInterstitialsShowTheirOwnStatus() {
		MainActivity activity = start("app/admob.json");
		assertFalse(logs("AdMob").contains("interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown"));
		activity.showFullAdsNormal();
		assertTrue(logs("AdMob").contains("interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown"));
		assertFalse(logs("StartApp").contains("interstitial shown: true"));
		activity.showFullAdsWhenExit();
		// The StartApp log line appears only after posted work has run.
		idle();
		assertTrue(logs("StartApp").contains("interstitial shown: true"));
		// The shared exit interstitial counts as used up once it has been shown.
		assertFalse(MainActivity.fullAds.checkLoaded());
	}

	@Test
	public void quarerioInterstitialsOpenAdsActivity() throws Exception {
		MainActivity activity = start("runlib.json");
		// Polls for up to 100 × 50 ms = 5 s, sleeping for real, until both interstitials report
		// loaded.
		for (int i = 0; i < 100 && !(activity.fullAdsNormal.checkLoaded() && MainActivity.fullAds.checkLoaded()); i++) {
			Thread.sleep(50);
			idle();
		}
		// Drops activities started during startup, so the next intent read comes from the show
		// calls.
		shadowOf(activity).clearNextStartedActivities();
		activity.showFullAdsNormal();
		assertEquals(AdsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.showFullAdsWhenExit();
		assertEquals(AdsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * true shows the download dialog and false the exit dialog. Returns the latest AlertDialog, or
	 * null if none was shown.
	 */
	static AlertDialog showDialog(MainActivity activity, boolean quangCao) {
		if (quangCao)
			activity.showQuangCao();
		else
			activity.showDialogGame();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void downloadDialogOpensTheLinkOnYesAndFinishesEitherWay() {
		MainActivity activity = start("app/startapp.json");
		AlertDialog dialog = showDialog(activity, true);
		assertEquals("Download game", shadowOf(dialog).getTitle());
		assertEquals("Get Fun Cup 2 for free?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("market://details?id=com.daldelin.funcg2"), link.getData());
		// The activity finishes even after opening the store link.
		assertTrue(activity.isFinishing());

		activity = start("app/startapp.json");
		showDialog(activity, false).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitDialogFinishesOnYesOnly() {
		MainActivity activity = start("app/admob.json");
		// With the AdMob setup the download dialog does not appear at all.
		assertNull(showDialog(activity, true));
		AlertDialog dialog = showDialog(activity, false);
		assertEquals("Exit game", shadowOf(dialog).getTitle());
		assertEquals("Do you really want to exit game?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// "No" neither finishes the activity nor leaves the dialog open.
		assertFalse(activity.isFinishing() || dialog.isShowing());
		showDialog(activity, false).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The exit message text depends on the setup file.
		assertEquals("Do you want game exit?", shadowOf(showDialog(start("app/melvetro.json"), false)).getMessage());
	}

	@Test
	public void shareAndRateOpenTheStorePages() {
		MainActivity activity = start("app/admob.json");
		activity.shareFaceBook();
		assertEquals("https://www.facebook.com/sharer/sharer.php?u="
				+ Uri.encode("https://play.google.com/store/apps/details?id=com.daldelin.funcg"),
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.rateInGooglePlay();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.daldelin.funcg", rate.getDataString());
	}

	@Test
	public void emailAndNameComeFromGoogleAccounts() {
		MainActivity activity = start("app/admob.json");
		// With no accounts both values are empty strings, not null.
		assertEquals("", activity.getEmail());
		assertEquals("", activity.getName());
		shadowOf(AccountManager.get(activity)).addAccount(new Account("ann@example.com", "com.google"));
		shadowOf(AccountManager.get(activity)).addAccount(new Account("other@example.com", "com.example"));
		shadowOf(AccountManager.get(activity)).addAccount(new Account("bob@example.com", "com.google"));
		// Only "com.google" accounts count. Emails are joined with ';' in the order added, and the
		// name is the first email up to '@'.
		assertEquals("ann@example.com;bob@example.com", activity.getEmail());
		assertEquals("ann", activity.getName());
	}

	@Test
	public void isAdNeedsNetworkAndExitStatusOne() {
		// The Melvetro setup gives false even with a network.
		assertFalse(start("app/melvetro.json").isAd());
		MainActivity activity = start("app/startapp.json");
		assertTrue(activity.isAd());
		// With no active network, isAd is false even for a setup that returns true.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(activity.isAd());
	}

	@Test
	public void showToastShowsTheText() {
		start("app/admob.json");
		MainActivity.showToast("Level up");
		assertEquals("Level up", ShadowToast.getTextOfLatestToast());
	}
}
