/*
 * Embeds one menu entry's web page in a LinearLayout, built from the same layout as the fragment
 * version, with back, forward and refresh buttons over a content WebView. The MenuVO constructor
 * inflates the views, configures both WebViews and calls initData. initData turns the menu's
 * uistyle into a destination URL and an optional login URL, replacing @-delimited credential
 * tokens with single-sign-on values. When a login URL exists, a hidden login view posts it and
 * then reveals and loads the content view. reload repeats that same path, and logout hides both
 * views. The button bar is hidden on the destination page and shown elsewhere while scrolling.
 */
package hd.muap.ui.bill.v4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.view.UIWebView;
import hd.vo.muap.pub.MBrowerTraceVO;
import hd.vo.muap.pub.MenuVO;

import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Only the MenuVO constructor builds the child views. After the other two constructors, menuVO,
 * the web views and the buttons stay null.
 */
public class WebLinearLayout extends LinearLayout implements
        DownloadListener, View.OnClickListener, UIWebView.OnScrollListener {
    private WebView webview = null;
    private WebView webloginview = null;
    private MenuVO menuVO = null;
    /**
     * Set to true at the start of initData and cleared when the login page finishes and the
     * content load begins.
     */
    protected boolean loadflag = true;
    /**
     * Parsed from uistyle by initData. reload, updateButton and the scroll callbacks compare
     * against or reuse these values.
     */
    protected String desturl = null;
    protected String loginurl = null;


    protected Button leftbutton = null;
    protected Button rightbutton = null;
    protected Button refreshbutton = null;

    public WebLinearLayout(Context context) {
        super(context);
    }

    public WebLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebLinearLayout(Context context, MenuVO productVO) {
        super(context);
        this.menuVO = productVO;
        init();
    }

    protected void init() {
        initView();
    }

    protected void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.webcontent, null);
        // The inflated layout is added as this layout's only child, so findViewById on this object
        // reaches its button bar.
        addView(view);
        webview = (WebView) view.findViewById(R.id.webcontent);
        webloginview = (WebView) view.findViewById(R.id.weblogin);

        webview.getSettings().setJavaScriptEnabled(true);
        // Exposed to page scripts as window.handler. Bulletin detail pages call it after they
        // finish loading.
        webview.addJavascriptInterface(new Handler(), "handler");
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setUseWideViewPort(true);
        // Pages start at 50 percent scale with a wide viewport. Pinch zoom works, but no zoom
        // buttons are drawn.
        webview.setInitialScale(50);

        webloginview.getSettings().setJavaScriptEnabled(true);
        // Clears bridges that platform WebViews may add by default, on both views. The content
        // view then keeps only "handler".
        webloginview.removeJavascriptInterface("searchBoxJavaBridge_");
        webloginview.removeJavascriptInterface("accessibility");
        webloginview.removeJavascriptInterface("accessibilityTraversal");

        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        webview.setDownloadListener(this);
        if (webview instanceof UIWebView) {
            ((UIWebView) webview).setListener(this);
        }

        leftbutton = (Button) view.findViewById(R.id.leftbtn);
        rightbutton = (Button) view.findViewById(R.id.rightbtn);
        refreshbutton = (Button) view.findViewById(R.id.refreshbtn);

        leftbutton.setOnClickListener(this);
        rightbutton.setOnClickListener(this);
        refreshbutton.setOnClickListener(this);
        // Runs before any load, so both history buttons begin disabled.
        updateButton();

        initData();
    }

    protected void initData() {
        loadflag = true;
        String uistyle = menuVO.getUistyle();
        if (uistyle.contains("@")) {
            String[] splits = uistyle.split("@");
            // For "x@u1@y@p1@z" the split is [x, u1, y, p1, z], giving user token u1 and password
            // token p1. When there are too few parts, the missing token is left null.
            username = splits.length >= 2 ? splits[1] : null;
            password = splits.length >= 4 ? splits[3] : null;
            try {
                // The user token, with its @ signs, is replaced by URL-encoded values[0], and the
                // password token by values[1]. If the call throws, a toast shows the error and
                // uistyle is parsed with the tokens still in place.
                String[] values = PubTools.getSSO(new String[]{username,
                        password});
                uistyle = uistyle.replace("@" + username + "@",
                        URLEncoder.encode(values[0]));
                uistyle = uistyle.replace("@" + password + "@", values[1]);
            } catch (Exception e) {
                ToastUtil.showToast(getContext(),
                        PubTools.dealException(e));
            }

        }
        int loginindex = uistyle.indexOf("LOGIN-");
        int logoutindex = uistyle.indexOf("LOGOUT-");
        if (logoutindex == -1) {
            logoutindex = uistyle.length();
        }
        if (loginindex == -1) {
            loginindex = logoutindex;
        } else {
            loginurl = uistyle.substring(loginindex + 6, logoutindex).trim();
        }
        desturl = uistyle.substring(4, loginindex).trim();
        // A destination not starting with "http" is resolved against the configured server URL, so
        // "page" becomes that URL plus "/page".
        if (!desturl.startsWith("http"))
            desturl = ClientEnvironment.getInstance().getUrl() + "/" + desturl;


        if (loginurl != null && loginurl.trim().length() > 0) {
            webloginview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each link opens inside the same WebView because the override loads it there
                    // and returns true.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only when the user token contains "oa.username" and the URL does not end in
                    // "showAffairs" does the login view stay visible. Otherwise login is treated
                    // as done: it is hidden, the content view is made visible and the destination
                    // loads.
                    if (!url.endsWith("showAffairs") && username != null && username.indexOf("oa.username") != -1) {
                        webloginview.setVisibility(View.VISIBLE);
                    } else {
                        webloginview.setVisibility(View.GONE);
                        loadflag = false;
                        webview.setVisibility(View.VISIBLE);
                        webview.loadUrl(desturl);
                    }
                }

            });
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (url.contains("showBulletionDetial")) {
                        // The body HTML and the page URL of a bulletin detail page go to
                        // Handler.show. The URL is passed as an escaped string literal.
                        view.loadUrl("javascript:window.handler.show(document.body.innerHTML,"
                                + toJsStringLiteral(url) + ");");
                    }
                    super.onPageFinished(view, url);
                    updateButton();
                }

            });
            // Each override returns true to mark the dialog as handled. A confirm asks the user,
            // an alert is accepted silently and a prompt is cancelled.
            webview.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsConfirm(WebView view, String url,
                                           String message, final JsResult result) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                            getContext());
                    dialogBuilder.setTitle("请确认");
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(
                            android.R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            });
                    dialogBuilder.setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.cancel();
                                }
                            });
                    dialogBuilder.create().show();
                    return true;
                }

                @Override
                public boolean onJsAlert(WebView view, String url,
                                         String message, JsResult result) {
                    result.confirm();
                    return true;
                }

                @Override
                public boolean onJsPrompt(WebView view, String url,
                                          String message, String defaultValue, JsPromptResult result) {
                    result.cancel();
                    return true;
                }
            });
            // The query string becomes the POST body, and the URL is rebuilt without it. A port of
            // -1 means none was given, so the scheme default is used, e.g. 443 for https.
            try {
                URL url = new URL(loginurl);
                URI uri = url.toURI();
                int port = uri.getPort();
                if (port == -1) {
                    port = url.getDefaultPort();
                }
                String posturl = uri.getScheme() + "://" + uri.getHost() + ":"
                        + port + uri.getPath();
                webloginview.postUrl(posturl, (uri.getQuery() == null ? "" : uri.getQuery()).getBytes());
            } catch (Exception e) {
                ToastUtil.showToast(getContext(),
                        PubTools.dealException(e));
            }
        } else {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    updateButton();
                }

            });
            try {
                webview.loadUrl(desturl);
            } catch (Exception e) {
                ToastUtil.showToast(getContext(),
                        PubTools.dealException(e));
            }
        }

    }


    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                // c | 0x10000 always has five hex digits, and substring(1) keeps the last four,
                // e.g. a space (0x20) turns into "10020", then "0020".
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.append("'").toString();
    }

    /**
     * Loads the text after the 7-character "LOGOUT-" marker as is, then hides the content view
     * and, if present, the login view.
     */
    public void logout() {
        int logoutindex = menuVO.getUistyle().indexOf("LOGOUT-");
        if (logoutindex != -1) {
            String logout_url = menuVO.getUistyle().substring(logoutindex + 7);
            webview.loadUrl(logout_url);
            webview.setVisibility(View.GONE);
            if (webloginview != null) {
                webloginview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Repeats the initial load: it re-posts the login request when a login URL exists, else loads
     * the destination again. It relies on the WebViewClients installed by initData.
     */
    public void reload() {
        if (loginurl != null && loginurl.trim().length() > 0) {
            try {
                URL url = new URL(loginurl);
                URI uri = url.toURI();
                int port = uri.getPort();
                if (port == -1) {
                    port = url.getDefaultPort();
                }
                String posturl = uri.getScheme() + "://" + uri.getHost() + ":"
                        + port + uri.getPath();
                webloginview.postUrl(posturl, (uri.getQuery() == null ? "" : uri.getQuery()).getBytes());
            } catch (Exception e) {
                ToastUtil.showToast(getContext(),
                        PubTools.dealException(e));
            }
        } else {
            webview.loadUrl(desturl);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // The content view is sent to a fixed service with the file URL URL-encoded as the furl
        // parameter, instead of starting a download.
        String downloadUrl = "http://203.0.113.20:8088/?furl=" + URLEncoder.encode(url);
        webview.loadUrl(downloadUrl);
    }

    /**
     * Back and forward act only when history allows it; refresh reloads the current page.
     */
    @Override
    public void onClick(View v) {
        if (v == leftbutton) {
            if (webview.canGoBack()) {
                webview.goBack();
            }
        } else if (v == rightbutton) {
            if (webview.canGoForward()) {
                webview.goForward();
            }
        } else if (v == refreshbutton) {
            webview.reload();
        }
    }

    protected void updateButton() {
        // On the destination page itself the button bar is hidden. Nothing here shows it again;
        // only the scroll callbacks do.
        if (desturl != null && desturl.equals(webview.getUrl())) {
            findViewById(R.id.webbutton).setVisibility(View.GONE);
        }
        if (webview.canGoBack()) {
            leftbutton.setEnabled(true);
        } else {
            leftbutton.setEnabled(false);
        }
        if (webview.canGoForward()) {
            rightbutton.setEnabled(true);
        } else {
            rightbutton.setEnabled(false);
        }
    }

    protected MBrowerTraceVO getMBrowerTraceVO(String data, String url) {
        // The marker is two characters and the +3 also skips the character after it. A missing
        // marker gives -1 + 3 = 2. Math.max keeps the search start non-negative, and start >= 3
        // rejects that case.
        int start = data.indexOf("标题") + 3;
        int end = data.indexOf("<br>", Math.max(start, 0));
        // The title is the text from start up to the next "<br>", or empty when the marker or the
        // break is missing.
        String title = (start >= 3 && end >= start) ? data.substring(start, end) : "";


        MBrowerTraceVO dataVO = new MBrowerTraceVO();
        dataVO.setCuserid(ClientEnvironment.getInstance().getUserID());
        dataVO.setVtitle(title);
        dataVO.setVurl(url);
        dataVO.setVclassname(menuVO.getMenuname());
        dataVO.setVusername(ClientEnvironment.getInstance().getUserVO()
                .getUsername());
        return dataVO;
    }

    protected String username;
    protected String password;

    @Override
    public void onScrollUp() {
        // Both scroll directions show the button bar, except while the destination page is
        // displayed.
        if (desturl == null || !desturl.equals(webview.getUrl())) {
            findViewById(R.id.webbutton).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollDown() {
        if (desturl == null || !desturl.equals(webview.getUrl())) {
            findViewById(R.id.webbutton).setVisibility(View.VISIBLE);
        }
    }

    class Handler {

        @JavascriptInterface
        public void show(String data, String url) {
            // Bridge calls arrive off the UI thread. The trace VO is built here, and an AsyncTask
            // posts it to the server, catching any exception from the post without reporting it.
            final MBrowerTraceVO dataVO = getMBrowerTraceVO(data, url);
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        HttpClientUtil.post(dataVO, "BTRACE", "WRITE");
                    } catch (Exception e) {
                    }
                    return null;
                }

            }.execute();
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "handler";
        }

    }
}
