// Stand-in for the engine's EBrowserView: the WebView that shows the page of a window. It logs each
// URL it loads, so that what the page is sent can be read where no page runs.
package org.zywx.wbpalmstar.engine;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class EBrowserView extends WebView {
	public EBrowserView(Context context) {
		super(context);
	}

	@Override
	public void loadUrl(String url) {
		Log.i("EBrowserView", url);
		super.loadUrl(url);
	}
}
