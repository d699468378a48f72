/*
 * Runs MainApplication's startup unchanged as this app's Application class.
 */
package hd.merp.mobileapp;

import hd.muap.ui.pub.MainApplication;

public class MobileApplication extends MainApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
