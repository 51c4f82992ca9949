/*
 * Shows a bundled help or about HTML page in a WebView. The page is chosen by the intent's "type"
 * extra and localised by putting a language code into an asset URL template. On recreation the
 * saved WebView state is restored rather than reloaded. Each finished page's title becomes the
 * activity title.
 */
package com.zalvono.DSaudio;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

final public class HelpActivity extends Activity 
{
	public  static final String HELP = "Help";
	public  static final String ABOUT = "About";
	
	private static final String DEFAULT_ABOUT_URL = "file:///android_asset/data/[LOCALE]/about.html";
	private static final String DEFAULT_HELP_URL  = "file:///android_asset/data/[LOCALE]/help.html";
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String locale;
		String type;
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);
		
		mWebView = (WebView)findViewById(R.id.help_contents);
		mWebView.setWebViewClient(new HelpClient());
		
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		
		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
			return;
		}
		//Check Locale
		locale = conf.locale.getLanguage();
		type = getIntent().getStringExtra("type");
		
		// For Chinese the full locale string goes into the path, so a zh_TW configuration loads
		// data/zh_TW/ instead of data/zh/. Other languages use only the language code.
		if (locale.equals(Locale.CHINESE.toString())) {
			locale = conf.locale.toString();
		}
		
		// A type that matches neither HELP nor ABOUT leaves the WebView empty.
		if (type.compareTo(HELP) == 0) {
			mWebView.loadUrl(DEFAULT_HELP_URL.replace("[LOCALE]", locale));
			
		} else if (type.compareTo(ABOUT) == 0) {
			mWebView.loadUrl(DEFAULT_ABOUT_URL.replace("[LOCALE]", locale));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		mWebView.saveState(outState);
	}

	private final class HelpClient extends WebViewClient 
	{
		@Override
		public void onPageFinished(WebView view, String url) {
			HelpActivity.this.setTitle(view.getTitle());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The shared mode-switch flag closes this page when it comes back to the front.
		if (Common.gModeSwitchMode) finish();
	}
}
