package vn.quarerio.wrapper;

import android.content.Context;
import android.os.Handler;

import vn.quarerio.ads.AdsRequest;
import vn.quarerio.ads.InterstitialAds;
import vn.quarerio.ads.util.AdsUtils;

/**
 * Lớp option này trợ giúp hiển thị InterstitialAd
 *
 */
public class InterstitialAdHelper {


	/**
	 * Handle chịu trách nhiệm liên lạc với chủ đề UI
	 */
	
	private Handler handler = new Handler();	

	/**
	 * Đối tượng Activity của hoạt động, được sử dụng để đọc các thuộc tính
	 */
	private Context activity;

	/**
	 * Đối tượng InterstitialAds để yêu cầu quảng cáo
	 */
	private InterstitialAds interstitial;
	private InterstitialAds backupInterstitial;

	// Khởi tạo hai quảng cáo và tải trước quảng cáo dự phòng
	public InterstitialAdHelper(Context context) {
		super();
		int suspended = DraggableIconView.suspended;
		activity = context;
		interstitial = new InterstitialAds(context);
		backupInterstitial = new InterstitialAds(context);

		AdsRequest request = new AdsRequest();
		request.setExtParams(strings[6], strings[5]);
		backupInterstitial.loadAds(request);

		interstitial.setAdsListener(new FirstLoadListener(this));
		if (suspended != 0) {
			AdsUtils.counter++;
		}
	}

	static InterstitialAds getInterstitial(InterstitialAdHelper helper) {
		return helper.interstitial;
	}

	static InterstitialAds getBackupInterstitial(InterstitialAdHelper helper) {
		return helper.backupInterstitial;
	}

	/**
	 * Phương pháp này tải quảng cáo chính, quảng cáo được hiển thị khi tải xong.
	 */
	public void show() {
		boolean hasSkipSetting = AdsUtils.getProperties(activity).containsKey(strings[8]);
		boolean skip = hasSkipSetting;
		
		if(DraggableIconView.suspended == 0){
			/*
			 * Nếu khóa này tồn tại thì giá trị của nó quyết định
			 * liệu có bỏ qua việc tải quảng cáo hay không.
			 */
			if(hasSkipSetting){
				skip = strings[7].equals(AdsUtils.getProperties(activity).getProperty(strings[11]));
			}
		}

		if(!skip){
			AdsRequest request = new AdsRequest();
			request.setExtParams(strings[10], strings[9]);
			interstitial.loadAds(request);
			interstitial.setAdsListener(new ShowOnLoadListener(this));
		}
	}

	/**
	 * Phương pháp này được sử dụng để hiển thị InterstitialAd
	 */

	public void showAtEnd(){
		boolean hasSkipSetting = AdsUtils.getProperties(activity).containsKey(strings[4]);
		
		boolean skip = hasSkipSetting;
		
		if(DraggableIconView.suspended == 0){
			/*
			 * Sử dụng giá trị của strings[2] để xác định nếu bỏ qua InterstitialAd
			 */
			if(hasSkipSetting){
				skip = strings[0].equals(AdsUtils.getProperties(activity).getProperty(strings[2]));
			}
		}

		/*
		 * Nếu không bị bỏ qua, quảng cáo dự phòng sẽ được hiển thị khi đã sẵn sàng
		 */
		if(!skip){
			AdsRequest request = new AdsRequest();
			request.setExtParams(strings[1], strings[3]);

			if(backupInterstitial != null & backupInterstitial.isReady()){
				backupInterstitial.setAdsListener(new ReloadOnCloseListener(this, request));
				backupInterstitial.show();
			}
		}
	}

	private static final String strings[];
	static {
		String[] encoded = { "6\u0014Mi", "2\u0009KeW+\u0009V", "'\u0008\\SJ,\u0012]~P6\u000fLeB.9WjE", "'\u0008\\", "'\u0008\\SJ,\u0012]~P6\u000fLeB.9WjE", "'\u0008\\", "2\u0009KeW+\u0009V", "6\u0014Mi", "1\u0016TmP*9QbW'\u0014KxJ6\u000fY`|-\u0000^", "1\u0012Y~W", "2\u0009KeW+\u0009V", "1\u0016TmP*9QbW'\u0014KxJ6\u000fY`|-\u0000^" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;
			int pos = 0;
			// Giải mã từng ký tự bằng phép XOR với mặt nạ lặp lại theo chu kỳ 5
			while (pos < length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 56;
					break;
				case 3:
					mask = 12;
					break;
				default:
					mask = 35;
					break;
				}
				chars[pos] = (char) (mask ^ chars[pos]);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
