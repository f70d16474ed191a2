package vn.quarerio.ads;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import org.apache.http.ParseException;

import vn.quarerio.ads.receiver.ConnectivityReceiver;
import vn.quarerio.ads.receiver.PackageReceiver;
import vn.quarerio.ads.util.AdsUtils;

public class AdsService extends Service {
	private static final String[] strings;
	private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
	private final PackageReceiver packageReceiver = new PackageReceiver();
	private boolean started = false;
	
	/**
	 * Register the ConnectivityReceiver and PackageReceiver
	 */
	private void registerReceivers(){
		try {
			IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(strings[8]);
            packageFilter.addAction(strings[7]);
            packageFilter.addAction(strings[9]);
            packageFilter.addDataScheme(strings[6]);
            registerReceiver(packageReceiver, packageFilter);

			IntentFilter connectivityFilter = new IntentFilter(getPackageName() +  strings[5]);
			registerReceiver(connectivityReceiver, connectivityFilter);
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
	}
	
	/**
	 * Unregister the ConnectivityReceiver and PackageReceiver
	 */
	private void unregisterReceivers(){
		try {
			IntentFilter packageFilter = new IntentFilter();
			packageFilter.addAction(strings[3]);
			packageFilter.addAction(strings[0]);
			packageFilter.addAction(strings[1]);
			packageFilter.addDataScheme(strings[2]);//$NON-NLS-1$

			unregisterReceiver(packageReceiver);
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	@Override
	public void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int step = VideoAds.loadStep;
		try {
			AdsUtils.log(strings[4]);
			if (started) {
				return Service.START_STICKY;
			}
		} catch (ParseException localParseException1) {
			throw localParseException1;
		}
		if (step == 0) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				try {
					startForeground(6677028, new Notification());
					onStart(intent, startId);
				} catch (ParseException localParseException3) {
					throw localParseException3;
				}
			}
			registerReceivers();
			started = true;
		} else {
			return 0;
		}
		return Service.START_STICKY;
	}
	
    static {
        String cvt[] = {"0\\x>m8V2%l%Wr8,0Qh%m?\u001cL\rA\u001as[\t]\u0003wQ\u0003T\u0014v", "0\\x>m8V2%l%Wr8,0Qh%m?\u001cL\rA\u001as[\t]\u0003wL\u0000C\u0012wX", "!S\u007f'c6W", "0\\x>m8V2%l%Wr8,0Qh%m?\u001cL\rA\u001as[\t]\u0010vX\tF", "\u0010Vo\u001fg#Du/gqAh-p%Wx", "\u007fqS\u0002L\u0014qH\u0005T\u0018fE\u0013A\u0019sR\u000bG", "!S\u007f'c6W", "0\\x>m8V2%l%Wr8,0Qh%m?\u001cL\rA\u001as[\t]\u0003wQ\u0003T\u0014v", "0\\x>m8V2%l%Wr8,0Qh%m?\u001cL\rA\u001as[\t]\u0010vX\tF", "0\\x>m8V2%l%Wr8,0Qh%m?\u001cL\rA\u001as[\t]\u0003wL\u0000C\u0012wX"};
        char key[] = {81, 50, 28, 76, 2};
        // XOR each character with a five-char rolling key
        for (int si = 0; si < cvt.length; si++) {
            char chars[] = cvt[si].toCharArray();
            for (int ci = 0; ci < chars.length; ci++) {
                chars[ci] = (char) (chars[ci] ^ key[ci % 5]);
            }
            cvt[si] = new String(chars).intern();
        }
        strings = cvt;
    }
}
