package com.ixnolor.facesketch;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class printOutActivity extends Activity{
	private WebView main;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.printout);
		main = (WebView)this.findViewById(R.id.webView1);
		WebSettings webSettings = main.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // The page is remote and needs no local files.
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);
        // Page scripts may open new windows without a user tap.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Database and DOM storage are enabled together, and this path gives the WebView's
        // database storage a location.
        webSettings.setDatabasePath("/sdcard");
		
        // Over HTTPS, so that the page and its scripts arrive as the print shop sent them.
        main.loadUrl("https://www.artprint.example/index.php/Order/create");
	}
	
	
}
