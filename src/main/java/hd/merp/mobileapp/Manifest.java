/*
 * Custom permission names used by the app, kept as string constants.
 */
package hd.merp.mobileapp;

public final class Manifest {

	public static final class permission {

		public static final String JPUSH_MESSAGE = "hd.merp.mobileapp.permission.JPUSH_MESSAGE";
		public static final String PROCESS_PUSH_MSG = "hd.merp.mobileapp.permission.PROCESS_PUSH_MSG";
	}
}
