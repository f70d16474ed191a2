package vn.quarerio.wrapper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DraggableIconView extends LinearLayout implements
		View.OnTouchListener, View.OnClickListener {

	private final Handler handler = new Handler();
	private final WindowManager windowManager;
	private final ImageView iconView;
	private Drawable iconDrawable;
	private String iconUrl;
	public float alpha;
	public boolean dragging;
	public int lastX;
	public int lastY;
	public int startX;
	public int startY;
	public WindowManager.LayoutParams layoutParams;
	public double anchorX;
	public double anchorY;
	public double anchorWidth;
	public double anchorHeight;
	private static final String windowServiceName;

	public static int suspended;

	public DraggableIconView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(windowServiceName);
		iconView = new ImageView(getContext());
		iconView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		iconView.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		addView(iconView);
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);

		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.width = (Math.min(windowManager.getDefaultDisplay()
				.getWidth(), windowManager.getDefaultDisplay().getHeight()) * 10) / 100;
		layoutParams.height = layoutParams.width;
		layoutParams.x = windowManager.getDefaultDisplay().getWidth()
				- layoutParams.width;
		layoutParams.y = windowManager.getDefaultDisplay().getHeight() / 2
				- layoutParams.height * 2;
		iconView.setOnClickListener(this);
		iconView.setOnTouchListener(this);
	}

	static ImageView getIconView(DraggableIconView icon) {
		return icon.iconView;
	}

	static Handler getHandler(DraggableIconView icon) {
		return icon.handler;
	}

	static WindowManager getWindowManager(DraggableIconView icon) {
		return icon.windowManager;
	}

	static Drawable getIconDrawable(DraggableIconView icon) {
		return icon.iconDrawable;
	}

	static void setIconDrawable(DraggableIconView icon, Drawable drawable) {
		icon.iconDrawable = drawable;
	}

	static String getIconUrl(DraggableIconView icon) {
		return icon.iconUrl;
	}

	private void setWindowFocusable(boolean focusable) {
		if (!focusable) {
			layoutParams.flags = layoutParams.flags
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			layoutParams.flags = layoutParams.flags
					& ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		try {
			windowManager.updateViewLayout(this, layoutParams);
		} catch (Exception exception) {
		}
	}

	protected void loadIcon() {
		(new ImageLoaderThread(this)).start();
	}

	public void blink() {
		handler.post(new IconFadeInStarter(this));
	}

	public void onClick(View v) {
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setWindowFocusable(true);
			return false;
		} else {
			return false;
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (suspended != 0) {
			return (event.getAction() & 1) != 0;
		}
		// touch outside the icon
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			setWindowFocusable(false);
			return true;
		}
		int totalDx = lastX - startX;
		int totalDy = lastY - startY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			startX = lastX;
			startY = lastY;
			return false;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				setWindowFocusable(false);
				dragging = false;
				return true;
			}
			setWindowFocusable(false);
			return false;
		case MotionEvent.ACTION_MOVE:
			int stepX = (int) event.getRawX() - lastX;
			int stepY = (int) event.getRawY() - lastY;
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			// ignore small movements until a drag has started
			if (!dragging && Math.abs(totalDx) < 10 && Math.abs(totalDy) < 10) {
				return true;
			}
			dragging = true;
			if (event.getPointerCount() == 1) {
				layoutParams.x += stepX;
				layoutParams.y += stepY;
				windowManager.updateViewLayout(this, layoutParams);
			}
			return true;
		default:
			return true;
		}
	}

	public void setIconUrl(String s) {
		iconUrl = s;
		loadIcon();
	}

	public void shake() {
		handler.post(new IconShakeStarter(this));
	}

	public void showView(boolean flag) {
		handler.post(new IconVisibilityToggler(this, flag));
	}

	static {
		char[] chars = "@\u0000\u0011\u0018+@".toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 68;
				break;
			}
			chars[pos] = (char) (key ^ chars[pos]);
		}
		windowServiceName = (new String(chars)).intern();
	}
}
