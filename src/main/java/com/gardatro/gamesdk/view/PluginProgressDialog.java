/*
 * Dialog that shows a ProgressView and forwards setProgress values to it.
 */
package com.gardatro.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * 插件下载进度弹窗,内含环形进度ProgressView
 */
public class PluginProgressDialog extends Dialog {
	private ProgressView progressView;

	public PluginProgressDialog(Context context) {
		super(context);
		progressView = new ProgressView(context);
		// ViewGroup.LayoutParams sizes are in pixels, so the view is 600 by 600 pixels.
		setContentView(progressView, new ViewGroup.LayoutParams(600, 600));
	}

	public void setProgress(float progress) {
		progressView.setProgress(progress);
	}
}
