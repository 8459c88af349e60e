/*
 * HTTP helpers built on HttpURLConnection. One probes whether a URL answers 200. Two download a
 * body through CipherOutputStream2 in DECRYPT_MODE, keyed by the bytes of cryptoSeed, into a file;
 * the second also reports integer percent progress. Every method disconnects its connection on
 * both the success and failure paths, but they surface connection errors differently.
 */
package app.file;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;

import app.crypto.CipherOutputStream2;
import util.AppUtils;
import app.util.ErrorReporter;

public abstract class HttpDownloadUtil {
	
	/**
	 * Returns true only for HTTP 200, and any other code gives false. Errors from opening the
	 * connection or reading the response code propagate as IOException.
	 */
	public static boolean isFileAvailable(String fileURL) throws IOException {
		URL url = new URL(fileURL);
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		int responseCode = httpConn.getResponseCode();

		// always check HTTP response code first
		if (responseCode == HttpURLConnection.HTTP_OK) {
			httpConn.disconnect();
			return true;
		} else {
			try {
				AppUtils.log("HttpDownloadUtility", "No file to download. Server replied HTTP code: " + responseCode);
				return false;
			} catch (Exception e) {
				AppUtils.log("HttpDownloadUtility", "exception happens =" + e.getMessage());
				return false;
			} finally {
				httpConn.disconnect();
			}
		}
	}
	
	/**
	 * Returns true after the whole body is written for a 200 response. It returns false for other
	 * codes, and for exceptions during the transfer, which are reported. IOExceptions from URL
	 * parsing, connecting or reading the response code are rethrown undeclared through
	 * rethrowUnchecked.
	 */
	public static boolean downloadFile(String fileURL, String saveFilePath,String cryptoSeed) {
		URL url;
		try {
			url = new URL(fileURL);
			AppUtils.log("HttpDownloadUtility", "file url " + fileURL);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			int responseCode = httpConn.getResponseCode();
			try {
				// always check HTTP response code first
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String fileName = "";
					String disposition = httpConn.getHeaderField("Content-Disposition");
					String contentType = httpConn.getContentType();
					// HttpURLConnection gives -1 when the length is unknown; here the value is
					// only printed.
					int contentLength = httpConn.getContentLength();

					if (disposition != null) {
						// extracts file name from header field
						int index = disposition.indexOf("filename=");
						if (index > 0) {
							// Expects a quoted name: for `attachment; filename="a.zip"`, +10 skips
							// `filename="` and length()-1 drops the closing quote, giving a.zip.
							// The name is only printed, never used for saving.
							fileName = disposition.substring(index + 10, disposition.length() - 1);
						}
					} else {
						// extracts file name from URL
						fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1);
					}
					System.out.println("Content-Type = " + contentType);
					System.out.println("Content-Disposition = " + disposition);
					System.out.println("Content-Length = " + contentLength);
					System.out.println("fileName = " + fileName);

					// opens input stream from the HTTP connection
					InputStream inputStream = httpConn.getInputStream();

					// opens an output stream to save into file
					FileOutputStream outputStream = new FileOutputStream(saveFilePath);
					// The seed's bytes come from the platform default charset. A null seed throws
					// NullPointerException, which the catch turns into false.
					CipherOutputStream2 iis = new CipherOutputStream2(
							Cipher.DECRYPT_MODE, (cryptoSeed).getBytes(),
							outputStream);
					int bytesRead = -1;
					byte[] buffer = new byte[4096];
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						iis.write(buffer, 0, bytesRead);
					}

					iis.close();
					inputStream.close();

					AppUtils.log("HttpDownloadUtility", "File downloaded");
					return true;
				} else {
					AppUtils.log("HttpDownloadUtility", "No file to download. Server replied HTTP code: " + responseCode);
					return false;
				}
			} catch (Exception e) {
				ErrorReporter.reportException( e);
				AppUtils.log("HttpDownloadUtility", "exception happens =" + e.getMessage());
				return false;
			} finally {
				httpConn.disconnect();
			}
		} catch (IOException e1) {
			// Lets the checked IOException leave a method that declares none, because javac treats
			// the throw as unchecked.
			throw rethrowUnchecked(e1);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original exception is thrown unchanged. The
		// RuntimeException return type exists only so that callers can write "throw
		// rethrowUnchecked(e)".
		throw (T) thrown;
	}

	public interface DownloadProgressListener {
		/**
		 * Receives whole percentages from 0 to 100.
		 */
		void onProgress(int percent);
	}

	public static boolean downloadFileWithProgress(String fileURL, String saveFilePath, String cryptoSeed,
			DownloadProgressListener progressListener) throws IOException {
		URL url = new URL(fileURL);
		AppUtils.log("HttpDownloadUtility", "file url " + fileURL);
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		int responseCode = httpConn.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) {
			try {
				int contentLength = httpConn.getContentLength();
				InputStream inputStream = httpConn.getInputStream();
				FileOutputStream outputStream = new FileOutputStream(saveFilePath);
				CipherOutputStream2 iis = new CipherOutputStream2(
						Cipher.DECRYPT_MODE, (cryptoSeed).getBytes(),
						outputStream);
				int bytesRead = -1;
				byte[] buffer = new byte[4096];
				long downloadedBytes = 0;
				int lastPercent = -1;
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					iis.write(buffer, 0, bytesRead);
					// When the length is unknown or 0, no progress is reported at all, not even
					// the final 100.
					if (contentLength > 0) {
						downloadedBytes += bytesRead;
						// Long arithmetic avoids overflow, e.g. 1500 of 4000 bytes gives 150000 /
						// 4000 = 37. Only changed values are sent, so the listener gets at most
						// 101 calls.
						int percent = (int) ((downloadedBytes * 100) / contentLength);
						if (progressListener != null && percent != lastPercent) {
							progressListener.onProgress(percent);
							lastPercent = percent;
						}
					}
				}
				iis.close();
				inputStream.close();
				// Sends 100 only if the last value reported was lower, e.g. when the stream ends
				// before the declared length, so a download that already reached 100 is not
				// reported twice.
				if (progressListener != null && contentLength > 0 && lastPercent < 100) {
					progressListener.onProgress(100);
				}
				return true;
			} catch (Exception e) {
				ErrorReporter.reportException( e);
				return false;
			} finally {
				httpConn.disconnect();
			}
		} else {
			httpConn.disconnect();
			return false;
		}
	}
}
