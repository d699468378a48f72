// 外部库 afinal 中 core.AsyncTask 的小型替身：按本项目（HomePageAdapter、FinalBitmap）的用法写成，
// 在后台线程执行 doInBackground，再把结果交回主线程的 onPostExecute；可 cancel / isCancelled。
package net.tsz.afinal.core;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncTask<Params, Progress, Result> {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled;
	private Thread worker;

	protected abstract Result doInBackground(Params... params);

	/**
	 * 在主线程收到后台结果；任务被取消时也会调用，由实现者用 isCancelled() 判断。
	 */
	protected void onPostExecute(Result result) {
	}

	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		worker.start();
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		boolean wasCancelled = cancelled;
		cancelled = true;
		if (mayInterruptIfRunning && worker != null) {
			worker.interrupt();
		}
		return !wasCancelled;
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
