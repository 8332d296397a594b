/*
 * Shows the page named by the url extra in a full-screen WebView with JavaScript enabled, and also
 * keeps the state extra in a field.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView Activity
 * 
 * 
 */
public class WebViewActivity extends Activity
{

	String url;
	String state;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		state = intent.getStringExtra("state");
		// The view is built in code and becomes the whole content, so no layout resource is
		// needed.
		WebView webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
		setContentView(webView);
		
	}

}
