/*
 * Finds the market name stored in the app's own APK file, or falls back to a given default.
 * getMarket caches the first result in a static field under a lock, so later calls return it
 * whatever default they pass. resolveMarketInfo finds the APK path through reflection on Context
 * and ApplicationInfo. Helper then reads a comment that sits just before a fixed five-byte marker
 * at the end of that file.
 */
package com.bramerix.libs.bramerix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PackerNg {
	private static final String TAG = PackerNg.class.getSimpleName();

	private static String marketCache;

	public static synchronized String getMarket(Object context, String defMarket) {
		if (marketCache == null) {
			// The error from resolveMarketInfo is dropped here; only the market is kept.
			marketCache = resolveMarketInfo(context, defMarket).market;
		}
		return marketCache;
	}

	private static MarketInfo resolveMarketInfo(Object context, String defMarket) {
		Exception exception = null;
		String market = null;
		try {
			// context must be an android.content.Context; otherwise invoke throws and the default
			// market is used.
			final Class<?> ContextClass = Class.forName("android.content.Context");
			final Class<?> ApplicationInfoClass = Class.forName("android.content.pm.ApplicationInfo");

			final Method getApplicationInfo = ContextClass.getMethod("getApplicationInfo");
			final Object applicationInfo = getApplicationInfo.invoke(context);

			final Field publicSourceDir = ApplicationInfoClass.getField("publicSourceDir");
			String apk = (String) publicSourceDir.get(applicationInfo);
			// The path is tried in order: publicSourceDir, then sourceDir, then
			// getPackageCodePath().
			if (apk == null) {
				final Field sourceDir = ApplicationInfoClass.getField("sourceDir");
				apk = (String) sourceDir.get(applicationInfo);
			}
			if (apk == null) {
				final Method getPackageCodePath = ContextClass.getMethod("getPackageCodePath");
				apk = (String) getPackageCodePath.invoke(context);
			}
			market = Helper.getChannelComment(new File(apk));
		} catch (Exception e) {
			exception = e;
		}
		// Any failure, including a missing marker, leaves market null, so the default applies, and
		// the exception is kept in MarketInfo.
		if (market == null) {
			market = defMarket;
		}
		return new MarketInfo(market, exception);
	}

	public static class MarketInfo {
		public final String market;
		public final Exception error;

		public MarketInfo(String market, Exception error) {
			this.market = market;
			this.error = error;
		}

		@Override
		public String toString() {
			return "MarketInfo{" +
					"market='" + market + '\'' +
					", error=" + error +
					'}';
		}
	}

	public static class Helper {
		final static byte[] ZIP_MAGIC = new byte[]{0x21, 0x5a, 0x58, 0x4b, 0x21};

		private static boolean isMagicMatch(byte[] magic) {
			if (magic.length != ZIP_MAGIC.length)
				return false;
			for (int i = 0; i < ZIP_MAGIC.length; i++) {
				if (magic[i] != ZIP_MAGIC[i]) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Reads backwards from the end. The last five bytes must match ZIP_MAGIC, the two bytes
		 * before them give the comment length in little-endian order, and that many bytes before
		 * those are the comment, decoded as UTF-8. Example: a 1000-byte file with length 7 has the
		 * marker at 995–999, the length at 993–994 and the comment at 986–992.
		 */
		private static String readZipComment(final File file) throws IOException {
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(file, "r");
				long index = raf.length();
				// read zip_magic
				byte[] bytes = new byte[ZIP_MAGIC.length];
				raf.seek(index - bytes.length);
				raf.readFully(bytes);
				// compare zip_magic
				if (!isMagicMatch(bytes)) {
					throw new IOException("zip comment magic bytes not found");
				}
				// read comment_length
				bytes = new byte[2];
				index = index - ZIP_MAGIC.length - bytes.length;
				raf.seek(index);
				raf.readFully(bytes);

				// getShort is signed, so a length above 32767 comes out negative and is rejected
				// along with zero.
				int commentLength = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
				if (commentLength <= 0) {
					throw new IOException("zip comment content not found");
				}

				// read comment
				bytes = new byte[commentLength];
				index = index - bytes.length;
				raf.seek(index);
				raf.readFully(bytes);
				return new String(bytes, "UTF-8");
			} finally {
				// Closes the file in every case, including when a check throws.
				if (raf != null) {
					raf.close();
				}
			}
		}

		public static String getChannelComment(final File target) throws IOException {
			return readZipComment(target);
		}
	}
}
