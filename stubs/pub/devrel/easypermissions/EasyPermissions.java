// 外部库 EasyPermissions 的小型替身：按本项目的调用写成，只含这些调用用到的成员，
// 通过 Android 自身的权限接口（ContextCompat / ActivityCompat）做检查、申请和结果分发。
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

	/**
	 * 权限申请结果的回调；由申请权限的界面实现。
	 */
	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	/**
	 * 所有权限都已授予时返回 true。
	 */
	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 申请权限；host 是发起申请的 Activity，结果由它的 onRequestPermissionsResult 转回本类。
	 * 需要向用户解释时先显示 rationale，确认后再申请。
	 */
	public static void requestPermissions(Context host, String rationale, final int requestCode, final String... perms) {
		final Activity activity = (Activity) host;
		boolean showRationale = false;
		for (String perm : perms) {
			showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
		}
		if (!showRationale) {
			ActivityCompat.requestPermissions(activity, perms, requestCode);
			return;
		}
		new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(activity, perms, requestCode);
					}
				}).show();
	}

	/**
	 * 把系统返回的结果分成已授予、被拒绝两组，通知每个实现了 PermissionCallbacks 的接收者。
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object receiver : receivers) {
			if (!(receiver instanceof PermissionCallbacks)) {
				continue;
			}
			PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
			if (!granted.isEmpty()) {
				callbacks.onPermissionsGranted(requestCode, granted);
			}
			if (!denied.isEmpty()) {
				callbacks.onPermissionsDenied(requestCode, denied);
			}
		}
	}
}
