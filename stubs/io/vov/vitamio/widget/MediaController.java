// Stand-in for Vitamio's MediaController: a plain view, as the stand-in player draws no controls.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
	public MediaController(Context context) {
		super(context);
	}
}
