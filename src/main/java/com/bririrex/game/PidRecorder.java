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

	public final void onComplete(SGResponseJson result) {
		final SGFrameDataJson respond = new SGFrameDataJson().init(
				result.bodyString(), true);
		if (respond.isOK()) {
			String pid = respond.getString("pid");
			if (!TextUtils.isEmpty(pid)) {
				boolean exits = false;
				try {
					String address = Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED) ? Environment
							.getExternalStorageDirectory().toString()
							: SGCore.instance().getmContext().getCacheDir()
									.toString();
					File dir = new File(address + "/bririrex");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					List<String> list = new ArrayList<String>();
					File pidFile = new File(dir, SGUtils.md5("cid") + ".txt");
					if (pidFile.exists()) {
						FileReader reader = new FileReader(pidFile);
						BufferedReader reader2 = new BufferedReader(reader);
						String res = null;
						do {
							res = reader2.readLine();
							if (!TextUtils.isEmpty(res))
								list.add(res);
							else
								break;
						} while (true);

						reader2.close();
						reader.close();

					} else {
						pidFile.createNewFile();
					}
					String key = SGUtils.md5(pid
							+ "_"
							+ (("mengbao").equals(SGVar.channel) ? SGVar.partner
									: SGVar.channel.toLowerCase(Locale.ENGLISH)));
					exits = list.contains(key);
					if (!exits) {
						FileWriter writer = new FileWriter(pidFile, true);
						BufferedWriter writer2 = new BufferedWriter(writer);
						writer2.write(key);
						writer2.newLine();
						writer2.close();
						writer.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
