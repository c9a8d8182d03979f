package com.zenlanor.cma.clauncher;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final CustomProgressBar progressBar;

	ProgressHandler(CustomProgressBar CustomProgressBar) {
		super();
		progressBar = CustomProgressBar;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message content is not used. Each message refreshes the text from the bar's current
		// progress, max and formatText.
		super.handleMessage(msg);
		// 更新进度
		int progress = Math.abs(progressBar.progress);
		// clamp progress to max
		if (progress >= progressBar.max)
			progress = progressBar.max;
		int max = progressBar.max;
		// only when a format text is set
		if (progressBar.formatText != null) {
			String text = progressBar.formatText;
			// The percentage is computed as an integer, so the format must take an integer argument.
			progressBar.textView.setText(String.format(text, max > 0 ? (int) ((long) progress * 100 / max) : 0));
		} else {
			progressBar.textView.setText("");
		}
	}
}
