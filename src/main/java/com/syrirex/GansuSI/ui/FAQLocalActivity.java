/*
 * Shows the bundled FAQ page bz.html from the app assets in a WebView under a fixed title, with a
 * header back button that closes the screen.
 */
package com.syrirex.GansuSI.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FAQLocalActivity extends _BaseActivity {

    @ViewInject(R.id.tv_title)  private TextView tv_title;
    @ViewInject(R.id.ll_back)   private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_local);
        ViewUtils.inject(this);

        WebView webView = this.findViewById(R.id.wv_html);
        // 设置标题
        tv_title.setText("常见问题");
        // 加载本地HTML文件

        webView.loadUrl("file:///android_asset/bz.html");
        // Loading the URL in the same view and returning true keeps clicked links inside this
        // WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            // 应用程序内加载网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on for the page. The other settings fit wide content to the screen
        // in a single column and allow zooming with the built-in controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish();
            }
        });
    }



}
