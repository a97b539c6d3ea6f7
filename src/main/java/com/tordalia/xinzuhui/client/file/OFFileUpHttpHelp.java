/*
 * Sends raw bytes in an HTTP POST and prepares the data that gets sent. filetobyte reads a whole
 * file into memory, and getFileType and uploadfileParam describe it as a JSON string.
 * postOflineParam frames a type label and content into one array with a two-byte length prefix.
 * httpPost opens a new client for each call, so the calls share no connection state.
 */
package com.tordalia.xinzuhui.client.file;

import android.net.http.AndroidHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class OFFileUpHttpHelp {
	public static final String TAG = "OFFileUpHttpHelp";
	public static final String HTTP_AGENT = "CHAT_AGENT";

	/**
	 * Returns null when execute throws IOException. The body is read into memory before the client
	 * is closed in finally, so the caller can still read it.
	 */
	public static HttpResponse httpPost(String serviceUrl, byte[] data) {
		HttpResponse res_response = null;
		// A new client is made for each request and is always closed in finally, whether execute
		// succeeds or throws.
		final AndroidHttpClient client = AndroidHttpClient.newInstance(HTTP_AGENT);
		try {
			HttpProtocolParams.setContentCharset(client.getParams(), "UTF-8");
			HttpPost httppost = new HttpPost(serviceUrl);
			httppost.setEntity(new ByteArrayEntity(data));
			HttpResponse rp = client.execute(httppost);
			if (rp.getEntity() != null) {
				// Skipped when the response has no entity; such a response is returned without
				// wrapping.
				rp.setEntity(new BufferedHttpEntity(rp.getEntity()));
			}
			res_response = rp;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.close();
			}
		}
		return res_response;
	}

	public static String getFileType(File file) {
		// Falls back to png when the name gives no MIME type or the type does not split into
		// exactly two parts. For example, photo.jpg maps to image/jpeg and returns jpeg. file must
		// not be null.
		String fileType = "png"; // default
		String mimeType = URLConnection.guessContentTypeFromName(file.getName());
		if (mimeType != null) {
			String[] splits = mimeType.split("/");
			if (splits.length == 2) {
				fileType = splits[1];
			}
		}
		return fileType;
	}

	public static String uploadfileParam(String fileName, String fileType, String from, String to,
			long fileSize) {
		return uploadfileParam(fileName, fileType, from, to, fileSize, false);
	}

	/**
	 * Builds a JSON string with the keys name, type, size, from, to and isAlbumPhoto. A
	 * JSONException is printed, and the partly filled object is still returned.
	 */
	public static String uploadfileParam(String fileName, String fileType, String from, String to,
			long fileSize, boolean isAlbum) {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("name", fileName);
			paramJson.put("type", fileType);
			paramJson.put("size", fileSize);
			paramJson.put("from", from);
			paramJson.put("to", to);
			// Stored as the text true or false rather than a JSON boolean, while size stays
			// numeric.
			paramJson.put("isAlbumPhoto", String.valueOf(isAlbum));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return paramJson.toString();
	}

	// file --- >byte[]
	public static byte[] filetobyte(File file) {
		// Stays null for a null or missing file and when reading fails, so callers must check the
		// result.
		byte[] filebyte = null;
		if (file != null && file.exists()) {
			try {

				FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
				byte[] b = new byte[1024];
				int temp;
				// Copies only temp bytes on each pass, because the last read may fill just part of
				// the buffer.
				while ((temp = fis.read(b)) != -1) {
					baos.write(b, 0, temp);
				}
				fis.close();
				filebyte = baos.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		return filebyte;
	}

	/**
	 * int 转byte（两字节，高位在前）
	 */
	private static byte[] intToByte(int value) {
		// Keeps only the low 16 bits: 300 gives 0x01 and 0x2C, while 65536 gives two zero bytes.
		byte[] src = new byte[2];
		src[0] = (byte) ((value >> 8) & 0xFF);
		src[1] = (byte) (value & 0xFF);
		return src;
	}

	/**
	 * The layout is length, then type, then content. For type img the result starts 0x00 0x03,
	 * then the three bytes of img, then postDataContent unchanged. Returns null only if UTF-8 is
	 * rejected, and both arguments must not be null.
	 */
	public static byte[] postOflineParam(String postDataType, byte[] postDataContent) {
		byte[] temp = null;
		try {
			byte[] postType = postDataType.getBytes("utf-8");
			// Counts encoded bytes, not characters, so a non-ASCII type can take more than one
			// byte per character.
			int postLength = postType.length;

			byte[] postLengthByte = intToByte(postLength);

			int BYTE_SIZE = postLengthByte.length + postType.length + postDataContent.length;

			ByteArrayBuffer bb = new ByteArrayBuffer(BYTE_SIZE);

			bb.append(postLengthByte, 0, postLengthByte.length);
			bb.append(postType, 0, postType.length);
			bb.append(postDataContent, 0, postDataContent.length);

			temp = bb.toByteArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return temp;

	}
}
