package vn.quarerio.wrapper;

import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.Timer;

/**
 * ImageLoaderThread tạo biểu tượng từ dữ liệu Base64, sau đó hẹn giờ tải lại biểu tượng từ URL
 *
 */
class ImageLoaderThread extends java.lang.Thread {
	final DraggableIconView host;
	final Timer timer = new Timer();
	ImageLoaderThread(DraggableIconView draggableIconView)
	{
		super();
		host=draggableIconView;
	}

	static DraggableIconView getHost(ImageLoaderThread thread) {
		return thread.host;
	}

	@Override
	public void run() {
		// Tạo biểu tượng từ dữ liệu Base64
		try{
			DraggableIconView.setIconDrawable(host, Drawable.createFromStream(new ByteArrayInputStream(Base64.decode(strings[0],Base64.DEFAULT)),strings[1]));

			// Sau một phút, tải lại biểu tượng từ URL
			timer.schedule(new ImageFetchTask(this), 60000);

			// gửi cập nhật qua Handler
			DraggableIconView.getHandler(host).post(new IconResizer(this));			

		}catch(Exception e){
		}
	}

	private static final String strings[];
	static{
		String[] encoded={ "OFN\tcQ G\u0001VIQM\u0007phCY.tswM\u0007pgUM\u0007pgRO\u0007hgQM\u0007W`s_\u000cpgQM\u0005\u0001JU]\u0010c\u0012~K\u0008VgQE\u0007pgEM\u0007iVu}<\tgQM\u0007puEZ\tcm%O\u001fxo-", "Ubof_G}i" };
		String[] decoded=new String[encoded.length];
		for(int index=0;index<encoded.length;index++){
			char[] chars=encoded[index].toCharArray();
			int length=chars.length;
			int pos=0;
			// Giải mã từng ký tự bằng phép XOR với mặt nạ lặp lại theo chu kỳ 5
			do{
				int mask;
				switch(pos%5){
					case 0:
						mask=38;
						break;
					case 1:
						mask=16;
						break;
					case 2:
						mask=12;
						break;
					case 3:
						mask=70;
						break;
					default:
						mask=49;
						break;
				}
				chars[pos]=(char)(mask^chars[pos]);
				pos++;
			}while(pos<length);
			decoded[index]=new String(chars).intern();
		}
		strings=decoded;
	}
}
