/*
 * Hosts a web page in a WebView for subclasses, which supply the URL, referer, cookie policy and
 * the handlers for payment, routing and other navigation. installViews wires the chrome client
 * (progress bar and file chooser callbacks), the download listener and the shared webViewClient,
 * then loads the page. Picked files come back through onActivityResult to the pending
 * ValueCallback; a single content or file URI is first copied into the cache dir on a worker
 * thread. Downloads run permission request, then DownloadPermissionCallback, then a cache check,
 * then either the file-exists dialog or startDownload, whose ApkDownloader callbacks update a
 * loading dialog and launch the installer.
 */
package com.eltalin.base.base;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eltalin.base.R;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.loadapk.ApkDownloader;
import com.eltalin.base.dialog.loadapk.VersionUpdateDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.main.WebViewEvent;
import com.eltalin.base.widget.webview.AppWebChromeClient;
import com.eltalin.base.widget.webview.AppWebViewClient;
import com.eltalin.base.widget.webview.BaseWebView;
import com.eltalin.commonwidget.LoadingDialog;

import picker.MediaPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cache.CacheManager;
import util.MainHandler;
import util.ScreenUtils;
import util.ToastUtils;

public abstract class BaseWebViewActivity extends BaseActivity implements ApkDownloader.DownloadListener {

