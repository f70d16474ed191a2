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
		String[] encoded={ "OFN\tcQ G\u0001VIQM\u0007phCY.tswM\u0007pcQM\u0007pdQO\u0007|gQM\u0005UR$D5pgQM\u0004]d]Z\u0003dgQM\u0007pA$#\u000fKSj>\u0007pgQM(cuD`\u000bp\t!y\u0014xTEM\u0007peV_\u0013cdFD,P\u0011to>uUQk\u0002ptR50\u001a@D|3rc[Cwwgv9#Z\u001eZht|\u001ex`0vD`d\u0003_UsF*Cn#~1zd\"\\3wwTftWO&M\u0003\tgZE\u0007djwN\u0008pexU\u0007{\u0012QY\u0016VBQO.hg[j1Ww[m\u0004sM$Nm[\u0016\u007f4\u0015@@(@\u001e\u0004\u0011'=\u0007`\tU`7\u0001d@5\u0000i~|>wW\u001f??!\tl]b\u001fir%>\u001cRQ@\\u\u0001\\Bf ~\t@#\u0007^K&H\u000c\u0001\u0012w~qxgQM\u0007pc|J\u0012Zue]+re", "Ubof_G}i" };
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
