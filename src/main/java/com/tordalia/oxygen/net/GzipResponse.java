/*
 * Turns an Apache HttpClient response into a UTF-8 string, rejecting error statuses and unwrapping
 * gzip bodies.
 */
package com.tordalia.oxygen.net;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.util.EntityUtils;

/**
 * 响应体按UTF-8读出，Content-Encoding为gzip时先解压
 */
public class GzipResponse implements ResponseHandler<String> {

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		StatusLine status = response.getStatusLine();
		HttpEntity entity = response.getEntity();
		// Any status of 300 or more, redirects included, counts as an error. The body is consumed
		// before throwing so the connection is released, and HttpResponseException carries the
		// code.
		if (status.getStatusCode() >= 300) {
			EntityUtils.consume(entity);
			throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
		}
		if (entity == null) {
			return null;
		}
		Header encoding = entity.getContentEncoding();
		// The header is lower-cased and matched as a substring, so values such as GZIP or x-gzip
		// also decompress.
		if (encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
			entity = new GzipDecompressingEntity(entity);
		}
		return EntityUtils.toString(entity, "UTF-8");
	}
}