    protected WebView webView;
    private ProgressBar progressBar;
    /**
     * Callback for the single-Uri chooser path; it is cleared after one delivery so the page gets
     * exactly one answer per request.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Callback for the Uri-array chooser path; it takes priority over fileCallback in
     * onActivityResult and is nulled by every delivery helper.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    protected ImageView errorBackView;
    private LoadingDialog downloadDialog;
    private BaseWebView baseWebView;
    /**
     * Set together with pendingInstall when the install permission must first be granted in
     * settings; onResume consumes both.
     */
    private File pendingApkFile;
    private boolean pendingInstall;
    @Override
    public int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    public void installViews() {
        setFullScreen( true, R.color.white );
        progressBar = findViewById( R.id.progress_web_view );
        errorBackView = findViewById( R.id.iv_error_back );
        errorBackView.setOnClickListener( this::onBackClick );

        // Kept in a field because adjustFullScreen reads it again on back navigation.
        url = getUrl();
        String referer = getReferer();
        baseWebView = findViewById( R.id.activity_webview_layout );
        webView = baseWebView.getWebView();

        webView.setWebChromeClient( new AppWebChromeClient( this, new AppWebChromeClient.OnWebChromeListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                if ( progressBar == null ) {
                    return;
                }
                // Any value below 100 shows and advances the bar; 100 hides it.
                if ( newProgress < 100 ) {
                    progressBar.setVisibility( View.VISIBLE );
                    progressBar.setProgress( newProgress );
                } else {
                    progressBar.setVisibility( View.GONE );
                }
            }

            @Override
            public void onShowFileChooser( ValueCallback<Uri[]> filePathCallback ) {
                // Only stores the callback; the result arrives later in onActivityResult with
                // request code 1, 2 or 18.
                fileChooserCallback = filePathCallback;
            }

            @Override
            public void onOpenFileChooser( ValueCallback<Uri> callback ) {
                fileCallback = callback;
            }
        } ) );

        // Every WebView download first goes through the storage permission request.
        webView.setDownloadListener( ( url, userAgent, contentDisposition, mimetype, contentLength ) ->
                requestDownloadPermission( url, userAgent, contentDisposition, mimetype, contentLength ) );

        // webViewClient is a field initializer, so it already exists here; it gets the activity
        // before being attached.
        webViewClient.setActivity( mActivity );
        webView.setWebViewClient( webViewClient );
        // Remote debugging of web contents is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled( ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 );
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccessFromFileURLs( false );
        settings.setAllowFileAccess( true );
        settings.setAllowUniversalAccessFromFileURLs( false );
        baseWebView.loadUrl( url, referer );

        // Only an exact match of this address shows the waiting message; the count is 5 to 9,
        // since random()*5+5 lies in [5, 10) and the int cast drops the fraction. onPageFinished
        // closes it.
        if (TextUtils.equals("https://url.cn/sAyxTIGZ?_type=wpa&qidian=true", url)) {
            showMProgress("您之前还有" + (int)(Math.random() * 5 + 5) + "位客户在等候，请稍后...");
        }
    }

    /**
     * JS 执行结果的空回调
     * @param result    回调结果
     */
    private static void ignoreResult( String result ) {
        // Do nothing
    }

    /**
     * 调用JS端的方法，并对回调结果进行空处理
     * @param method    方法
     */
    protected void evaluateScript( String method ) {
        if ( webView == null ) {
            return;
        }

        // The script result is discarded; the null check covers calls made before installViews
        // assigns webView.
        webView.evaluateJavascript( method, BaseWebViewActivity::ignoreResult );
    }

    /**
     * Each listener method forwards to the subclass hook of the same purpose, so
     * AppWebViewClient's URL decisions end in the subclass.
     */
    private final AppWebViewClient webViewClient = new AppWebViewClient( this, new AppWebViewClient.WebViewListener() {
        @Override
        public void turnAlipay( String url ) {
            BaseWebViewActivity.this.turnAlipay( url );
        }

        @Override
        public void turnWeixinPay( String url ) {
            BaseWebViewActivity.this.turnWeixinPay( url );
        }

        @Override
        public void turnWXInfo( String url ) {
            BaseWebViewActivity.this.turnWXInfo( url );
        }

        @Override
        public void turnByARouter( String url ) {
            BaseWebViewActivity.this.turnByARouter( url );
        }

        @Override
        public void showMountsAnim( String url ) {
            BaseWebViewActivity.this.showMountsAnimation( url );
        }

        @Override
        public void turnOtherPage( String action, Map<String, String> params ) {
            BaseWebViewActivity.this.turnOtherPage( action, params );
        }

        @Override
        public void turnOpenBrowser( String action ) {
            // Starting VIEW throws ActivityNotFoundException when no app handles the URI; a toast
            // is shown instead.
            try {
                //可以跳转系统自带的浏览器
                Intent intent = new Intent();
                intent.setAction( "android.intent.action.VIEW" );
                Uri content_url = Uri.parse( action );
                intent.setData( content_url );
                startActivity( intent );
            } catch ( ActivityNotFoundException activityNotFoundException ) {
                ToastUtils.show(R.string.not_found_browser);
            }
        }

        @Override
        public void onPageFinished( WebView view, String url ) {
            // The subclass hook runs first, then closeProgress dismisses any waiting message shown
            // in installViews.
            onWebPageFinished( view, url );
            closeProgress();
        }

        @Override
        public void onPageLoadError() {
            // The error overlay is made visible; nothing in this class hides it again.
            View errorView = findViewById( R.id.fl_webview_page_error );
            errorView.setVisibility( View.VISIBLE );
        }

        @Override
        public void finish() {
           BaseWebViewActivity.this.finish();
        }
    } );

    /**
     * 选取的文件回调到WebView
     *
     * @param result 选取的文件Uri
     */
    private void deliverFileUris( Uri[] result ) {
        // Runs on the main thread, posted from copyContentToCache; assumes fileChooserCallback is
        // still set, since it is read without a null check.
        fileChooserCallback.onReceiveValue( result );
        fileChooserCallback = null;
    }

    /**
     * 文件读取失败，回调空值并提示
     */
    private void failFileUpload() {
        // Null tells the WebView that no file was chosen.
        fileChooserCallback.onReceiveValue( null );
        fileChooserCallback = null;
        ToastUtils.show("文件上传失败");
    }

    /**
     * 选取的文件回调到WebView
     *
     * @param result 选取的文件

     */
    private void deliverFile( File result ) {
        Uri[] results = new Uri[]{ Uri.fromFile( result ) };
        fileChooserCallback.onReceiveValue( results );
        fileChooserCallback = null;
    }

    private void deliverUri( String result ) {
        // Used for schemes that copyContentToCache does not copy; the string is passed back
        // unchanged as a URI.
        Uri[] results = new Uri[]{ Uri.parse( result ) };
        fileChooserCallback.onReceiveValue( results );
        fileChooserCallback = null;
    }

    @Override
    public void onDownloadFailed() {
        // Clearing downloading lets startDownload accept the next request; -1 marks the total
        // length as unknown.
        downloading = false;
        ToastUtils.show("下载失败");
        downloadTotal = -1;
        if ( downloadDialog != null && downloadDialog.isShowing() ) {
            downloadDialog.dismiss();
        }
    }

    @Override
    public void onDownloadLength( long present ) {

    }

    @Override
    public void onDownloadSuccess( String filePath ) {
        downloading = false;
        downloadTotal = -1;
        // The installer is started before the dialog is dismissed.
        installApk( mActivity, filePath );
        ToastUtils.show("下载成功");
        if ( downloadDialog != null && downloadDialog.isShowing() ) {
            downloadDialog.dismiss();
        }
    }

    /**
     * On API 26 and above the install needs canRequestPackageInstalls; without it the file is
     * remembered and the unknown-sources settings page opens. onActivityResult ignores code 10086,
     * so the install resumes in onResume when the user returns.
     */
    private void installApk( Activity context, String filePath ) {
        File pathFile = new File( filePath );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            if ( context.getPackageManager().canRequestPackageInstalls() ) {
                VersionUpdateDialog.Companion.launchInstaller( context, pathFile );
            } else {
                //申请安装未知来源权限
                pendingInstall = true;
                pendingApkFile = pathFile;
                Uri packageURI = Uri.parse( "package:" + context.getPackageName() );
                Intent intent = new Intent( Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI );
                context.startActivityForResult( intent, 10086 );
            }
        } else {
            VersionUpdateDialog.Companion.launchInstaller( context, pathFile );
        }
    }
    /**
     * -1 means unknown length; being a float, present / downloadTotal yields a fraction rather
     * than integer division.
     */
    private float downloadTotal = -1;

    @Override
    public void onDownloadProgress( long present ) {
        if ( downloadDialog != null && downloadDialog.isShowing() ) {
            if ( downloadTotal == -1 ) {
                downloadDialog.setMessage("下载中" + present);
            } else {
                // Example: present 2,500,000 with total 10,000,000 gives 0.25 * 100, so the
                // message reads 25 percent; with an unknown total the raw byte count is shown.
                downloadDialog.setMessage("下载中" + (int) (( present / downloadTotal ) * 100) + "%");
            }
        }
    }

    /**
     * 文件回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的选取文件数据
     */
    private void handleFileChooserResult( int requestCode, int resultCode, Intent data ) {
        // Other request codes belong to other flows; code 18 is resolved through MediaPicker,
        // codes 1 and 2 through the returned Intent.
        if ( requestCode != 1 && requestCode != 2&&requestCode != 18) {
            return;
        }
        if ( fileChooserCallback == null ) {
            return;
        }
        if ( resultCode == Activity.RESULT_OK ) {
            if (requestCode==18){
                // The returned path is only checked for emptiness; the URI delivered comes from
                // getResultUri.
                String path = MediaPicker.handleActivityResult(this, requestCode, resultCode, data, false, 0, 0, 0, 0);
                if (!TextUtils.isEmpty(path)){
                    Uri[] uris=new Uri[1];
                    uris[0]=MediaPicker.getResultUri();
                    fileChooserCallback.onReceiveValue( uris);
                }else {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback=null;
                return;
            }
            // RESULT_OK without data still releases the callback with null.
            if ( data == null ) {
                fileChooserCallback.onReceiveValue( null );
                fileChooserCallback = null;
                return;
            }
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // Multi-selection is delivered directly, one URI per clip item in order, without
            // copying.
            if ( clipData != null ) {
                Uri[] uris = new Uri[clipData.getItemCount()];
                for ( int i = 0; i < clipData.getItemCount(); i++ ) {
                    ClipData.Item item = clipData.getItemAt( i );
                    Uri uri = item.getUri();
                    uris[i] = uri;
                }
                fileChooserCallback.onReceiveValue( uris );
                fileChooserCallback = null;
            } else if ( dataString != null ) {
                // A single URI is copied off the main thread; the callback stays pending until the
                // worker posts a result back.
                MainHandler.runOnWorkerThread( () -> copyContentToCache( dataString ) );
            }
        } else {
            // Any result other than RESULT_OK counts as a cancel and delivers null.
            fileChooserCallback.onReceiveValue( null );
            fileChooserCallback = null;
        }
    }

    /**
     * Runs on a worker thread; every outcome is posted to the main thread so the WebView callback
     * is always invoked there.
     */
    private void copyContentToCache( String url ) {
        if ( url.startsWith( "content" ) || url.startsWith( "file" ) ) {
            ContentResolver contentResolver = getContentResolver();
            try {
                String[] columnArray = new String[]{ OpenableColumns.DISPLAY_NAME };
                // Only the display name is queried, to build the cache file name.
                Cursor nameCursor = contentResolver.query( Uri.parse( url ), columnArray, null, null, null );
                // Without a cursor the original URI is passed through uncopied.
                if ( nameCursor == null ) {
                    final Uri[] urls = new Uri[]{ Uri.parse( url ) };
                    MainHandler.runOnMainThread( () -> deliverFileUris( urls ) );
                    return;
                }
                // Default name when there are no rows or no display-name column; with several rows
                // the last one wins.
                String fileName = ".mp4";
                if ( nameCursor.getCount() != 0 ) {
                    while ( nameCursor.moveToNext() ) {
                        int index = nameCursor.getColumnIndex( OpenableColumns.DISPLAY_NAME );
                        if ( index >= 0 ) {
                            fileName = nameCursor.getString( index );
                        }
                    }
                }
                nameCursor.close();
                InputStream is = contentResolver.openInputStream( Uri.parse( url ) );
                if ( is == null ) {
                    MainHandler.runOnMainThread( () -> failFileUpload() );
                    return;
                }
                // Example: millis 123 and display name photo.jpg give 123_temp_photo.jpg in the
                // cache dir; the time prefix keeps repeated uploads of one name apart.
                File file = new File( getCacheDir(), System.currentTimeMillis() + "_temp_" + fileName );
                // Both streams are closed even if copying throws; the IOException then reaches
                // failFileUpload.
                try ( InputStream in = is; OutputStream os = new FileOutputStream( file ) ) {
                    // FileUtils.copy exists only from API 29; older versions copy in 512-byte
                    // chunks until read returns -1.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
                        FileUtils.copy( in, os );
                    } else {
                        byte[] buffer = new byte[ 512 ];
                        int len = in.read( buffer );
                        while ( len != -1 ) {
                            os.write( buffer, 0, len );
                            len = in.read( buffer );
                        }
                    }
                }
                MainHandler.runOnMainThread( () -> deliverFile( file ) );
            } catch ( IOException e ) {
                e.printStackTrace();
                MainHandler.runOnMainThread( () -> failFileUpload() );
            }
        } else {
            // Schemes other than content and file are not copied.
            MainHandler.runOnMainThread( () -> deliverUri( url ) );
        }
    }

    public WebView getWebView2() {
        return webView;
    }

    public abstract String getUrl();

    public abstract String getReferer();

    /**
     * Checked in onDestroy to decide whether all cookies are removed.
     */
    public abstract boolean shouldClearCookies();

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Same request codes as handleFileChooserResult; others, including the install-settings
        // code 10086, are ignored here.
        if ( requestCode != 1 && requestCode != 2&&requestCode!=18 ) {
            return;
        }

        try {
            if ( fileCallback == null && fileChooserCallback == null ) {
                return;
            }
            // Only used for the single-Uri callback; a cancel or missing data yields null.
            Uri result = ( data == null || resultCode != Activity.RESULT_OK ) ? null : data.getData();
            if ( fileChooserCallback != null ) {
                handleFileChooserResult( requestCode, resultCode, data );
            } else {
                if ( fileCallback != null ) {
                    fileCallback.onReceiveValue( result );
                    fileCallback = null;
                }
            }
        } catch ( Exception e ) {
            // Do nothing
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        getWindow().setFormat( PixelFormat.TRANSLUCENT );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Back first walks the WebView history and re-applies full screen; without history it
        // closes the progress and finishes, then still falls through to super.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            if ( webView != null && webView.canGoBack() ) {
                webView.goBack();
                adjustFullScreen();
                return true;
            } else {
                closeProgress();
                finish();
            }
        }
        return super.onKeyDown( keyCode, event );
    }

    public void onWebPageFinished( WebView view, String url ) {
    }

    public abstract void turnWeixinPay( String url);

    public abstract void turnWXInfo( String url );

    public abstract void turnAlipay( String url );

    public abstract void turnByARouter( String url );

    protected abstract void showMountsAnimation(String url);

    public abstract void turnOtherPage( String url, Map<String, String> params );

    public abstract void turnPageWithParams( String param, String action, String qid, String url, String api );

    private void onBackClick(View view) {
        finish();
    }

    private String url;


    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the return from the install-settings page.
        RxBus.getDefault().post( new WebViewEvent() );
        // The flag is cleared before launching, so a returned-from-settings install starts once;
        // it is skipped if the file no longer exists.
        if( pendingInstall && pendingApkFile != null && pendingApkFile.exists() ) {
            pendingInstall = false;
            VersionUpdateDialog.Companion.launchInstaller( this, pendingApkFile);
        }
    }

    /**
     * 适配全面屏默认状态栏为透明模式，适配内容dom
     */
    public void adjustFullScreen() {
        try {
            if ( webView == null ) {
                return;
            }
            String ssoUrl = HttpUrlManager.getAppHttpUrl();
            // Full screen defaults to true for URLs under the app HTTP base or containing
            // web.example.
            boolean fullScreen = url.startsWith( ssoUrl ) || url.contains( "web.example" );
            String param = getUrlParam( url, "fullScreen" );
            // A non-empty fullScreen parameter overrides the default: fullScreen=full gives true,
            // any other value such as fullScreen=no gives false.
            if ( param != null && !"".equals( param ) ) {
                fullScreen = "full".equals( param );
            }
            setFullScreen( fullScreen );
            // In full screen the progress bar and error back button are pushed down by the status
            // bar height so they are not drawn under it.
            if ( fullScreen ) {
                if ( progressBar != null ) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
                    progressBar.setLayoutParams( layoutParams );
                }
                if ( errorBackView != null ) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) errorBackView.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
                    errorBackView.setLayoutParams( layoutParams );
                }
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * Returns the value of the first query item containing key, or an empty string; with no
     * question mark indexOf gives -1, so the whole string is split. Example: a?x=1&fullScreen=full
     * with key fullScreen yields full.
     */
    private String getUrlParam( String url, String key ) {
        String param = "";
        if ( url == null || "".equals( url ) ) {
            return param;
        }
        url = url.substring( url.indexOf( "?" ) + 1 );
        String[] items = url.split( "&" );
        for ( String item : items ) {
            // Matching uses contains, so the key can appear anywhere in an item, not only before
            // the equals sign.
            if ( item.contains( key ) ) {
                param = item.replace( key + "=", "" );
                break;
            }
        }
        return param;
    }


    @Override
    protected void onDestroy() {
        // The downloader is a singleton; detaching stops its callbacks from reaching this
        // destroyed activity.
        ApkDownloader.getInstance().setListener(null);
        if ( baseWebView != null ) {
            baseWebView.onDestroy();
        }
        if ( webView != null ) {
            webView.removeAllViews();
            ( (ViewGroup) webView.getParent() ).removeView( webView );
            webView.clearHistory();
            webView.destroy();
        }
        if ( shouldClearCookies() ) {
            CookieManager.getInstance().removeAllCookie();
        }
        super.onDestroy();
    }

    /**
     * Guards startDownload so only one download runs per activity.
     */
    private boolean downloading = false;

    /**
     * A totalLength of zero or less stores -1, so progress is shown as a raw count rather than a
     * percentage.
     */
    void startDownload( String url, long totalLength ) {
        if ( downloading ) {
            ToastUtils.show("正在下载中...");
            return;
        }
        if ( totalLength <= 0 ) {
            downloadTotal = -1;
        } else {
            downloadTotal = totalLength;
        }
        downloading = true;
        int downLoadStatus = ApkDownloader.getInstance().getStatus();
        // When the downloader reports status 1, this activity is only attached as listener instead
        // of starting a second download.
        if ( downLoadStatus == 1 ) {
            ApkDownloader.getInstance().setListener( this );
        } else {
            ApkDownloader.getInstance().download( true, true, url, CacheManager.downloadDir, this );
        }
        // A new dialog is created for each download and is dismissed by onDownloadSuccess or
        // onDownloadFailed.
        downloadDialog = new LoadingDialog( this );
        downloadDialog.setMessage( "下载中0%" );
        downloadDialog.show();
    }

    private void requestDownloadPermission( String url, String userAgent, String contentDisposition, String mimetype, long contentLength ) {
        // An empty MIME type falls back to application/octet-stream, which
        // DownloadPermissionCallback does not treat as an APK by itself.
        String mimeType = "application/octet-stream";
        if ( !TextUtils.isEmpty( mimetype ) ) {
            mimeType = mimetype;
        }
        List<String> permissions = new ArrayList<>();
        // From API 33 the media read permissions replace the external storage permissions.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
            permissions.add( Manifest.permission.READ_MEDIA_VIDEO );
            permissions.add( Manifest.permission.READ_MEDIA_IMAGES );
            permissions.add( Manifest.permission.READ_MEDIA_AUDIO );
        }else {
            permissions.add( Manifest.permission.READ_EXTERNAL_STORAGE );
            permissions.add( Manifest.permission.WRITE_EXTERNAL_STORAGE );
        }
        PermissionHelper.getInstance().request( mActivity, permissions, "文件保存",
                new DownloadPermissionCallback( this, mimeType, url, contentLength ) );

    }

    /**
     * Shown when the APK is already cached: submit installs the cached file, cancel downloads it
     * again.
     */
    void showFileExistsDialog( String url, String filePath, long contentLength ) {
        DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog( this, DefaultDialogFragment.class );
        Bundle bundle = new Bundle();
        bundle.putString( "intent_cancel", "重新下载" );
        bundle.putString( "intent_submit", "直接安装" );
        bundle.putString( "intent_content", "文件已存在，可以直接进行安装，如果安装失败，可尝试重新下载。" );
        bundle.putString( "intent_title", "提示" );
        dialog.setArguments( bundle );
        dialog.setActionListener( new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectSubmit() {
                installApk( mActivity, filePath );
                dialog.dismiss();
            }

            @Override
            public void selectCancel() {
                startDownload( url, contentLength );
                dialog.dismiss();
            }
        } );
    }

}
