package vn.quarerio.ads.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.json.JSONObject;

import vn.quarerio.ads.util.AdsUtils;

class DownloadCompleteReceiver extends BroadcastReceiver {
	private static final String[] strings;
	final DownloadManagerTask controller;
    private final Context appContext;
    
    static{
    	int i = 0;
    	final String[] str = new String[9];
    	String str2 = "L;4\u0001\u001cP";
    	int index = -1;
		while (true) {
			final char[] chars = str2.toCharArray();
			for (int j = 0, length = chars.length; j < length; j++) {
			  chars[j] = (char) (chars[j] ^ ((j % 5 == 0) ? 62 : (j % 5 == 1) ? 94
			      : (j % 5 == 2) ? 85 : (j % 5 == 3) ? 114 : 115));
			}
			str2 = new String(chars).intern();
			switch (index) {
			case 0:
				str[i++] = str2;
				str2 = "J78\u0017";
				index = 1;
				continue;
			case 1:
				str[i++] = str2;
				str2 = "E#";
				index = 2;
				continue;
			case 2:
				str[i++] = str2;
				str2 = "Z1\"\u001c\u001fQ?1\u0001";
				index = 3;
				continue;
			case 3:
				str[i++] = str2;
				str2 = "M*4\u0006\u0006M";
				index = 4;
				continue;
			case 4:
				str[i++] = str2;
				str2 = "X79\u0017";
				index = 5;
				continue;
			case 5:
				str[i++] = str2;
				str2 = "]18\u0002\u001f[*0\u0016";
				index = 6;
				continue;
			case 6:
				str[i++] = str2;
				str2 = "Z1\"\u001c\u001fQ?1\u0001";
				index = 7;
				continue;
			case 7:
				str[i++] = str2;
				break;
			default:
				str[i++] = str2;
				str2 = "K,<";
				index = 0;
				continue;
			}
			break;
		}
		strings = str;
    }
    
    DownloadCompleteReceiver(final DownloadManagerTask controller,
            final Context context) {
        this.controller = controller;
        this.appContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	boolean flag = FileDownloadTask.installed;
    	Cursor c = null;
        try {
        	DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(DownloadManagerTask.getDownloadId(controller));
            query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
            		| DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);

            DownloadManager manager = DownloadManagerTask.getDownloadManager(controller);
            c = manager.query(query);
            if (!flag && c == null) {
            	return;
            }

            int statusColumnIndex = c.getCount();
            boolean hasRow = true;
            if (!flag) {
            	// No matching download: the receiver stays registered
            	if (statusColumnIndex == 0) {
            		return;
            	}
            	hasRow = c.moveToFirst();
            	if (hasRow) {
            		statusColumnIndex = c.getColumnIndex(strings[5]);
            	}
            }

            if (hasRow) {
            	int status = c.getInt(statusColumnIndex);
            	if (!flag) {
            		// Is the download complete?
            		if (status == DownloadManager.STATUS_SUCCESSFUL) {
            			controller.onDownloadFinished();
            			try {
            				JSONObject sharedPrefsComplete = new JSONObject(controller.prefs.
            						getString(strings[4], strings[3]));
            				JSONObject downloadInfo = new JSONObject();
            				downloadInfo.put(strings[2], System.currentTimeMillis());
            				downloadInfo.put(strings[6], controller.targetFile.toString());
            				downloadInfo.put(strings[7], true);
            				sharedPrefsComplete.put(Integer.toString(c.getString(
            						c.getColumnIndex(strings[1])).
            						hashCode()), downloadInfo.toString());
            				controller.prefs.edit().putString(strings[8], 
            						sharedPrefsComplete.toString()).commit();
            			} catch (Exception e) {
            				AdsUtils.loge(e.getMessage());
            			}
            		} else {
            			int columnIndex = c.getColumnIndex(strings[0]);
            			controller.error = new Exception(c.getString(columnIndex));
            			controller.onDownloadFailed();
            		}
            	}
            }
        } catch (Exception e) {
        	// errors end handling; the receiver is unregistered below
        } finally {
        	if (c != null)
        		c.close();
        }
        appContext.unregisterReceiver(DownloadManagerTask.
        		getCompletionReceiver(controller));
    }
    
}
