/*
 * Runs the main screen after login. It asks the server in the background for the user's product
 * menu and builds one tab per product in a bottom bar. It creates each product's content view in a
 * ViewFlipper only the first time its tab is chosen. Tab selection, the unread badges and the
 * header title all index the shared productVO, and initUI, which fills the bar they rely on, runs
 * only after that query returns at least one menu. The header buttons open a company picker and a
 * settings popup, whose items show the version, check for updates, change the password or log out,
 * each doing its server call in an AsyncTask.
 */
package hd.merp.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hd.itf.muap.pub.ICoConstant;
import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.HuaWeiPushTool;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.v4.WebLinearLayout;
import hd.muap.ui.pub.BaseActivity;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.ITitleClickListener;
import hd.muap.ui.view.SearchDialog;
import hd.vo.muap.pub.CheckVersionVO;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.MsgCountVO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		ITitleClickListener,EasyPermissions.PermissionCallbacks {
	/**
	 * Rebound each time onBoChangePWD inflates its dialog; the positive button's listener reads
	 * them when it is pressed.
	 */
	private EditText oldpwd;
	private EditText newpwd;
	private EditText newpwd2;
	/**
	 * Copy of the new password, taken on the UI thread so the background task can post it without
	 * reading the EditText.
	 */
	private String newpwd_str;

	/**
	 * Decoded as the fallback image file when a picture result arrives with no Intent data.
	 */
	public String photoPath;
	/**
	 * Index of the tab last shown by setCurrentTab; the web-view helpers treat -1 as no selection.
	 */
	private int selectIndex;
	/**
	 * Base64 form of the latest picked or taken photo; the upload task reads it on its background
	 * thread.
	 */
	String photoBase64Str = null;
	Button puorderBtn = null;
	MOrgVO selectedCorpVO = null;
	/**
	 * Progress dialog shared by the background tasks: each task stores its own here in
	 * onPreExecute and dismisses the stored one in onPostExecute.
	 */
	Dialog vPD = null;
	/**
	 * Its menu array order defines the tab indexes used by initUI, setCurrentTab and
	 * updateProductMsgCount.
	 */
	private MenuListVO productVO = null;
	/**
	 * Content views keyed by menu code, filled by setCurrentTab so that each product's view is
	 * built once and then reused.
	 */
	HashMap<String, View> productviewMap = new HashMap<String, View>();
	LinearLayout productbar = null;
	ProductTabContentFactory tabContentFactory = new ProductTabContentFactory(
			this);
	/**
	 * Assigned in createContentView; it gains one child per product visited, in visit order.
	 */
	ViewFlipper viewFlipper = null;
	SearchDialog d = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		BillTools.initSystemBar(this, R.color.theme_color);
		initBaseUI();
		// Only starts the product query; the tabs are built later, in its onPostExecute.
		initProduct();
		// Connects the push client before asking it for a token.
		HuaWeiPushTool.connect(this);
		HuaWeiPushTool.getToken();
	}

	protected void initProduct() {
		// The result string is "S" on success and otherwise a message to show as a toast.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// In offline mode no progress dialog is shown, which is why onPostExecute checks
				// vPD for null.
				if (!ClientEnvironment.getInstance().isOffline()){
					vPD = PubTools.show(MainActivity.this, "", "正在加载产品列表", true, false);
			}}

			@Override
			protected String doInBackground(Void... params) {
				String result="";
				try {
					productVO = (MenuListVO) HttpClientUtil.post(null, "PRODUCT", "QUERY");
					// A null reply or an empty menu array counts as no permission, so initUI never
					// runs with zero products.
					if (productVO == null || productVO.getMenuVOs() == null || productVO.getMenuVOs().length == 0) {
						result = "用户没有产品权限！";
					} else {
						result = "S";
					}

				} catch (Exception e) {
					Log.e("co", e.toString());
					result = PubTools.dealException(e);
				}
				return result;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (vPD!=null) {
					vPD.dismiss();
				}
				if (result.equals("S")) {
					initUI();
				} else {
					ToastUtil.showToast(MainActivity.this, result);
				}
			}
		}.execute();

	}

	/**
	 * For each menu code X it preloads <url>/appimg/X.png and X_S.png into Glide's disk cache, the
	 * same two files setCurrentTab shows for an unselected and a selected tab.
	 */
	protected void cacheProductImages() {
		for (int i=0;i<productVO.getMenuVOs().length;i++) {
			String urlString = ClientEnvironment.getInstance().getUrl()+"/appimg/"+productVO.getMenuVOs()[i].getMenucode()+".png";
			String urlString_S = ClientEnvironment.getInstance().getUrl()+"/appimg/"+productVO.getMenuVOs()[i].getMenucode()+"_S.png";
			Glide.with(this).load(urlString).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
			Glide.with(this).load(urlString_S).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
		}
	}

	/**
	 * Builds one tab per menu entry; the icon, title and badge of each tab all use this activity
	 * as click listener, and onClick maps the clicked view back to its tab index.
	 */
	protected void initUI() {
		productbar = (LinearLayout) findViewById(R.id.productbar);
		for (int i = 0; i < productVO.getMenuVOs().length; i++) {
			View view = getLayoutInflater().inflate(R.layout.home_tab, null);
			// Width 0 with weight 1 gives every tab an equal share of the bar.
			view.setLayoutParams(new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			View image = view.findViewById(R.id.icon);
			image.setOnClickListener(this);
			TextView text = (TextView) view.findViewById(R.id.title);
			text.setText(productVO.getMenuVOs()[i].getMenuname());
			text.setTag("" + i);
			text.setOnClickListener(this);
			TextView tabUnread = (TextView) view.findViewById(R.id.tabUnread);
			tabUnread.setOnClickListener(this);
			// The first tab starts highlighted, matching the setCurrentTab(0) call below.
			if (i == 0)
			{
				text.setTextColor(getResources().getColor(R.color.theme_color));
			}

			productbar.addView(view);
		}
		// A single product needs no tab bar, so the bar is hidden.
		if (productVO.getMenuVOs().length == 1) {
			productbar.setVisibility(View.GONE);
		} else {
			productbar.setVisibility(View.VISIBLE);
		}
		// The tabs must already be in productbar here, because both setCurrentTab and
		// updateProductMsgCount walk its children; op 1 only refreshes the badges.
		setCurrentTab(0);
		updateProductMsgCount(1);
		checkUpdate();
	}

	protected boolean isDownDB() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Finds the tab whose title, icon or badge is the clicked view, compared by identity; only
		// the tab views from initUI use this listener.
		int index = -1;
		int count = productbar.getChildCount();
		for (int i = 0; i < count; i++) {
			View titleView = productbar.getChildAt(i).findViewById(R.id.title);
			View iconView = productbar.getChildAt(i).findViewById(R.id.icon);
			View tabUnreadView = productbar.getChildAt(i).findViewById(R.id.tabUnread);
			if (v == titleView || v == iconView || v == tabUnreadView ) {
				index = i;
				break;
			}
		}
		setCurrentTab(index);
	}

	/**
	 * Handles a taken or chosen picture first, then refreshes message counts after any returning
	 * activity, whatever its request code.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == ICoConstant.TAKE_PICTURE || requestCode == ICoConstant.CHOOSE_PICTURE) && resultCode == Activity.RESULT_OK) {
			// Request code 5 only shows the bitmap in the header and keeps its Base64 form; any
			// other accepted code uploads the image.
			if (requestCode == 5) {

				Bitmap bitmap;
				String filepath = photoPath;
				// With Intent data the bitmap comes from its "data" extra; without it, the file at
				// photoPath is decoded.
				if (data != null) {
					bitmap = (Bitmap) data.getExtras().get("data");
				} else {
					bitmap = BitmapFactory.decodeFile(filepath);
				}
				ImageView photoView = (ImageView) findViewById(R.id.header);
				photoView.setImageBitmap(bitmap);
				photoBase64Str = PubTools.bitmap2Base(bitmap);
			} else {
				try {
					String filepath = photoPath;
					if (data != null) {
						Uri imgUri = data.getData();
						// The chosen image's Uri is turned into a file path before it is decoded.
						photoBase64Str = PubTools.bitmap2Base(BitmapFactory.decodeFile(PubTools.getRealPathFromUri(this, imgUri)));
					} else {
						photoBase64Str = PubTools.bitmap2Base(BitmapFactory
								.decodeFile(filepath));
					}
				} catch (Exception e) {
					ToastUtil.showToast(this, PubTools.dealException(e));
					// A decoding failure shows a toast and returns, which also skips the
					// message-count refresh below.
					return;
				}

				new AsyncTask<Void, Void, String>() {

					@Override
					protected void onPreExecute() {
						vPD = PubTools.show(MainActivity.this, "", "正在上传",
								true, false);
					}

					@Override
					protected String doInBackground(Void[] params) {
						String result = "";
						try {
							HttpClientUtil.post(photoBase64Str, "USER",
									"UPLOADIMG");
							result = "S";
						} catch (Exception e) {
							result = PubTools.dealException(e);
						}
						return result;
					}

					@Override
					protected void onPostExecute(String result) {
						vPD.dismiss();
						if ("S".equals(result)) {
							// After a successful upload the avatar is loaded from
							// <url>/upload/user/<userID>.jpg with both Glide caches skipped, so
							// the new image shows rather than a cached older one.
							String filename = ClientEnvironment.getInstance()
									.getUserID() + ".jpg";
							String img_url = ClientEnvironment.getInstance()
									.getUrl()
									+ "/upload/user/"
									+ filename;
							ImageView photoView = (ImageView) findViewById(R.id.header);
							Glide.with(getBaseContext()).load(img_url)
									.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
									.into(photoView);

						} else {
							ToastUtil.showToast(MainActivity.this, result);
						}
					}
				}.execute();
			}
		}

		// Fetches the message counts into PubTools, then op 0 refreshes the product views as well
		// as the badges.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void[] params) {
				String result = "";
				try {
					MsgCountVO msgCountVO = (MsgCountVO) HttpClientUtil.post(null, "USER", "MSGCOUNT");
					PubTools.setMsgCountVO(msgCountVO);
					result = "S";
				} catch (Exception e) {
					result = PubTools.dealException(e);
				}
				return result;
			}
			@Override
			protected void onPostExecute(String result) {
				if ("S".equals(result)) {
					updateProductMsgCount(0);
				} else {
					ToastUtil.showToast(getApplicationContext(), result);
				}

			}
		}.execute();
	}

	@Override
	protected View createContentView() throws Exception {
		// This flipper becomes the screen's content, and setCurrentTab adds the product views to
		// it.
		viewFlipper = new ViewFlipper(this);
		return viewFlipper;
	}

	@Override
	protected int getContentViewID() {
		return R.layout.main_base_activity;
	}

	// 初始化搜索视图
	protected void initCorpSearchView() {
		// 初始化所有的公司
		MOrgVO[] corpVOs = ClientEnvironment.getInstance().getOrgVOs();
		// Each entry holds pk, code, name and a showvalue of code and name joined by a space, e.g.
		// code "01" and name "Main" give "01 Main".
		List<HashMap<String, String>> listmap = new ArrayList<>();
		for (int i = 0; i < corpVOs.length; i++) {
			HashMap<String, String> map = new HashMap<>();
			map.put("pk", corpVOs[i].getPk_org());
			map.put("showvalue", corpVOs[i].getCode() + " " + corpVOs[i].getName());
			map.put("code", corpVOs[i].getCode());
			map.put("name", corpVOs[i].getName());
			listmap.add(map);
		}
		// The company currently in ClientEnvironment is passed as the preselected entry.
		selectedCorpVO = ClientEnvironment.getInstance().getOrgVO();
		MDefDocVO docVO = new MDefDocVO();
		// 选择的公司
		docVO.setPk(selectedCorpVO.getPk_org());
		docVO.setShowvalue(selectedCorpVO.getCode() + " " + selectedCorpVO.getName());
		docVO.setCode(selectedCorpVO.getCode());
		docVO.setName(selectedCorpVO.getName());

		// Built once here and shown later from the header's left button.
		d = new SearchDialog(this,
				R.style.MyDialog2);

		d.setTitle("选择公司");
		d.initSearchView(listmap, new MDefDocVO[] { docVO });
		d.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int whichButton) {
						// Nothing changes when the dialog has no selection.
						MDefDocVO docVO = d.getSelectDocVO();
						if (docVO != null) {

							selectedCorpVO = new MOrgVO();
							selectedCorpVO.setPk_org(docVO.getPk());
							selectedCorpVO.setCode(docVO.getCode());
							selectedCorpVO.setName(docVO.getName());
							ClientEnvironment.getInstance().setOrgVO(
									selectedCorpVO);
							ClientEnvironment.getInstance().setPk_org(
									selectedCorpVO.getPk_org());
							// The chosen company's pk is saved under CORP_PK; commit writes it
							// synchronously.
							getSharedPref().edit()
									.putString("CORP_PK",
											selectedCorpVO.getPk_org())
									.commit();
							// Only tab 0 shows the company name in the header, so the title is
							// refreshed only while that tab is selected.
							if (selectIndex == 0) {
								getHeaderView().setTitle(
										ClientEnvironment.getInstance()
												.getOrgVO().getName());
							}
						}
					}
				});
		d.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

	}

	@Override
	protected void setTopView() throws Exception {

		String accountname = ClientEnvironment.getInstance().getAccount()
				.getAccountname();
		// Offline, the title is the offline label, a dash and the account name; online, it is the
		// current company's name.
		if (ClientEnvironment.getInstance().isOffline()) {
			getHeaderView()
					.setTitle(
							getResources().getString(R.string.app_main_off)
									+ "-" + accountname);
		} else {
			getHeaderView().setTitle(
					ClientEnvironment.getInstance().getOrgVO().getName());
		}
		// 初始化搜索视图
		initCorpSearchView();
		getHeaderView()
				.setLeftButton(
						new int[] { R.drawable.tran_top_btn,
								R.drawable.tran_top_btn },
						getResources().getString(R.string.chgcorp),
						new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MOrgVO[] corpVOs = ClientEnvironment.getInstance()
								.getOrgVOs();
						// With no companies the picker is not opened.
						if (corpVOs == null || corpVOs.length == 0) {
							return;
						}
						String[] items = new String[corpVOs.length];
						for (int i = 0; i < items.length; i++) {
							items[i] = corpVOs[i].getCode()
									+ " " + corpVOs[i].getName();
							if (corpVOs[i].getPk_org().equals(
									ClientEnvironment.getInstance()
											.getPk_org())) {

							}
						}
						// Shows the dialog prebuilt by initCorpSearchView.
						d.show();
					}
				}, R.drawable.btn_bg);
		getHeaderView().setRightButton(new int[] { R.drawable.tran_top_btn, R.drawable.tran_top_btn },
				getResources().getString(R.string.setting), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBoSetting();
					}
				}, R.drawable.btn_bg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of closing; returning true consumes the key, and only
		// the confirm button calls finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// defining system alertdialog
			AlertDialog.Builder xDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
			xDialog.setTitle("提示");
			xDialog.setMessage("确认退出系统吗？");
			xDialog.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			xDialog.setNegativeButton("取消", null);
			xDialog.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击显示/收起产品列表
	 */
	@Override
	public void onTitleClick(View v) {
		// Toggles the product bar between visible and gone.
		View view = findViewById(R.id.productbar);
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
		
		String text = ((TextView) v).getText().toString();
		if (text.contains("\ufe3f")) {
			text = text.replace("\ufe3f", "\ufe40");
		}else if (text.contains("\ufe40"))
		{
			text = text.replace("\ufe40", "\ufe3f");
		}
		else {
			text = text+"\ufe3f";
		}
		((TextView) v).setText(text);
	}

	private void onBoSetting() {

		// MorePopu shows itself in its constructor, anchored under the header; its four menu items
		// are then routed to its onClick.
		RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.main_setting_popu, null);
		MorePopu settingpopu = new MorePopu(view, getHeaderView(), this);

		View btnVersion = view.findViewById(R.id.action_version);
		btnVersion.setOnClickListener(settingpopu);

		View scan = view.findViewById(R.id.action_checkupdate);
		scan.setOnClickListener(settingpopu);

		View btnChgPWD = view.findViewById(R.id.action_chgpwd);
		btnChgPWD.setOnClickListener(settingpopu);

		View btnLogout = view.findViewById(R.id.logout);
		btnLogout.setOnClickListener(settingpopu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not handled here fall through to the base class, whose answer is returned.
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == R.id.action_checkupdate) {
			checkUpdate();
		} else if (itemId == R.id.action_chgpwd) {
			onBoChangePWD();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	protected void onBoChangePWD() {
		// The three fields are replaced on every call, so the listener always reads this dialog's
		// inputs.
		View appdlgview = View.inflate(this, R.layout.changepwddlg, null);
		oldpwd = (EditText) appdlgview.findViewById(R.id.oldpwd);
		newpwd = (EditText) appdlgview.findViewById(R.id.newpwd);
		newpwd2 = (EditText) appdlgview.findViewById(R.id.newpwd2);

		AlertDialog appdlg = new AlertDialog.Builder(this)
				.setView(appdlgview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮

							@Override
							public void onClick(DialogInterface dialog,
									int which) {// 确定按钮的响应事件
								try {
									// Sets the dialog superclass's private mShowing field through
									// reflection; forcing it to true first undoes a false left by
									// an earlier failed attempt, so a valid entry lets the dialog
									// close.
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设为true，允许对话框关闭
									field.set(dialog, true);
								} catch (Exception e1) {
									Log.e("co", e1.toString());
								}
								String hint = "";
								// The old password is checked against the one held in
								// ClientEnvironment; the checks run in order and each failure
								// overwrites hint, so the last failing check is reported, e.g. a
								// wrong old password plus two unequal new ones shows the mismatch
								// message.
								if (!ClientEnvironment
										.getInstance()
										.getUserVO()
										.getPassword()
										.equals(oldpwd.getText().toString())) {
									hint = "输入的原密码不正确";
								}
								if (newpwd.getText().toString().length() == 0
										|| newpwd2.getText().toString()
												.length() == 0) {
									hint = "输入的新密码不能为空";
								}
								if (!newpwd.getText().toString()
										.equals(newpwd2.getText().toString())) {
									hint = "两次输入的新密码不一致";
								}
								// On any failed check mShowing is set to false, so the dialog
								// stays open for correction, and the reason is shown as a toast.
								if (hint.length() > 0) {
									try {
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设为false，阻止对话框关闭
										field.set(dialog, false);
									} catch (Exception e1) {
										Log.e("co", e1.toString());
									}
									ToastUtil.showToast(MainActivity.this,
											hint);
								} else {
									newpwd_str = newpwd.getText().toString();
									new AsyncTask<Void, Void, String>() {

										@Override
										protected void onPreExecute() {
											super.onPreExecute();
											vPD = PubTools
													.show(MainActivity.this,
															"提示",
															"正在修改密码", true,
															false);
										}

										@Override
										protected String doInBackground(
												Void... params) {
											String result = "";
											try {
												// Only the user id and the new password are sent.
												MUserVO userVO = new MUserVO();
												userVO.setCuserid(ClientEnvironment
														.getInstance()
														.getUserVO()
														.getCuserid());
												userVO.setPassword(newpwd_str);
												HttpClientUtil.post(userVO,
														"USER", "UPDATE");
												result = "S";
											} catch (Exception e) {
												Log.e("co", e.toString());
												// This task reports e.toString() instead of using
												// PubTools.dealException.
												result = e.toString();
											}
											return result;
										}

										@Override
										protected void onPostExecute(
												String result) {
											super.onPostExecute(result);
											vPD.dismiss();
											if (result.equals("S")) {
												Toast.makeText(
														MainActivity.this,
														"修改成功",
														Toast.LENGTH_LONG)
														.show();
											} else {
												Toast.makeText(
														MainActivity.this,
														result,
														Toast.LENGTH_LONG)
														.show();
											}
										}

									}.execute();

								}
							}

						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加取消按钮

					@Override
					public void onClick(DialogInterface dialog, int which) {// 取消按钮的响应事件
						// Cancel also resets mShowing to true, so it closes the dialog even after
						// a failed validation.
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，允许对话框关闭
							field.set(dialog, true);
						} catch (Exception e) {
							Log.e("co", e.toString());
						}
					}
				}).create();
		appdlg.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionbar_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Popup for the settings menu; it shows itself as soon as it is constructed, and each click
	 * runs one action and then dismisses it.
	 */
	class MorePopu extends PopupWindow implements View.OnClickListener {

		public MorePopu(RelativeLayout relativeLayout, View anchor,
				Context context) {
			super(relativeLayout, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);

			// A background drawable is set together with outside-touchable so that a touch outside
			// the popup closes it.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(true);
			this.update();
			this.showAsDropDown(anchor, anchor.getWidth() - this.getWidth(),
					0);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.action_version) {
				checkVersion();
			} else if (v.getId() == R.id.action_checkupdate) {
				checkUpdate();
			} else if (v.getId() == R.id.action_chgpwd) {
				onBoChangePWD();
			} else if (v.getId() == R.id.logout) {
				onBoLogout();
			}
			// Every click closes the popup, including after it starts a dialog or background task.
			dismiss();
		}
	}

	protected void checkUpdate() {
		// The installed versionCode is sent so the server can decide whether a newer build exists.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getApplication().getApplicationContext()
					.getPackageManager()
					.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final int localVersion = packageInfo.versionCode;
		// Dots become underscores, so a package "a.b.c" is sent as device type "ANDROID_a_b_c".
		final String pkg = getPackageName().replace(".", "_");
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... arg0) {
				String result = "";
				try {
					CheckVersionVO versionVO = new CheckVersionVO();
					versionVO.setDevtype("ANDROID_" + pkg);
					versionVO.setVersioncode(localVersion + "");
					// The check goes to a fixed service address, not to the URL from
					// ClientEnvironment.
					CheckVersionVO vo = (CheckVersionVO) HttpClientUtil
							.post("http://update.example:8095/service/~muap/hd.muap.pub.internet.MobileService",
									versionVO, "APP", "CHECKVERSION");
					// A null reply means no update; otherwise the result is "S/" followed by the
					// download URL.
					if (vo == null) {
						result = "F";
					} else {
						result = "S/" + vo.getDownurl();
					}
				} catch (Exception e) {
					result = PubTools.dealException(e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// substring(2) strips the "S/" prefix; "F" and error messages show nothing.
				if (result.startsWith("S")) {
					showUpdateDialog(result.substring(2));
				}
			}

		}.execute();
	}

	private void showUpdateDialog(final String urlstr) {
		AlertDialog.Builder xDialog = new AlertDialog.Builder(this,android.R.style.Theme_Material_Light_Dialog_Alert);
		// Not cancelable, so the user must choose download or cancel.
		xDialog.setCancelable(false);
		xDialog.setTitle("发现新版本， 点击下载更新！");
		xDialog.setPositiveButton("下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The DownApk service receives the download URL in the "url" extra.
				Intent intent = new Intent(MainActivity.this, DownApk.class);
				intent.putExtra("url", urlstr);
				startService(intent);
			}
		});
		xDialog.setNegativeButton("取消", null);
		xDialog.create().show();
	}

	private void onBoLogout() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				vPD = PubTools.show(MainActivity.this, "提示", "正在注销",
						true, false);
			}

			@Override
			protected String doInBackground(Void[] params) {
				String result = "";
				try {
					MUserVO userVO = new MUserVO();
					// The logout request carries the user's id and code.
					userVO.setCuserid(ClientEnvironment.getInstance()
							.getUserVO().getCuserid());
					userVO.setUsercode(ClientEnvironment.getInstance()
							.getUserVO().getUsercode());
					HttpClientUtil.post(userVO, "USER",
							"LOGOUT");
					result = "S";
				} catch (Exception e) {
					result = PubTools.dealException(e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				vPD.dismiss();
				// A failed logout only shows a toast; the screen still closes and the login screen
				// opens.
				if (!result.equals("S")) {
					Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT)
							.show();
				}
				finish();
				Intent loginIntent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(loginIntent);
			}
		}.execute();
	}

	private void checkVersion() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getApplication().getApplicationContext()
					.getPackageManager()
					.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The title shows the installed versionName and versionCode.
		String title = "当前版本：" + packageInfo.versionName + " 编号："
				+ packageInfo.versionCode;
		AlertDialog appdlg = new AlertDialog.Builder(this)
				.setTitle(title)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		appdlg.show();
	}

	private void logoutWebView() {
		// For the selected product, when its uistyle starts with "WEB", the first child of its
		// cached content layout is taken as the web layout and logged out.
		if (selectIndex != -1) {
			MenuVO menuVO = productVO.getMenuVOs()[selectIndex];
			if (menuVO.getUistyle() != null
					&& menuVO.getUistyle().startsWith("WEB")) {
				WebLinearLayout view = (WebLinearLayout) ((LinearLayout) productviewMap.get(menuVO.getMenucode()))
						.getChildAt(0);
				if (view != null) {
					view.logout();
				}
			}
		}
	}

	private void reloadWebView(int index) {
		// Reloads the web layout of the product at index, not at selectIndex; either one being -1
		// skips the reload.
		if (selectIndex == -1 || index == -1) {
			return;
		}
		MenuVO menuVO = productVO.getMenuVOs()[index];
		if (menuVO.getUistyle() != null
				&& menuVO.getUistyle().startsWith("WEB")) {
			WebLinearLayout view = (WebLinearLayout) ((LinearLayout) productviewMap.get(menuVO.getMenucode()))
					.getChildAt(0);
			if (view != null) {
				view.reload();
			}
		}
	}

	private void setCurrentTab(int index) {
		// A menu code starting with "MALL" hides the top title bar; other products show it, with
		// the company name on tab 0 and the menu name on the rest.
		if (productVO.getMenuVOs()[index].getMenucode().startsWith("MALL")) {
			findViewById(R.id.top_title).setVisibility(View.GONE);
		} else {
			findViewById(R.id.top_title).setVisibility(View.VISIBLE);
			if (index == 0) {
				getHeaderView().setTitle(
						ClientEnvironment.getInstance().getOrgVO().getName());
			} else {
				getHeaderView().setTitle(
						productVO.getMenuVOs()[index].getMenuname());
			}
		}
		// The product's view is created and added to the flipper only on the first visit.
		if (!productviewMap.containsKey(productVO.getMenuVOs()[index].getMenucode())) {
			View tabView = tabContentFactory.createTabContent(productVO.getMenuVOs()[index]);
			viewFlipper.addView(tabView);
			productviewMap.put(productVO.getMenuVOs()[index].getMenucode(), tabView);
		}
		// Flipper children follow visit order, not tab order, so the child is found by identity:
		// visiting tab 2 and then tab 0 puts tab 2's view at child 0.
		viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(productviewMap.get(productVO.getMenuVOs()[index].getMenucode())));
		for (int i = 0; i < productbar.getChildCount(); i++) {
			TextView text = (TextView) productbar.getChildAt(i).findViewById(R.id.title);
			ImageView image = (ImageView) productbar.getChildAt(i).findViewById(R.id.icon);
			String filename = "";
			// The selected tab gets the theme color and icon X_S.png, the others gray and X.png;
			// disk caching is off so the icons are fetched again.
			if (i != index) {
				text.setTextColor(Color.GRAY);
				filename = productVO.getMenuVOs()[i].getMenucode()+".png";
			} else {
				text.setTextColor(getResources().getColor(R.color.theme_color));
				filename = productVO.getMenuVOs()[i].getMenucode()+"_S.png";
			}
			String urlString = ClientEnvironment.getInstance().getUrl()+"/appimg/"+filename;
			Glide.with(this).load(urlString).diskCacheStrategy(DiskCacheStrategy.NONE).into(image);
		}
		// Updated last, after the views for this index have been set up.
		selectIndex = index;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to EasyPermissions, which reports back through the two callbacks
		// below.
		EasyPermissions.onRequestPermissionsResult(
				requestCode,
				permissions,
				grantResults,
				this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
	}

	@Override
	public void finish() {
		// Clears the "download" cache before closing; a failure is only shown as a toast and the
		// activity still finishes.
		try {
			PubTools.clearCache("download");
		} catch (Exception e) {
			ToastUtil.showToast(MainActivity.this, PubTools.dealException(e));
		}
		super.finish();
	}

	@Override
	protected void onPause() {
		try{
			// The same cleanup runs whenever the screen is paused.
			PubTools.clearCache("download");
		} catch (Exception e) {
			ToastUtil.showToast(MainActivity.this, PubTools.dealException(e));
		}
		super.onPause();
	}
	// 更新产品的消息数量
	protected void updateProductMsgCount(int op) {
		// Assumes productbar's children line up one to one with the menu array, as initUI adds
		// them.
		for (int i = 0; i < productVO.getMenuVOs().length; i++) {
			TextView tabUnread = (TextView) productbar.getChildAt(i).findViewById(R.id.tabUnread);
			int count = 0;
			// The "HMH2" tab takes its count from the fetched message-count object, or 0 before
			// one exists; every other tab asks PubTools by its menu code.
			if (productVO.getMenuVOs()[i].getMenucode().equals("HMH2")) {
				if (PubTools.getMsgCountVO() == null) {
					count = 0;
				}else {
					count = PubTools.getMsgCountVO().getMsgcount();
				}
			}else {
				count = PubTools.getMsgCount(productVO.getMenuVOs()[i].getMenucode());
			}
			// op 0 also refreshes each visited product's content, except "HMH8" and "HMH9"; op 1
			// updates only the badges.
			if (op == 0 && !productVO.getMenuVOs()[i].getMenucode().equals("HMH8") && !productVO.getMenuVOs()[i].getMenucode().equals("HMH9")) {
				// 单据、消息更新
				if (productVO.getMenuVOs()[i].getMenucode().equals("HMH2"))
				{
					// 查询消息
					LinearLayout view = (LinearLayout) productviewMap.get(productVO.getMenuVOs()[i].getMenucode());
					if (view != null) {
						// The first child of the "HMH2" layout is taken as a MessageView and its
						// list is queried again; a failure only shows a toast.
						MessageView messageView = (MessageView) view.getChildAt(0);
						try {
							messageView.updateListData();
						} catch (Exception e) {
							ToastUtil.showToast(this, PubTools.dealException(e));
						}
					}
				}
				else {
					// 产品菜单
					View view = productviewMap.get(productVO.getMenuVOs()[i].getMenucode());
					if (view != null) {
						View v1 = ((LinearLayout)view).getChildAt(0);
						// For a business-plan view, every module grid's adapter is told its data
						// changed so the grid redraws.
						if (v1 != null && v1 instanceof ERPBusinessPlanView){
							ERPBusinessPlanView erpBusinessPlanView = (ERPBusinessPlanView) v1;
							String[] keys = erpBusinessPlanView.moduleviewMap.keySet().toArray(new String[0]);
							for (int k=0;k<keys.length;k++) {
								GridView gridView = (GridView) erpBusinessPlanView.moduleviewMap.get(keys[k])
										.findViewById(R.id.homepage_gridview);
								((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
							}
						}

					}
				}
			}
			if (count > 0) {
				// 显示图标
				if (count > 99) {
					tabUnread.setText("99+");
				} else {
					tabUnread.setText(count+"");
				}
				tabUnread.setVisibility(View.VISIBLE);
			} else {
				tabUnread.setVisibility(View.GONE);
			}
		}
		// The app icon badge is updated once, after every tab's badge.
		PubTools.updateAppBadge(getApplication().getPackageName(), this);
	}
}
