/*
 * Shows an attachment's PDF by loading the server's pdf.js viewer page in a WebView, with the file
 * address passed as a query parameter. The attachment comes from the "ATTVO" intent extra, and its
 * file name becomes the title. Links followed inside the page load in the same view.
 */
package hd.muap.ui.bill;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity2;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.AttachmentVO;

import java.net.URI;
import java.net.URLEncoder;

public class PDFWebViewActivity extends BaseActivity2 {
	// 获取控件
	WebView pdfwebView;
	AttachmentVO mCatalogVO = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The "ATTVO" extra must be present, since its file name is read right after the base UI
		// is set up.
		super.onCreate(savedInstanceState);
		// getIntent()中获得值：pdf的附件中；获取相应的pdf文件
		mCatalogVO =  (AttachmentVO) getIntent().getSerializableExtra("ATTVO");
		initBaseUI();
		((TextView) findViewById(R.id.tv_title)).setText(mCatalogVO.getFilename());
		pdfwebView = (WebView) findViewById(R.id.pdfwebView);
		// JavaScript is enabled because the viewer page is a pdf.js page; the three named bridges
		// are removed before any page loads.
		pdfwebView.getSettings().setJavaScriptEnabled(true);
		// 移除系统注入的 JavaScript 接口
		pdfwebView.removeJavascriptInterface("searchBoxJavaBridge_");
		pdfwebView.removeJavascriptInterface("accessibility");
		pdfwebView.removeJavascriptInterface("accessibilityTraversal");
		pdfwebView.setWebViewClient(new WebViewClient() {// 在当前 WebView 中打开链接
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								// Loading the URL in this view and returning true keeps navigation
								// inside the view.
								view.loadUrl(url);
								return true;
							}
						});
		// 加载数据
				initData();
	
	}
	
	private void initData(){
		try {
			URI uri = new URI(mCatalogVO.getUrl());
		   String fileurl = uri.getScheme()+"://"+uri.getHost()+(uri.getPort() != -1 ? ":"+uri.getPort() : "")+uri.getPath()+(uri.getQuery() != null ? URLEncoder.encode("?"+uri.getQuery()) : "");
			String url2 = ClientEnvironment.getInstance().getUrl() + "/pdfjs/web/pdfwebsign.html?file="+fileurl;
			pdfwebView.loadUrl(url2);
		} catch (Exception e) {
			ToastUtil.showToast(this, PubTools.dealException(e));
		}
	}
	
	@Override
	protected View createContentView() throws Exception {
		return getLayoutInflater().inflate(R.layout.activity_pdfwebview, null);
	}

}
