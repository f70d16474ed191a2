// Stand-in for StartApp's 3D banner: the ad service is not rebuilt; an empty view.
package com.startapp.android.publish.banner.banner3d;

import android.content.Context;
import android.view.View;

public class Banner3D extends View {
	public Banner3D(Context context) {
		super(context);
	}
}
