package hd.merp.mobileapp;

import hd.muap.ui.bill.v4.BaseFragmentActivity;

/**
 * 考勤菜单（单据类型 HM01）：按单据菜单宿主打开
 */
public class AttendanceActivity extends BaseFragmentActivity {
}
