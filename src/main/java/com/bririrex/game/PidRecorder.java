/*
 * Handles the reply of an HTTP request by keeping a file of hashed pid and channel keys. When the
 * parsed body is OK and carries a non-empty "pid", the code reads the file, which holds one key
 * per line, and appends the current key only if it is not already listed. The file lives under a
 * "bririrex" folder on external storage when that is mounted, otherwise in the app cache
 * directory. Every I/O failure is printed and swallowed, so the file work never throws out of the
 * callback.
 */
package com.bririrex.game;

import android.os.Environment;
import android.text.TextUtils;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class PidRecorder extends SGHttpRequestDelegate {
	final SGFrameCore frameCore;

	PidRecorder(SGFrameCore core) {
		this.frameCore = core;
	}

	public final void onComplete(SGResponseJson response) {
		final SGFrameDataJson dataJson = new SGFrameDataJson().init(
				response.bodyString(), true);
		if (dataJson.isOK()) {
			String pid = dataJson.getString("pid");
			if (!TextUtils.isEmpty(pid)) {
				boolean exists = false;
				try {
					// Only the mounted state picks external storage; any other state, including
					// read-only or removed media, falls back to the context's cache directory.
					String address = Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED) ? Environment
							.getExternalStorageDirectory().toString()
							: SGCore.instance().getContext().getCacheDir()
									.toString();
					File dir = new File(address + "/bririrex");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					List<String> list = new ArrayList<String>();
					File pidFile = new File(dir, SGUtils.md5("cid") + ".txt");
					if (pidFile.exists()) {
						FileReader reader = new FileReader(pidFile);
						BufferedReader bufferedReader = new BufferedReader(reader);
						String line = null;
						// Reading stops at end of file or at the first empty line, so keys written
						// after a blank line are not loaded.
						do {
							line = bufferedReader.readLine();
							if (!TextUtils.isEmpty(line))
								list.add(line);
							else
								break;
						} while (true);

						bufferedReader.close();
						reader.close();

					} else {
						pidFile.createNewFile();
					}
					// Example: pid "p1" with channel "Ab" hashes the text "p1_ab"; when the
					// channel is "mengbao" the partner value takes the channel's place.
					String key = SGUtils.md5(pid
							+ "_"
							+ (("mengbao").equals(SGVar.channel) ? SGVar.partner
									: SGVar.channel.toLowerCase(Locale.ENGLISH)));
					exists = list.contains(key);
					if (!exists) {
						// The file is opened in append mode so earlier keys stay, and each key
						// ends with a newline to keep one key per line.
						FileWriter writer = new FileWriter(pidFile, true);
						BufferedWriter bufferedWriter = new BufferedWriter(writer);
						bufferedWriter.write(key);
						bufferedWriter.newLine();
						bufferedWriter.close();
						writer.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
