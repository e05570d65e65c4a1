package com.ixbetro.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps an entity so its content is read through the stream that decorate() puts around it.
 */
public abstract class DecompressingEntity extends HttpEntityWrapper {

	/**
	 * A 2 KB buffer is used for each writeTo copy.
	 */
	private static final int BUFFER_SIZE = 1024 * 2;

	/** The decorated stream, made once so repeated getContent() calls read the same stream. */
	private InputStream content;

	public DecompressingEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	/**
	 * Called at most once per entity, on the first getContent.
	 */
	abstract InputStream decorate(final InputStream wrapped) throws IOException;

	@Override
	public InputStream getContent() throws IOException {
		if (content == null) {
			content = decorate(wrappedEntity.getContent());
		}
		return content;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		InputStream instream = getContent();
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int l;
			while ((l = instream.read(buffer)) != -1) {
				outstream.write(buffer, 0, l);
			}
		} finally {
			// This closes the cached stream, so after writeTo, getContent returns a stream that is
			// already closed.
			instream.close();
		}
	}

}
