// Stand-in for the engine's window activity: an ActivityGroup whose content is the window, a
// RelativeLayout holding the page's EBrowserView, with the page's plug-in object.
package org.zywx.wbpalmstar.engine;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dranovan.player.UexTestObject;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class EBrowserActivity extends ActivityGroup {
	public EBrowserView mBrwView;
	public UexTestObject mPlugin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EUExUtil.init(this);
		RelativeLayout window = new RelativeLayout(this);
		mBrwView = new EBrowserView(this);
		window.addView(mBrwView);
		setContentView(window);
		mPlugin = new UexTestObject(this, mBrwView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mPlugin.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		mPlugin.destroy();
		super.onDestroy();
	}
}
