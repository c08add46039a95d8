/*
 * Drives the activity under Robolectric. Downloads come from a temporary folder through a file URL
 * set as resdl.url. The tests check lifecycle handling, a successful download that leads to
 * launchGame, and a failed download.
 */
package com.nordanix.platform.android.resdl;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import com.nordanix.platform.android.GluPlatformActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ResDLTest {
	@Rule
	public TemporaryFolder m_server = new TemporaryFolder();

	private ActivityController<GluPlatformActivity> m_controller = Robolectric.buildActivity(GluPlatformActivity.class);

	@Before
	public void setUp() {
		// File.toURI ends an existing folder's URI with a slash, which the downloader needs when
		// it appends the variant.
		System.setProperty("resdl.url", m_server.getRoot().toURI().toString());
	}

	@After
	public void tearDown() {
		// Destroying the activity clears ResDL's context, as the lifecycle test shows, so every
		// test starts fresh.
		m_controller.pause().stop().destroy();
	}

	private String awaitView(BooleanSupplier end) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, running the main looper so posted
		// view updates and handler messages execute.
		for (int i = 0; i < 500 && !end.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Returns the text even on timeout, so a failing assertion shows what was actually
		// displayed.
		return ResFileDownloadView.instance.getText().toString();
	}

	@Test
	public void lifecycleHoldsWakeLockAndResets() {
		m_controller.setup();
		// Before the download completes, asking for the path throws. A second init while an
		// activity is registered also throws.
		assertThrows(RuntimeException.class, ResDL::getResourceFilePath);
		assertThrows(RuntimeException.class, () -> ResDL.init(null, null));
		m_controller.pause();
		// Pausing releases the wake lock and marks the game paused, and resuming reverses both.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(GameLet.instance.m_appPaused);
		m_controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(GameLet.instance.m_appPaused);
		m_controller.pause().stop().destroy();
		assertNull(ResDL.getContext());
		// After destroy, a fresh activity can register again and becomes the context.
		m_controller = Robolectric.buildActivity(GluPlatformActivity.class).setup();
		assertSame(m_controller.get(), ResDL.getContext());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "h900dp")
	public void downloadsResourceFileThenLaunchesGame() throws Exception {
		// This gives 60000 bytes, more than one 8192-byte buffer, so progress is updated several
		// times.
		byte[] data = "res".repeat(20000).getBytes();
		Files.write(new File(m_server.newFolder("hd"), "res.dat").toPath(), data);
		ViewGroup content = m_controller.create().get().findViewById(android.R.id.content);
		// Until layout reports a size, only the measuring view is shown. Becoming visible triggers
		// message 1, which swaps in the download group.
		assertTrue(content.getChildAt(0) instanceof DummyGLView);
		m_controller.start().resume().visible();
		assertTrue(content.getChildAt(0) instanceof ResDownloadViewGroup);
		// A file URL reports its length, so the final text is a percentage rather than a byte
		// count.
		assertEquals("Downloading: 100%", awaitView(ResDL::isResDLDone));
		File folder = m_controller.get().getExternalFilesDir(null);
		assertArrayEquals(data, Files.readAllBytes(new File(folder, "res.dat").toPath()));
		assertEquals(folder + "/", ResDL.getResourceFilePath());
		// launchGame runs exactly once.
		assertEquals(1, ShadowLog.getLogsForTag("GluPlatformActivity").size());
	}

	@Test
	public void failedDownloadShowsErrorAndDoesNotLaunch() throws Exception {
		m_controller.setup();
		// No res.dat exists in the server folder, so opening the URL fails and the error text is
		// shown.
		assertTrue(awaitView(() -> ResFileDownloadView.instance.length() > 0).startsWith("Download failed"));
		// Message 2 is never sent on failure, so ResDL stays not done.
		assertFalse(ResDL.isResDLDone());
	}
}
