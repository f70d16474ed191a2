/*
 * Copies an input stream into an output stream in 1024-byte chunks until read returns -1, without
 * flushing or closing either stream.
 */
package vn.quarerio.ads.image;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
	public static void CopyStream(InputStream input, OutputStream output) throws Exception {
		int flag = ImageState.flag;
		try {
			byte[] buffer = new byte[1024];
			while (true) {
				int read = input.read(buffer, 0, buffer.length);
				if (read == -1){
					if (flag != 0) {
						continue;
					}
					break;
				}
				output.write(buffer, 0, read);
			}

		} catch (Exception e) {
			throw e;
		}
	}

}
