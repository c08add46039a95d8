/*
 * Fetches res.dat on a thread started by the constructor, skipping the fetch when the file already
 * exists. On success it sends message 2 to ResDL's handler. On failure it never sends it and shows
 * the error instead. Text updates are posted to that handler so the view is only touched on its
 * thread.
 */
package com.nordanix.platform.android.resdl;

import java.io.*;
import java.net.*;

/**
 * Downloads the resource file, then has ResDL launch the game.
 */
public class GluDownloadResMgr implements Runnable {
	public GluDownloadResMgr() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		File file = GluUtil.findResourceFile();
		try {
			if (!file.exists()) {
				// resdl.url must end with a slash, because the variant folder is appended
				// directly, as in base + "hd/res.dat".
				URLConnection connection = new URL(System.getProperty("resdl.url", "http://localhost:8000/")
						+ GameLet.instance.m_buildVariant + "/res.dat").openConnection();
				// This is -1 when the length is unknown, which switches the progress text to a
				// byte count.
				long total = connection.getContentLengthLong();
				long done = 0;
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						done += n;
						// For example, 30000 of 60000 bytes shows "Downloading: 50%".
						show("Downloading: " + (total > 0 ? done * 100 / total + "%" : done + " bytes"));
					}
				}
			}
			ResDL.m_viewManipulationHandler.sendEmptyMessage(2);
		} catch (IOException e) {
			Debug.log("Resource download failed.", e);
			// Removes a partial file, so the exists check does not treat it as complete next time.
			file.delete();
			show("Download failed: " + e);
		}
	}

	/**
	 * Shows text in the download view.
	 */
	private static void show(String text) {
		ResDL.m_viewManipulationHandler.post(() -> {
			// Updates that arrive before a download view exists are dropped.
			if (ResFileDownloadView.instance != null) {
				ResFileDownloadView.instance.setText(text);
			}
		});
	}
}
