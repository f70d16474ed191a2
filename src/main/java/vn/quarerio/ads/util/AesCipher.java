package vn.quarerio.ads.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	private static final String[] strings;

	private static IvParameterSpec iv;
	private static SecretKeySpec key;

	// decodes the XOR-masked string table, then builds the IV and key from it
	static {
		String[] values = new String[12];
		int index = 0;
		String encoded = "\u00199T^:\u000c#\r\u000c";
		int step = -1;
		outer:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int stage;
			if (length == 1) {
				stage = 0;
			} else {
				stage = 1;
			}
			while (true) {
				if (stage == 0) {
					int keyPos = pos;
					char[] buffer = chars;
					while (true) {
						char ch = buffer[pos];
						int mask;
						switch (keyPos % 5) {
							case 0:
								mask = 124;
								break;
							case 1:
								mask = 87;
								break;
							case 2:
								mask = 55;
								break;
							case 3:
								mask = 44;
								break;
							default:
								mask = 67;
								break;
						}
						buffer[pos] = (char) (mask ^ ch);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyPos = pos;
						pos = length;
					}
					stage = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (step) {
						case 0:
							values[index] = value;
							index = 2;
							encoded = "9:GX:\\$C^*\u00120";
							step = 1;
							continue outer;
						case 1:
							values[index] = value;
							index = 3;
							encoded = "\\#RT7Fw";
							step = 2;
							continue outer;
						case 2:
							values[index] = value;
							index = 4;
							encoded = "=\u0012d\u0003\u0000>\u0014\u0018b,,6SH*\u00120";
							step = 3;
							continue outer;
						case 3:
							values[index] = value;
							index = 5;
							encoded = "9:GX:\\$C^*\u00120";
							step = 4;
							continue outer;
						case 4:
							values[index] = value;
							index = 6;
							encoded = "\\#RT7Fw";
							step = 5;
							continue outer;
						case 5:
							values[index] = value;
							index = 7;
							encoded = ")\u0003q\u0001{";
							step = 6;
							continue outer;
						case 6:
							values[index] = value;
							index = 8;
							encoded = "\u00182T^:\u000c#\r\u000c";
							step = 7;
							continue outer;
						case 7:
							values[index] = value;
							index = 9;
							encoded = "-%\u0006C\u0002\u0018$|I:Ng\u0006\u001a\u0002\u001e";
							step = 8;
							continue outer;
						case 8:
							values[index] = value;
							index = 10;
							encoded = "=\u0012d";
							step = 9;
							continue outer;
						case 9:
							values[index] = value;
							index = 11;
							encoded = "-%\u0006C\u0002\u0018$~ZsNg\u0006\u001a\u0000\u0018";
							step = 10;
							continue outer;
						case 10:
							values[index] = value;
							strings = values;
							iv = new IvParameterSpec(strings[11].getBytes());
							key = new SecretKeySpec(strings[9].getBytes(), strings[10]);
							break outer;
						default:
							values[index] = value;
							index = 1;
							encoded = ")\u0003q\u0001{";
							step = 0;
							continue outer;
					}
				}
				stage = 0;
			}
		}
	}

	private Cipher cipher;


	public AesCipher() {
		try {
			cipher = Cipher.getInstance(strings[4]);
		} catch (Exception e) {
		}
	}

	private static String pad(String string) throws Exception {
		int blockSize = 16;
		int length = blockSize - string.getBytes(strings[1]).length % blockSize;
		for (int i = 0; i < length; i++) {
			string += ' ';
		}

		return string;
	}

	public String decrypt(String cryptText) throws Exception {
		try {
			if (cryptText == null || cryptText.length() == 0) {
				throw new Exception(strings[5]);
			}
			byte[] encrypted = null;
			try {
				cipher.init(Cipher.DECRYPT_MODE, key, iv);
				encrypted = Base64.decode(cryptText, Base64.DEFAULT);
				encrypted = cipher.doFinal(encrypted);
			} catch (Exception e) {
				throw new Exception(strings[8] + e.getMessage() + strings[6] + cryptText + "");
			}
			return new String(encrypted, strings[7]).trim();
		} catch (Exception e) {
			throw e;
		}
	}

	public String encrypt(String plainText) throws Exception {
		try {
			if (plainText == null || plainText.length() == 0) {
				throw new Exception(strings[2]);
			}
		} catch (Exception e) {
			throw e;
		}

		try {
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			String paddedText = pad(plainText);
			byte[] encrypted =cipher.doFinal(paddedText.getBytes(strings[1]));
			return Base64.encodeToString(encrypted, Base64.DEFAULT);
		} catch (Exception e) {
			throw new Exception(strings[0] + e.getMessage() + strings[3] + plainText + "");
		}
	}
}
