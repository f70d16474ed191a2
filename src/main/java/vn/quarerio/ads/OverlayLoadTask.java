package vn.quarerio.ads;

import android.view.ViewParent;
import android.widget.RelativeLayout;

import org.apache.http.ParseException;

class OverlayLoadTask implements Runnable {
	final VideoAds videoAds;
	
	OverlayLoadTask(VideoAds videoAds) {
		this.videoAds = videoAds;
	}

	@Override
	public void run() {
		try{
			if(VideoAds.loadStep==0){
				ViewParent parent = VideoAds.getOverlayContainer(videoAds).getParent();
				if(parent == null){
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.addRule(RelativeLayout.CENTER_VERTICAL);	
					VideoAds.getRootLayout(videoAds).addView(VideoAds.getOverlayContainer(videoAds), params);	
				}
			}
		
			VideoAds.getOverlayView(videoAds).loadDataWithBaseURL(null, VideoAds.getSharedAdsInfo().getOverlayHtmlContent(), STRINGS[1], STRINGS[0], null);
		}catch(ParseException e){throw e;}
	}

	private static final String[] STRINGS;
	// XOR-unmasks the string table, one entry per pass
	static{
		String[] strings = new String[2];
		int state = -1;
		int index = 0;
		String encoded = "\u007f_6[ ";
		loop: while(true){
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int i = 0;
			boolean unmask = length == 1;
			for(;;){
				if(unmask){
					chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 10 : i % 5 == 1 ? 43 : i % 5 == 2 ? 80 : i % 5 == 3 ? 118 : 24));
					i++;
					unmask = false;
				}else if(length <= i){
					String intern = new String(chars).intern();
					switch(state){
						case 0:
							strings[index] = intern;
							break loop;
						default:
							strings[index] = intern;
							state = 0;
							index = 1;
					}
					encoded = "~N(\u00027b_=\u001a";
					continue loop;
				}else{
					unmask = true;
				}
			}
		}
		STRINGS = strings;
	}
}
