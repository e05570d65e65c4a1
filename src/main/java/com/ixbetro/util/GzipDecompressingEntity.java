/*
 * Wraps an HTTP entity so its body is read through a GZIP decoder.
 */
package com.ixbetro.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class GzipDecompressingEntity extends DecompressingEntity {

	public GzipDecompressingEntity(final HttpEntity entity) {
		super(entity);
	}

	@Override
	InputStream decorate(final InputStream wrapped) throws IOException {
		return new GZIPInputStream(wrapped);
	}

	/**
	 * Null and -1 because the exposed content is already decompressed and its length is not known
	 * in advance.
	 */
	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public long getContentLength() {
		return -1;
	}

}
