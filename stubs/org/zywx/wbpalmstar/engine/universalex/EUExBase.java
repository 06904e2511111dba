// Stand-in for the engine's EUExBase, the base of a plug-in object: it reaches the page through the
// window's browser view and the window itself through the engine's activity.
package org.zywx.wbpalmstar.engine.universalex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.zywx.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {
	protected Context mContext;
	protected EBrowserView mBrwView;

	public EUExBase(Context context, EBrowserView view) {
		mContext = context;
		mBrwView = view;
	}

	/** Calls the page's function name(opId, dataType, 'data') when the page has it. */
	public void jsCallback(String name, int opId, int dataType, String data) {
		mBrwView.loadUrl("javascript:if(typeof " + name + "=='function'){" + name + "(" + opId + ","
				+ dataType + ",'" + data + "');}");
	}

	public void addViewToCurrentWindow(View child, RelativeLayout.LayoutParams params) {
		((ViewGroup) mBrwView.getParent()).addView(child, params);
	}

	public void removeViewFromCurrentWindow(View child) {
		((ViewGroup) mBrwView.getParent()).removeView(child);
	}

	/** The engine's activity hands the result back to onActivityResult. */
	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) mContext).startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Called by the engine when the window goes. */
	public boolean destroy() {
		return clean();
	}

	protected abstract boolean clean();
}
