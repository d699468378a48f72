/*
 * Shows an attachment inside a WebView. The attachment arrives as a serialized AttachmentVO extra,
 * its URL is loaded and its file name becomes the title. Every finished page load, the first one
 * or one reached through a link, calls updateButton. That keeps the left and right buttons visible
 * only while the WebView history allows going back or forward. The back action first posts the
 * attachment to the server with "FILE" and "VIEWDELETE" on a background thread, and finishes the
 * activity only after that call returns.
 */
package hd.muap.ui.bill;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.BaseActivity2;
import hd.vo.muap.pub.AttachmentVO;

public class FileWebViewActivity extends BaseActivity2{
	
	/**
	 * Created in onCreate and read by updateButton and onClick.
	 */
	WebView pdfwebView;
	AttachmentVO mCatalogVO = null;
	protected Button leftbutton = null;
	protected Button rightbutton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "ATTVO" extra must be present, because its file name and URL are read below with no
		// null check.
		mCatalogVO = (AttachmentVO)getIntent().getSerializableExtra("ATTVO");
		initBaseUI();
		((TextView)findViewById(R.id.tv_title)).setText(mCatalogVO.getFilename());
		pdfwebView = (WebView) findViewById(R.id.pdfwebView);
		pdfwebView.getSettings().setJavaScriptEnabled(true);
		pdfwebView.getSettings().setSupportZoom(true);
		pdfwebView.getSettings().setBuiltInZoomControls(true);
		pdfwebView.getSettings().setUseWideViewPort(true);
		pdfwebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		pdfwebView.getSettings().setLoadWithOverviewMode(true);
		// Drops these named JavaScript bridge objects from the WebView before any page loads,
		// since JavaScript is enabled above.
		pdfwebView.removeJavascriptInterface("searchBoxJavaBridge_");
		pdfwebView.removeJavascriptInterface("accessibility");
		pdfwebView.removeJavascriptInterface("accessibilityTraversal");
		pdfwebView.setWebViewClient(new WebViewClient(){
		 
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // Loads each clicked link in this same WebView and returns true, so navigation
		        // stays in-app and builds the history the buttons depend on.
		        view.loadUrl(url);
		        return true;
		    }

		    @Override
		    public void onPageFinished(WebView view, String url) { 
		        super.onPageFinished(view, url); 
		        // History may have changed once a page finishes, so the button state is recomputed
		        // here.
		        updateButton();
		    }
		    
		});
		
		leftbutton = (Button) findViewById(R.id.leftbtn);
		rightbutton = (Button) findViewById(R.id.rightbtn);
		leftbutton.setOnClickListener(this);
		rightbutton.setOnClickListener(this);
		// This first call runs before any load, while history is empty, so both buttons start
		// hidden.
		updateButton();
		initData();
	}

	private void initData() {
		try {
			pdfwebView.loadUrl(mCatalogVO.getUrl());
		} catch (Exception e) {
			// A load failure is shown as a toast, and the activity stays open.
			ToastUtil.showToast(this, PubTools.dealException(e));
		}
	}
	
	@Override
	protected View createContentView() throws Exception {
		return this.getLayoutInflater().inflate(R.layout.activity_pdfwebview, null);
	}
	
	@Override
	protected void onBoBack() {
		// The post runs off the main thread. The finish in onPostExecute runs on the main thread
		// whether or not the post succeeded, because any exception is caught inside
		// doInBackground.
		new AsyncTask<Void, Void, Void>() {
		    @Override
		    protected Void doInBackground(Void... params) {
				try {
					HttpClientUtil.post(mCatalogVO, "FILE", "VIEWDELETE");
				} catch (Exception e) {
				}
		        return null;
		    }
		    @Override
		    protected void onPostExecute(Void result) {
		        super.onPostExecute(result);
		        FileWebViewActivity.this.finish();
		    }

		}.execute();
	}
	
	protected void updateButton() {
		// Visibility and enabled state follow the history. For example, after one followed link
		// canGoBack is true and the left button shows, while the right one stays hidden until the
		// user goes back.
		if (pdfwebView.canGoBack()) {
			leftbutton.setVisibility(View.VISIBLE);
			leftbutton.setEnabled(true);
		} else {
			leftbutton.setVisibility(View.GONE);
			leftbutton.setEnabled(false);
		}
		if (pdfwebView.canGoForward()) {
			rightbutton.setVisibility(View.VISIBLE);
			rightbutton.setEnabled(true);
		} else {
			rightbutton.setVisibility(View.GONE);
			rightbutton.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The history checks are repeated so that a click on a button that has just been hidden
		// does nothing.
		super.onClick(v);
		if (v == leftbutton) {
			if (pdfwebView.canGoBack()) {
				pdfwebView.goBack();
			}
		} else if (v == rightbutton) {
			if (pdfwebView.canGoForward()) {
				pdfwebView.goForward();
			}
		}
	}
}
