/*
 * Shows one of three static pages under the weather base URL in a WebView, picked by the int
 * "type" extra, with a matching title. A back button closes the screen.
 */
package com.albevia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.model.config.ApiConstants;

public class JumpWapActivty extends BaseActivity {


  @BindView(R.id.wap_wv)
  WebView webView;
  @BindView(R.id.title)
  TextView title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jumpwap_layout);
    StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
    ButterKnife.bind(this);
    initWebView();
  }

  /**
   * Zoom is off and JavaScript is on. LOAD_NO_CACHE fetches each page from the network every time.
   */
  void initWebView() {
    WebSettings setting = webView.getSettings();
    setting.setSupportZoom(false);
    setting.setBuiltInZoomControls(true);
    setting.setJavaScriptEnabled(true);
    setting.setUseWideViewPort(false);
    setting.setLoadsImagesAutomatically(true);
    setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Type 1 gives the help page, 2 the about page and 3 the questions page under the same help
    // title. Any other value, including the -1 default, leaves both title and URL as empty
    // strings.
    int type = getIntent().getIntExtra("type", -1);
    String titleStr = "";
    String url = "";
    if (type == 1) {
      titleStr = "帮助";
      url =  ApiConstants.weatherBaseUrl +  "app/pages/help.html";
    } else if (type == 2) {
      titleStr = "关于";
      url = ApiConstants.weatherBaseUrl  + "app/pages/about.html";
    }else if (type == 3) {
      titleStr = "帮助";
      url = ApiConstants.weatherBaseUrl  + "app/pages/questions.html";
    }

    title.setText(titleStr);
    webView.loadUrl(url);
    // The client is set after loadUrl. WapViewClient loads every followed link inside this same
    // WebView and reports it handled.
    webView.setWebViewClient(new WapViewClient());

  }

  @OnClick({R.id.back})
  void click(View v) {

    switch (v.getId()) {
      case R.id.back:
        finish();
        break;

    }
  }
  private class WapViewClient extends WebViewClient {

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      return true;
    }
  }



}
