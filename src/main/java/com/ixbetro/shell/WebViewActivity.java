/*
 * Shows an in-app browser page opened by intent. It loads the "url" extra when that extra is an
 * http or https address, and a fixed default page otherwise, keeping link navigation inside the
 * WebView. While a page loads a progress bar is shown; the close button appears once the page
 * finishes or fails. The back button and the back key step through WebView history first and
 * finish the activity when no history remains. The title bar shows the app's label.
 */
package com.ixbetro.shell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.KingOfTank.shell.R;

public class WebViewActivity extends Activity {
private WebView webView;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Intent intent=getIntent();
		String url="http://community.example/tank";
		String urls=intent.getStringExtra("url");
		if(urls!=null&&!"".equals(urls)&&isWebUrl(urls)){
			url=urls;
		}
		webView=(WebView)findViewById(R.id.webview);
		final ProgressBar progressBar=(ProgressBar)findViewById(R.id.progress);
		final ImageView closeImageView=(ImageView)findViewById(R.id.close);
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is enabled for page content, while file-system access from the page is turned
		// off.
		webView.getSettings().setAllowFileAccess(false);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				closeImageView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
				closeImageView.setVisibility(View.INVISIBLE);
			}
			// Loads every clicked link in this same WebView; returning true marks the load as
			// handled here instead of by another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);	
		        return true;
		      }
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(WebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
				closeImageView.setVisibility(View.VISIBLE);
			}
		});
		ImageView backImageView=(ImageView)findViewById(R.id.back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
				
			}
		});
		closeImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		TextView textView=(TextView)findViewById(R.id.title_text);
		textView.setText(IxbetroHelper.getAppName(this.getApplicationInfo(), this.getPackageManager()));
		
	}
	private static boolean isWebUrl(String url) {
		// Strings without a scheme give a null scheme, and both comparisons then return false.
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only while history exists; otherwise default handling runs, which
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
