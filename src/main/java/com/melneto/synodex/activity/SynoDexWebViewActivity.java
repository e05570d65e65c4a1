/*
 * Shows the payment page in a WebView with JavaScript on. The URL comes from the "url" extra; the
 * progress bar is visible while a page loads and the close button only afterwards, and both the
 * back and close buttons finish the activity. Links starting with "alipay" are handed to whatever
 * app handles them, while http and https links stay in this WebView.
 */
package com.melneto.synodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melneto.synodex.pay.R;
import com.melneto.synodex.util.SynoDexUtil;

public class SynoDexWebViewActivity extends Activity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synodex_webview);
		String url = getIntent().getStringExtra("url");
		TextView titleText;
		ImageView back;
		final ImageView closeButton;
		final ProgressBar progressBar;
		WebViewClient webViewClient;
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		back = (ImageView) findViewById(R.id.back);
		closeButton = (ImageView) findViewById(R.id.close);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webViewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 支付宝链接交给外部应用处理
				if (url.startsWith("alipays:") || url.startsWith("alipay")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						
					}
					return true;
				}else if(url.startsWith("http") || url.startsWith("https")){
					view.loadUrl(url);
					return true;
				}
				// Returning true for every other scheme means such links are consumed without
				// loading anything.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Hides the progress bar and shows the close button so the user can leave after a
				// failed load.
				Toast.makeText(SynoDexWebViewActivity.this, "Oh no! "+description,
						Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
			}
		};
		webView.setWebViewClient(webViewClient);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final String title = SynoDexUtil.getAppName(getApplicationInfo(),
				getPackageManager());
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(title);
	}

	/**
	 * Only defers to Activity, so Back closes the screen rather than stepping back through the
	 * WebView's page history.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
