/*
 * Extends the multipart entity so that writing it reports progress: writeTo wraps the target
 * stream in a filter that counts bytes and passes the running total to the listener after every
 * write.
 */
package com.callenia.base.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 写出时报告已写字节数的MultipartEntity
 * @Class Name CustomMultipartEntity
 */
public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Forwarding the array directly avoids FilterOutputStream's default, which writes
				// one byte at a time.
				out.write(b, off, len);
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.transferred(++transferred);
			}
		});
	}

	public static interface ProgressListener {
		void transferred(long num);
	}

}
