/*
 * Shows the attachments of one bill folder, fetched from the server, and lets the user open
 * subfolders, preview, download, delete and upload files. Loading, preview, upload and server-side
 * actions each run in an AsyncTask: the server call happens in the background, and the UI thread
 * then updates the list or shows a toast. A row tap stores the row in attVO and currentRow.
 * showPopuMenu then fills the parallel btns and actions arrays, and the dialog callbacks,
 * onBoDelete and doAction read them by index, so the menu must be built before any action runs.
 * Going back posts VIEWDELETE for the folder before the screen closes.
 */
package hd.muap.ui.bill;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import hd.itf.muap.pub.IBillStatus;
import hd.itf.muap.pub.IRequestCode;
import hd.merp.muap.R;
import hd.muap.pub.adapter.FileAdapter;
import hd.muap.pub.tools.FileChooseUtil;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity2;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.AttachmentListVO;
import hd.vo.muap.pub.AttachmentVO;
import hd.vo.muap.pub.ButtonListVO;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class FileManageActivity extends BaseActivity2 {
	android.widget.ListView listView = null;
	protected ArrayList<Serializable> list = null;
	/**
	 * The folder this screen shows, taken from the "ATVO" extra. It is the query key for initFile,
	 * the target folder for upload and the object sent with VIEWDELETE on back.
	 */
	AttachmentVO pAttVO = null;
	/**
	 * The row last tapped or long-pressed, read later by preview, download and the server actions.
	 */
	AttachmentVO attVO = null;
	private MorePopu morepopu = null;
	/**
	 * With "Y", a button code without a tab prefix is treated as belonging to the "file" tab in
	 * constructDefButton.
	 */
	private String maintable = "Y";
	protected Dialog mpDialog, vPD;
	/**
	 * btns holds menu labels and actions the matching action codes at the same index; showPopuMenu
	 * filters both together so the indexes stay aligned.
	 */
	protected String[] btns = null;
	protected String[] actions = null;
	/**
	 * Index of the selected row, or -1 after a delete; doAction uses it to remove the deleted row
	 * from the list.
	 */
	protected int currentRow = -1;
	protected FileAdapter fileadapter=null;
	protected ButtonListVO btnListVO;
	private int billstatus = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseUI();
		
		TextView temptv = (TextView) findViewById(R.id.tv_title);
		temptv.setText(R.string.file);

		listView = (android.widget.ListView) findViewById(R.id.filelistView);
		// Button permissions and bill status come from the caller's extras; the status falls back
		// to -1 when the extra is absent.
		btnListVO = (ButtonListVO) getIntent().getExtras().getSerializable("btnListVO");
		billstatus = getIntent().getExtras().getInt("billstatus", -1);
		findViewById(R.id.img_title_more).setVisibility(View.VISIBLE);
		
		if(getIntent() != null) {
			pAttVO = (AttachmentVO) getIntent().getExtras().getSerializable("ATVO");
		}

		// A tap on a directory opens it as a new screen, and a tap on a file opens the action menu
		// for it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				currentRow = position;
				attVO = (AttachmentVO) parent.getItemAtPosition(position);
				if(attVO.getIsdirectory()) {
					onBoFile(attVO);
				} else {
					try {
						showPopuMenu();
					} catch(Exception e) {
						ToastUtil.showToast(FileManageActivity.this, e.toString());
					}
				}
			}
		});

		// A long press opens the action menu for any row, directories included; returning true
		// consumes the event so the normal click does not also fire.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					currentRow = position;
					attVO = (AttachmentVO) parent.getItemAtPosition(position);
					showPopuMenu();
				} catch (Exception e) {
					ToastUtil.showToast(FileManageActivity.this, e.toString());
				}
				return true;
			}
		});

		// The popup and its custom buttons are built before the first load, and the list is filled
		// later when initFile's task finishes.
		initMorePopuView();
		initFile(pAttVO);
	}

	@Override
	protected void initEventListener() throws Exception {
		super.initEventListener();
		
		findViewById(R.id.img_title_more).setOnClickListener(this);
	}

	@Override
	protected View createContentView() throws Exception {
		return inflater.inflate(R.layout.filemanage, null);
	}
	
	/**
	 * The server is first sent a VIEW request for the file. Only if that returns without error is
	 * a viewer opened, with a new AttachmentVO carrying only the filename, fileroot and url. A
	 * "pdf" postfix, matched case-insensitively, selects PDFWebViewActivity; any other postfix
	 * selects FileWebViewActivity.
	 */
	protected void onBoView(final AttachmentVO attVO) {
		mpDialog = PubTools.show(this, "", "正在预览附件", true, false);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String res = null;
				try {
					HttpClientUtil.post(attVO, "FILE", "VIEW");
					res = "S";
				} catch(Exception e) {
					res = PubTools.dealException(e);
				}
				return res;
			}
			
			@Override
			protected void onPostExecute(String result) {
				mpDialog.dismiss();
				if(!"S".equals(result)) {
					ToastUtil.showToast(FileManageActivity.this, result.toString());
				} else {
					Intent intent = new Intent();
					AttachmentVO attVO2 = new AttachmentVO();
					attVO2.setFilename(attVO.getFilename());
					attVO2.setFileroot(attVO.getFileroot());
					attVO2.setUrl(attVO.getUrl());
					intent.setClass(FileManageActivity.this, "pdf".equalsIgnoreCase(attVO.getPostfix()) ? PDFWebViewActivity.class : FileWebViewActivity.class);
					intent.putExtra("ATTVO", attVO2);
					intent.putExtra("btnListVO", btnListVO);
					startActivity(intent);
				}
			}
		}.execute();
	}

	/**
	 * Queries the folder's contents. A String result is an error text from dealException and is
	 * shown as a toast. A null result shows "no attachments" and leaves the list as it was.
	 * Otherwise the list contents are replaced with the returned attachments and a new FileAdapter
	 * is set on the ListView.
	 */
	protected void initFile(final AttachmentVO attVO) {
		mpDialog = PubTools.show(this, "", "正在加载附件", true, false);
		new AsyncTask<Void, Void, Serializable>() {
			@Override
			protected Serializable doInBackground(Void... params) {
				Serializable res = null;
				try {
					res = (Serializable) HttpClientUtil.post(attVO, "FILE", "QUERY");
				} catch(Exception e) {
					res = PubTools.dealException(e);
				}
				return res;
			}
			
			@Override
			protected void onPostExecute(Serializable result) {
				mpDialog.dismiss();
				if(result != null && result instanceof String) {
					ToastUtil.showToast(FileManageActivity.this, result.toString());
				} else {
					if(result == null) {
						ToastUtil.showToast(FileManageActivity.this, "没有附件");
					}
					else {
						AttachmentListVO attachmentListVO = (AttachmentListVO) result;
						if (attachmentListVO != null
								&& attachmentListVO.getAttachmentVOs() != null) {
							getListData().clear();
							getListData().addAll(Arrays.asList(attachmentListVO.getAttachmentVOs()));
						}
						fileadapter = new FileAdapter(
								FileManageActivity.this, list);
						listView.setAdapter(fileadapter);
					}
				}
			}
		}.execute();
	}

	/**
	 * Opens a new instance of this activity for the subfolder and passes on the button list and
	 * bill status, so each folder level gets its own back-stack entry.
	 */
	protected void onBoFile(AttachmentVO attVO) {
		Intent intent = new Intent();
		intent.setClass(FileManageActivity.this, FileManageActivity.class);
		intent.putExtra("ATVO", attVO);
		intent.putExtra("btnListVO", btnListVO);
		intent.putExtra("billstatus", billstatus);
		FileManageActivity.this.startActivity(intent);
	}

	/**
	 * 自定义按钮
	 */
	public void mybtuonClickexcel(String visitUrl, String PackageName, String ClassName) 
	{
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setAction("android.intent.action.VIEW");
		it.setClassName(PackageName, ClassName);
		it.setData(Uri.parse(visitUrl));
		startActivity(it);
	}
	
	@Override
	protected void onBoBack() {
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				try {
					HttpClientUtil.post(pAttVO, "FILE", "VIEWDELETE");
				} catch (Exception e) { }
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				FileManageActivity.this.finish();
			}
		}.execute();
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
			case R.id.img_title_more:// 右按钮
				onBoMore();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 右按钮响应方法
	 */
	protected void onBoMore() {
		// When constructDefButton found exactly one custom button, its code is stored as the title
		// view's tag, so tapping the title runs that button directly instead of opening the popup.
		TextView v = (TextView) findViewById(R.id.img_title_more);
		if(v.getTag() != null) {
			onBoElse(v.getTag().toString(), v.getText().toString());
		} else {
			morepopu.showAtLocation(listView, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * The status parameter is used as the popup width, and the height wraps its content. Setting a
	 * background drawable is what lets outside touches dismiss a focusable PopupWindow on older
	 * platform versions.
	 */
	class MorePopu extends PopupWindow implements View.OnClickListener {
		public MorePopu(View view, View parent, final Context context, int status) {
			super(view, status, LayoutParams.WRAP_CONTENT, true);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			update();
		}
		@Override
		public void onClick(View v) {
			// The popup closes before any handling. Only a TextView that carries a tag then goes
			// on to onBoElse.
			dismiss();
			try {
				if (v instanceof TextView) {
					TextView textV = (TextView) v;
					if(v.getTag() != null) {
						onBoElse(v.getTag().toString(), textV.getText().toString());
					}
				}
			} catch (Exception e) {
				ToastUtil.showToast(FileManageActivity.this, PubTools.dealException(e));
			}
		}
	}
	private void initMorePopuView() {
		View view = getLayoutInflater().inflate(R.layout.file_more_popu, null);
		// MATCH_PARENT is passed as the width, so the popup spans the screen at the bottom.
		morepopu = new MorePopu(view, null, this, LayoutParams.MATCH_PARENT);
		constructDefButton((LinearLayout) view.findViewById(R.id.more), morepopu);
		// measure(0, 0) measures the view with unspecified size limits, so its natural size is
		// known before it is first shown.
		view.measure(0, 0);
		view.findViewById(R.id.showheadinfo).setOnClickListener(morepopu);
		view.findViewById(R.id.scan).setOnClickListener(morepopu);
		view.findViewById(R.id.send).setOnClickListener(morepopu);
	}

	/**
	 * 创建自定义按钮
	 */
	private void constructDefButton(LinearLayout moreView,
			MorePopu morepopu) {
		// 是否有按钮
		if (btnListVO == null || btnListVO.getBtnVOs() == null || btnListVO.getBtnVOs().length <= 0) 
			return;
		// count is the number of custom buttons added. btncode and btnname keep the last one
		// added, which the single-button case below needs.
		int count = 0;
		String btncode = null;
		String btnname = null;
		String curtabcode = "file";
		for (int i = 0; i < btnListVO.getBtnVOs().length; i++) {
			// Codes are split on the dot. "file.DEFUPLOAD" gives tab "file" and code "DEFUPLOAD",
			// and is kept. "head.DEFX" is skipped for its tab. "DEFX" alone gets tab "file"
			// through maintable. A code with three parts such as "a.b.c" takes "a" as its code and
			// gets no tab prefix.
			String[] btnstr = btnListVO.getBtnVOs()[i].getBtncode().split("\\.");
			
			String tabcode = null, realbtncode;
			if (btnstr.length == 2) {
				tabcode = btnstr[0];
				realbtncode = btnstr[1];
			} else {
				if ("Y".equals(maintable))
					tabcode = curtabcode;
				realbtncode = btnstr[0];
			}
			// 过滤非自定义按钮和非当前页签按钮
			if (!realbtncode.startsWith("DEF") || !curtabcode.equals(tabcode))
				continue;
			
			// 增加自定义按钮
			btncode = btnListVO.getBtnVOs()[i].getBtncode();
			btnname = btnListVO.getBtnVOs()[i].getBtnname();
			TextView defbtnview = new TextView(this);
			defbtnview.setText(btnname);
			defbtnview.setTag(btncode);
			defbtnview.setGravity(Gravity.CENTER);
			int pix = PubTools.dip2px(this, 10);
			defbtnview.setPadding(0, pix, 0, pix);

			defbtnview.setOnClickListener(morepopu);
			// A one-pixel light gray separator goes before every button except the first.
			if(count > 0) {
				TextView grayline = new TextView(this);
				grayline.setBackgroundColor(Color.LTGRAY);
				grayline.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
				moreView.addView(grayline);
			}
			moreView.addView(defbtnview);
			count++;
		}
		// 只有一个按钮，直接显示成抬头按钮
		if (count == 1) {
			// With exactly one button, the title view shows that button's name and carries its
			// code as its tag, which onBoMore then checks.
			TextView v = (TextView) findViewById(R.id.img_title_more);
			v.setTag(btncode);
			v.setText(btnname);
		}
		// 没有按钮，隐藏抬头布局
		if (count == 0) {
			findViewById(R.id.img_title_more).setVisibility(View.GONE);
		} else {
			findViewById(R.id.img_title_more).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 自定义按钮响应方法
	 */
	protected void onBoElse(String btnCode, String btnName) {
		// Only "file.DEFUPLOAD" starts an action. It opens the system picker for any openable file
		// type, and the result comes back in onActivityResult under CHOOSEFILE.
		if (btnCode.equals("file.DEFUPLOAD")) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, IRequestCode.CHOOSEFILE);
		} else if (btnCode.equals("file.DEFDOWNLOAD")) {
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri;
		if (resultCode == RESULT_OK) {
			if (requestCode == IRequestCode.CHOOSEFILE) {
				// The picker's content Uri is turned into a file path, which upload then opens
				// with FileInputStream.
				uri = data.getData();
				String filepath = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);
				upLoadFile(filepath);
			}
		}
	}
	
	/**
	 * Shows a progress dialog, uploads the file into the current folder's fileroot and, on
	 * success, reloads the folder through initFile. On failure it shows the error text.
	 */
	protected void upLoadFile(final String filepath) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				vPD = PubTools.show(FileManageActivity.this, "", "正在上传", true, false);
			}
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					upload(filepath, pAttVO.getFileroot());
					result = "S";
				} catch (Exception e) {
					Log.e("co", e.toString());
					result = PubTools.dealException(e);
				}
				return result;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				vPD.dismiss();
				if(result.equals("S")) {
					Toast.makeText(FileManageActivity.this, "上传成功", Toast.LENGTH_LONG).show();
					initFile(pAttVO);
				} else {
					Toast.makeText(FileManageActivity.this, result, Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
	
	/**
	 * Sends the raw file bytes as the POST body in 1 MB chunks, with no multipart wrapping. All
	 * metadata travels in request headers, and the filename is URL-encoded as UTF-8. An empty or
	 * blank response body means success. Any other body is thrown as an Exception whose message is
	 * the server text, and upLoadFile shows it.
	 */
	public void upload(String filepath, String savepath) throws Exception {
		File file = new File(filepath);
		String path = ClientEnvironment.getInstance().getFilePostUrl();
		URL url = new URL(path);
		
		FileInputStream fileinput = null;
		DataOutputStream doutput = null;
		OutputStream os = null;
		InputStream in = null;
		ByteArrayOutputStream bos = null;
		
		HttpURLConnection conn = null;
		try {
		fileinput = new FileInputStream(file);
		byte[] bufdata = new byte[1024 * 1024];
		int len = -1;
		
		conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setReadTimeout(60 * 1000);
		conn.addRequestProperty("path", savepath);
		conn.addRequestProperty("filename", URLEncoder.encode(file.getName(), "utf-8"));
		conn.addRequestProperty("account", ClientEnvironment.getInstance().getAccount().getAccountcode());
		conn.addRequestProperty("userid", ClientEnvironment.getInstance().getUserID());
		conn.addRequestProperty("fileroot", pAttVO.getFileroot());
		conn.addRequestProperty("pk_billtype", pAttVO.getPk_billtype());
		conn.addRequestProperty("operate", "upload");
		os = conn.getOutputStream();
		doutput = new DataOutputStream(os);
		while ((len = fileinput.read(bufdata)) != -1) {
			doutput.write(bufdata, 0, len);
		}
		// The request streams are closed before reading the response. The finally block closes
		// them again, and closeQuietly absorbs any error from that second close.
		doutput.flush();
		fileinput.close();
		doutput.close();
		os.close();
		
		in = conn.getInputStream();
		bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 1024];
		while((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		byte[] data = bos.toByteArray();
		String result = null;
		if(data != null && data.length > 0) {
			result = new String(data, "utf-8");
		}
		// For example, a body of "  " trims to empty and counts as success, while a body of
		// "error" is thrown.
		if(result != null && result.trim().length() > 0) {
			throw new Exception(result);
		}
		} finally {
			closeQuietly(fileinput);
			closeQuietly(doutput);
			closeQuietly(os);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Closes the stream if it is non-null and ignores any exception from close, so cleanup in
	 * finally cannot hide the main exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) { }
		}
	}
	
	/**
	 * The bill status sets the base lists, and each entry stays only if the permission list holds
	 * "file." plus its action code. For example, with status FREE and only file.PREVIEW and
	 * file.DELETE granted, the menu becomes {"预览","删除"} with actions {"PREVIEW","DELETE"}.
	 */
	protected void showPopuMenu() throws Exception {
		
		int vbillstatus = getBillStatus();
		setBtnPopMenu(vbillstatus);
		if(btns == null || actions == null) return;
		
		if(getBtnListVO() == null || getBtnListVO().getBtnVOs() == null || getBtnListVO().getBtnVOs().length == 0) {
			ToastUtil.showToast(this, "没有分配按钮权限");
			return;
		}
		// Maps each full button code to its name; only the keys are used to check permissions.
		HashMap<String, String> btnMap = new HashMap<String, String>();
		for(int i = 0; i < getBtnListVO().getBtnVOs().length; i++) {
			btnMap.put(getBtnListVO().getBtnVOs()[i].getBtncode(), getBtnListVO().getBtnVOs()[i].getBtnname());
		}
		ArrayList<String> btnNameList = new ArrayList<String>();
		ArrayList<String> btnActionList = new ArrayList<String>();
		for (int i = 0; i < btns.length; i++) {
			if (btnMap.containsKey("file." + actions[i])) {
				btnNameList.add(btns[i]);
				btnActionList.add(actions[i]);
			}
		}
		// If no entry is granted, no dialog is shown and btns and actions stay as setBtnPopMenu
		// left them.
		if (btnNameList.size() > 0) {
			btns = btnNameList.toArray(new String[0]);
		} else {
			return;
		}
		if (btnActionList.size() > 0) {
			actions = btnActionList.toArray(new String[0]);
		} else {
			return;
		}

		String title = attVO.getFilename();
		new AlertDialog.Builder(FileManageActivity.this,R.style.MyDialog2)
		.setTitle(title).setItems(btns,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Delete goes through a confirmation dialog first, and every other action runs at
				// once.
				if(actions[which].equals("DELETE")) {
					onBoDelete(which);
				} else {
					doAction(which);
				}			
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				}).show();
	}
	
	/**
	 * Asks for confirmation, then runs the menu index captured from the outer dialog; the confirm
	 * button's own index is ignored.
	 */
	public void onBoDelete(final int which) {
		new AlertDialog.Builder(this,R.style.MyDialog2).setTitle("提示")
				.setItems(new String[] { "确认删除？" }, null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which2) {
						doAction(which);
					}
				}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Finished statuses (PASS, NOPASS) offer preview and download. Editable or in-progress
	 * statuses (FREE, COMMIT, GOING) also offer delete.
	 */
	protected void setBtnPopMenu(int vbillstatus) throws Exception {
		if(vbillstatus == IBillStatus.PASS || vbillstatus == IBillStatus.NOPASS) {
			btns = new String[] { "预览", "下载" };
			actions = new String[] { "PREVIEW", "DOWNLOAD" };
		} else if(vbillstatus == IBillStatus.FREE || vbillstatus == IBillStatus.COMMIT || vbillstatus == IBillStatus.GOING) {
			btns = new String[] { "预览", "下载", "删除" };
			actions = new String[] { "PREVIEW", "DOWNLOAD", "DELETE" };
		}
	}
	
	public ButtonListVO getBtnListVO() {
		return btnListVO;
	}

	protected int getBillStatus() {
		return billstatus;
	}

	/**
	 * PREVIEW goes through onBoView. DOWNLOAD builds a GET URL with every value Uri-encoded and
	 * passes it to whatever app handles VIEW for that URL. Any other action is posted to the
	 * server under its action code.
	 */
	public void doAction(final int which) {
		if(actions[which].equals("PREVIEW")) {
			onBoView(attVO);
		} else if(actions[which].equals("DOWNLOAD")) {
			String posturl = ClientEnvironment.getInstance().getFilePostUrl();
			String account = ClientEnvironment.getInstance().getAccount().getAccountcode();
			String userid = ClientEnvironment.getInstance().getUserID();
			String filename = attVO.getFilename();
			String path = attVO.getRelativepath();
			String fileroot = attVO.getFileroot();
			String pk_billtype = attVO.getPk_billtype();
			String down_url = posturl + "?operate=directdownload&account=" + Uri.encode(account)
					+ "&userid=" + Uri.encode(userid)
					+ "&filename=" + Uri.encode(filename)
					+ "&path=" + Uri.encode(path)
					+ "&fileroot=" + Uri.encode(fileroot)
					+ "&pk_billtype=" + Uri.encode(pk_billtype);
			Uri down_u = Uri.parse(down_url); 
			Intent down_intent = new Intent("android.intent.action.VIEW", down_u);
			startActivity(down_intent);
		} else {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The progress text is "正在" followed by the menu label, so it needs btns and
					// actions to still be aligned.
					String str = "正在" + btns[which];
					vPD = PubTools.show(FileManageActivity.this, "", str, true, false);
				}
				@Override
				protected String doInBackground(Void... params) {
					String result = null;
					try {
						String action = actions[which];
						HttpClientUtil.post(attVO, "FILE", action);
						result = "S";
					} catch (Exception e) {
						result = e.getMessage();
					}
					return result;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if("S".equals(result)) {
						try {
							if("DELETE".equals(actions[which])) {
								// On a successful delete the row is removed by index from the
								// adapter's list, and the adapter is then refreshed without a new
								// server query.
								getListData().remove(currentRow);
								currentRow = -1;
							}
							updateListData();
							String str = btns[which] + "成功";
							Toast.makeText(FileManageActivity.this, str, Toast.LENGTH_SHORT).show();
						} catch(Exception e) {
							ToastUtil.showToast(FileManageActivity.this, e.toString());
						}
					} else {
						Toast.makeText(FileManageActivity.this, result, Toast.LENGTH_SHORT).show();
					}
					// The progress dialog is dismissed only after the result has been handled, on
					// success and on failure alike.
					vPD.dismiss();
				}
			}.execute();
		}
	}

	/**
	 * 取得list对象
	 */
	protected ArrayList<Serializable> getListData() {
		// Creates the list on first use, so callers always get a non-null list.
		if (list == null) {
			list = new ArrayList<Serializable>();
		}
		return list;
	}

	/**
	 * 修改list后刷新adapter
	 */
	protected void updateListData() throws Exception {
		// Does nothing until initFile has created the adapter.
		if (fileadapter != null) {
			fileadapter.notifyDataSetChanged();
		}
	}

}
