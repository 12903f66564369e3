/*
 * Wraps an Apache HTTP entity so that writing its body reports progress to a listener as a
 * whole-number percentage. writeTo puts a counting filter around the target stream, unless it
 * already is one, and lets the wrapped entity write through that filter. Each write passes the
 * bytes on, adds them to a running total and sends the listener that total as a share of the
 * entity's content length.
 */
package com.bramerix.seller.api.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressEntityWrapper extends HttpEntityWrapper {

	private final OnProgressChangeListener mListener;

	public ProgressEntityWrapper(HttpEntity wrappedEntity,OnProgressChangeListener listener) {
		super(wrappedEntity);
		mListener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// Skips re-wrapping a stream that already counts, so nested wrappers don't count the same
		// bytes twice.
		if(!(out instanceof ProgressOutputStream)){
			out = new ProgressOutputStream(out, mListener, getContentLength());
		}
		wrappedEntity.writeTo(out);
	}

	public interface OnProgressChangeListener {
		public void onProgressChange(int progress);
	}

	public static class ProgressOutputStream extends FilterOutputStream{
		
		private final OnProgressChangeListener listener;
		
		private long totalBytes;
		private long transferred;

		public ProgressOutputStream(OutputStream out,OnProgressChangeListener listener,long contentLength) {
			super(out);
			this.listener = listener;
			this.totalBytes = contentLength;
		}

		private int getCurrentProgress(){
			// Float division times 100, truncated to an int: for example, 512 of 2048 bytes gives
			// 25.
			return (int)((float)transferred/(float)totalBytes*100);
		}
		
		@Override
		public void write(int oneByte) throws IOException {
			out.write(oneByte);
			transferred ++;
			listener.onProgressChange(getCurrentProgress());
		}

		@Override
		public void write(byte[] buffer, int offset, int length) throws IOException {
			// The block is passed on in one call rather than byte by byte, and the listener fires
			// once per block, so update frequency follows the writer's buffer size.
			out.write(buffer, offset, length);
			transferred += length;
			listener.onProgressChange(getCurrentProgress());
		}
		
	}

}
