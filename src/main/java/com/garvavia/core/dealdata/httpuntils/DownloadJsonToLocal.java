/*
 * Downloads a URL's response body into a file on external storage and reports the outcome as a
 * small integer code. Each method that returns a code follows the same path: make the target
 * folder if storage is mounted, create an empty temp file, open an HttpURLConnection with
 * timeouts, copy the body on HTTP 200, then rename the temp file to its final name. The
 * downloadXml variants copy raw bytes, check the size against Content-Length, and name the result
 * after the path's hash under Configs.jsonpath. The httpToLocal variants copy line by line and
 * target Configs.getFilePath. The int-returning methods store their code in the shared static back
 * before returning it, and release closes whatever an exception left open.
 */
package com.garvavia.core.dealdata.httpuntils;

import android.os.Environment;

import com.garvavia.core.config.Configs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * < 从网络下载文件到本地工具 ---服务器上任何文件格式都可以读取>
 * 
 */
public class DownloadJsonToLocal {

	/** 从服务器获取xml，保存在本地，save 返回值 */
	private static int back;

	/**
	 * 从网络下载文件到手机存储 path地址中可添加自定参数，格式为path?id=1&pagenum=1.....
	 * 
	 * @param path
	 *            to download
	 * @return 1 下载完成，2 下载不完整，3 请求失败，4 异常
	 */
	public static int downloadXml(String path) {
		// These are declared outside the try so that the catch block can pass them to release,
		// including any that are still null.
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		try {
			// sd卡的文件夹
			String dirStr = Environment.getExternalStorageDirectory()
					+ Configs.jsonpath;

			// The folder is made only when external storage reports MEDIA_MOUNTED; otherwise the
			// later steps rely on it already existing.
			File dir;
			// 判断sd 是否存在
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 路径下不含sd卡，也就不用创建文件了
			} else {
				dir = new File(dirStr);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			// 创建文件
			String fileName = "jwzt" + System.currentTimeMillis() + "_" + Thread.currentThread().getId();
			// No separator is added between folder and name, so Configs.jsonpath must end with one
			// for the file to land inside the folder. The name is "jwzt" plus the current
			// millisecond count and the thread's id, so downloads started in the same
			// millisecond on two threads do not write into one file.
			File tempFile = new File(dirStr + fileName);// /mnt/sdcard/dirStr/jwzt168889432
			// The temp file exists empty before any request is sent, which is why every non-200
			// branch deletes it.
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}

			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// Both timeouts are 15000 ms; hitting either throws, which lands in the catch and
			// returns code 4.
			conn.setReadTimeout(15000);// 当连接超时打开读取流超时时，在建立连接之前可以设置超时，以免读取流花费的时间过长，这里设为15秒
			conn.setConnectTimeout(15000);

			conn.setRequestMethod("GET");// 一定要时大写的
			conn.setRequestProperty("Accept-Encoding", "identity");// 因为本文需要计算下载文档大小，为了避免因文档使用gzip编码导致实际下载文档大小与从服务器获取的不符，在此将编码方式设为“identity”，即原始编码。
			conn.connect();// 连接网络
			// 获取响应码
			int responseCode = conn.getResponseCode();
			// FileWriter without append truncates code.txt, so it only ever holds the status line
			// of the latest call.
			bw = new BufferedWriter(new FileWriter(new File(
					dirStr, "code.txt")));
			bw.write("网络请求状态码：" + responseCode);

			System.out.println("it=====HttpURLConnection==" + responseCode);
			// Only 200 counts as success; any other code, such as 206 or 304, gives 3.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// getContentLength returns -1 when the server sends no length, and then the later
				// count <= length check passes for any body.
				int count = conn.getContentLength();// 根据响应结果setRequestProperty进行了设置，因此获取到的就是服务器端该文档的大小。
				bw.write("     登录数据 长度：" + count);
				in = conn.getInputStream();
				fos = new FileOutputStream(tempFile);
				// Each read fills at most 4096 bytes, and only len bytes are written, so a short
				// final chunk is copied exactly.
				byte[] b = new byte[1024 * 4];// 4kb
				int len = -1;// 读取到的字节数量
				while ((len = in.read(b)) != -1) {
					fos.write(b, 0, len);
				}
				// The streams are closed before tempFile.length() is read, so the size check sees
				// every written byte.
				fos.close();
				in.close();
				// 因为使用了“identity”编码，所以可行使用文档大小来判断是否下载完成
				if (count <= tempFile.length()) {// 若想精确判断，可通过得到Range开始和结束值来判断，
												// 详见HTTP的Content-Range
					// 完成下载，将临时文件重命名
					// 以URL路径去地址，给命名
					int pathHash = path.hashCode();
					// 存储位置，同样文件的路径唯一，所以文件名唯一。
					File newFile = new File(dirStr, String.valueOf(pathHash)
							+ ".txt");
					// The final name depends on the whole path string, query included, so
					// path?id=1 and path?id=2 get different files, while repeating one request
					// reuses the same name.
					tempFile.renameTo(newFile);
					// bw is closed before returning so the status and length lines actually reach
					// code.txt.
					back = 1;
					bw.close();
					return back;
				} else {
					// Example: a count of 10000 against a file of 8192 bytes deletes the partial
					// file and returns 2.
					tempFile.delete();// 不完整文件删除
					back = 2;
					bw.close();
					return back;
				}
			} else {// 链接失败
				// On a non-200 reply the log records that no length was read.
				bw.write("     登录数据 长度：无法获取文件长度");
				if (tempFile.exists()) {
					tempFile.delete();
				}
				back = 3;
				bw.close();
				return back;
			}
		} catch (Exception e) {
			// release skips nulls and closes bw too, before code.txt is reopened below.
			release(conn, fos, in, bw);
			try {
				// dirStr is scoped inside the try, so the folder path is rebuilt here; the file's
				// content is replaced with the exception text.
				bw = new BufferedWriter(new FileWriter(new File(
						Environment.getExternalStorageDirectory()
								+ Configs.jsonpath, "code.txt")));
				bw.write("异常信息：" + e.toString());
				bw.close();
			} catch (IOException e1) {
				
				e1.printStackTrace();
			}
			e.printStackTrace();
			// This sets back to 4 and returns it in one expression.
			return back = 4;
		}

	}
	/**
	 * 从网络下载文件到手机存储post方式保存
	 */
		public static int downloadPostXml(String path) {
			// This follows the same flow as downloadXml(String) but sends POST, with no
			// Accept-Encoding header and no code.txt log.
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream fos = null;
			try {
				// sd卡的文件夹
				String dirStr = Environment.getExternalStorageDirectory()
						+ Configs.jsonpath;

				File dir;
				// 判断sd 是否存在
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					// 路径下不含sd卡，也就不用创建文件了
				} else {
					dir = new File(dirStr);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
				// 创建文件
				String fileName = "jwzt" + System.currentTimeMillis() + "_" + Thread.currentThread().getId();
				File tempFile = new File(dirStr + fileName);// /mnt/sdcard/dirStr/jwzt168889432
				if (!tempFile.exists()) {
					tempFile.createNewFile();
				}

				URL url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setReadTimeout(15000);// 当连接超时打开读取流超时时，在建立连接之前可以设置超时，以免读取流花费的时间过长，这里设为15秒
				conn.setConnectTimeout(15000);

				// No output stream is written, so the POST carries no body; any parameters must
				// already be in path.
				conn.setRequestMethod("POST");// 一定要时大写的
				conn.connect();// 连接网络
				// 获取响应码
				int responseCode = conn.getResponseCode();
				System.out.println("it=====HttpURLConnection==" + responseCode);
				if (responseCode == HttpURLConnection.HTTP_OK) {
					int count = conn.getContentLength();// 服务器返回的文档大小
					in = conn.getInputStream();
					fos = new FileOutputStream(tempFile);
					byte[] b = new byte[1024 * 4];// 4kb
					int len = -1;// 读取到的字节数量
					while ((len = in.read(b)) != -1) {
						fos.write(b, 0, len);
					}
					fos.close();
					in.close();
					// 使用文档大小来判断是否下载完成
					if (count <= tempFile.length()) {// 若想精确判断，可通过得到Range开始和结束值来判断，
													// 详见HTTP的Content-Range
						// 完成下载，将临时文件重命名
						// 以URL路径去地址，给命名
						int pathHash = path.hashCode();
						// 存储位置，同样文件的路径唯一，所以文件名唯一。
						File newFile = new File(dirStr, String.valueOf(pathHash)
								+ ".txt");
						// The file is named by path.hashCode() under the same folder as the GET
						// variant, so both methods write the same file for the same path.
						tempFile.renameTo(newFile);
						return back = 1;
					} else {
						tempFile.delete();// 不完整文件删除
						return back = 2;
					}
				} else {// 链接失败
					if (tempFile.exists()) {
						tempFile.delete();
					}
					return back = 3;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception is printed before the connection and streams are closed.
				release(conn, fos, in);
				return back = 4;
			}

		}

	/**
	 * 从网络下载文件到手机存储，有更新才重写
	 * 
	 * @param filePath
	 *            to download
	 * @param version
	 *            文件版本，拼接在地址后
	 * @return 1 无更新，2 下载完成，3 请求失败，4 异常
	 */
	public static int httpToLocal(String filePath, int version) {
		// tempfile lives outside the try so that the catch can delete a partly written file.
		File tempfile = null;
		FileOutputStream out = null;
		HttpURLConnection conn = null;
		try {
			// The folder comes from Configs.getDirPath(filePath), and the final file from
			// Configs.getFilePath(filePath).
			String dirpath = Configs.getDirPath(filePath);
			File dir;
			// 判断sd 是否存在
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 路径下不含sd卡，也就不用创建文件了
			} else {
				dir = new File(dirpath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			// 创建临时文件
			String fileName = "jwzt_" + System.currentTimeMillis();
			// The temp name is "jwzt_" plus milliseconds, with no thread id, joined to dirpath
			// without a separator.
			tempfile = new File(dirpath + fileName);
			if (!tempfile.exists()) {
				tempfile.createNewFile();
			}
			// 网络链接
			String requestUrl = filePath + version;
			// version is appended as plain text, so filePath must end where the number belongs;
			// for example, "...?v=" with version 3 requests "...?v=3".
			URL url = new URL(requestUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// These timeouts are much shorter than in the downloadXml variants: 3 s to connect and
			// 4 s per read.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(4000);
			conn.connect();
			// This log line only reads header values; the response code is fetched separately
			// below.
			System.out.println("length:" + conn.getContentLength()
					+ conn.getContentType());
			// 获取响应码
			int responseCode = conn.getResponseCode();
			// A non-200 reply drops the temp file, returns 3 and leaves any stored file untouched.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(
						in));
				// Only the first line is tested for "NoUpdate". When it is absent, that same line
				// is written to the file before the remaining lines. An empty reply counts as no
				// update and leaves the stored file as it is.
				String strLine = buffer.readLine();
				// 服务器返回的信息版本无更新
				if (strLine == null || strLine.contains("NoUpdate")) {
					// Code 1 keeps the previously stored file, because only the temp file is
					// removed.
					tempfile.delete();
					back = 1;
				} else {
					// Every line is re-terminated with CRLF, so original line endings are
					// normalised and a trailing newline is always present; text is decoded and
					// re-encoded with the platform default charset.
					out = new FileOutputStream(tempfile);
					out.write((strLine + "\r\n").getBytes());
					while ((strLine = buffer.readLine()) != null) {
						out.write((strLine + "\r\n").getBytes());
					}
					// The old target is deleted and recreated empty before the rename, so the temp
					// file takes its place.
					File newFile = new File(Configs.getFilePath(filePath));
					if (newFile.exists()) {
						newFile.delete();
					}
					newFile.createNewFile();
					tempfile.renameTo(newFile);
					back = 2;
				}
				// The readers and the connection are closed here only on the success paths; the
				// catch closes just conn and out.
				buffer.close();
				if (out != null) {
					out.close();
				}
				in.close();
				conn.disconnect();
			} else {
				tempfile.delete();
				back = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// release receives conn and out only; buffer and in are not part of this call.
			release(conn, out);
			if (tempfile.exists()) {
				tempfile.delete();
			}
			back = 4;
		}
		// back is the shared static, so its value here is the one this call just assigned.
		return back;

	}

	/**
	 * 从网络下载文件到手机存储
	 * 
	 * @param filePath
	 *            to download
	 * @return 2 下载完成，3 请求失败，4 异常
	 */
	public static int httpToLocal_2(String filePath) {
		// This works like httpToLocal without the version suffix or the NoUpdate test, so every
		// 200 reply replaces the target, and an empty body leaves it empty.
		File tempfile = null;
		FileOutputStream out = null;
		HttpURLConnection conn = null;
		try {
			String dirpath = Configs.getDirPath(filePath);

			File dir;
			// 判断sd 是否存在
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 路径下不含sd卡，也就不用创建文件了
			} else {
				dir = new File(dirpath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			// 创建临时文件
			String fileName = "jwzt_" + System.currentTimeMillis();
			// Unlike httpToLocal, the temp name ends in ".txt".
			tempfile = new File(dirpath + fileName + ".txt");
			if (!tempfile.exists()) {
				tempfile.createNewFile();
			}
			// 网络链接
			URL url = new URL(filePath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(4000);
			conn.connect();
			// 获取响应码
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(
						in));
				out = new FileOutputStream(tempfile);
				String strLine = "";
				while ((strLine = buffer.readLine()) != null) {
					out.write((strLine + "\r\n").getBytes());
				}
				File newFile = new File(Configs.getFilePath(filePath));
				if (newFile.exists()) {
					newFile.delete();
				}
				newFile.createNewFile();
				// The resources are closed after the rename, and code 2 is set only once
				// everything succeeded.
				tempfile.renameTo(newFile);
				buffer.close();
				out.close();
				in.close();
				conn.disconnect();
				back = 2;
			} else {
				// Code 3 means a non-200 reply; the temp file is deleted and the target stays as
				// it was.
				tempfile.delete();
				back = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			release(conn, out);
			if (tempfile.exists()) {
				tempfile.delete();
			}
			back = 4;
		}
		return back;
	}

	/**
	 * 从网络下载文件到临时文件temp
	 */
	public static File httpToTemp(String filePath) {
		// The method returns a File rather than a code and never touches back; the result is null
		// only if a failure happens before tempfile is assigned.
		File tempfile = null;
		FileOutputStream out = null;
		HttpURLConnection conn = null;
		try {
			String dirpath = Configs.getDirPath(filePath);

			File dir;
			// 判断sd 是否存在
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 路径下不含sd卡，也就不用创建文件了
			} else {
				dir = new File(dirpath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			// 创建临时文件
			String fileName = "temp";
			// The fixed name "temp" means successive calls for one folder reuse and overwrite the
			// same file.
			tempfile = new File(dirpath + fileName);
			if (!tempfile.exists()) {
				// An existing temp file is kept here, but FileOutputStream below truncates it
				// before writing.
				tempfile.createNewFile();
			}
			// 网络链接
			URL url = new URL(filePath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(4000);
			conn.connect();
			// 获取响应码
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(
						in));
				out = new FileOutputStream(tempfile);
				String strLine = "";
				while ((strLine = buffer.readLine()) != null) {
					out.write((strLine + "\r\n").getBytes());
				}
				buffer.close();
				out.close();
				in.close();
				conn.disconnect();
				return tempfile;
			} else {
				tempfile.delete();
				// On a non-200 reply the returned File has already been deleted, so callers must
				// check exists() or length().
				return tempfile;
			}
		} catch (Exception e) {
			e.printStackTrace();
			release(conn, out);
			// After an exception the file may be partly written and is not deleted.
			return tempfile;
		}
	}

	/**
	 * 从网络下载文件到手机存储 path地址中可添加自定参数，格式为path?id=1&pagenum=1.....
	 * 
	 * @param path
	 *            to download
	 * @return 1 下载完成，2 下载不完整，3 请求失败，4 异常
	 */
	public static int downloadXml(String path, String sessionId,
			String ssoToken) {
		// This is the same byte-copy flow as downloadXml(String), with optional session cookies
		// and spaces stripped from the URL, but without code.txt or the identity encoding header.
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			// sd卡的文件夹
			String dirStr = Environment.getExternalStorageDirectory()
					+ Configs.jsonpath;

			File dir;
			// 判断sd 是否存在
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 路径下不含sd卡，也就不用创建文件了
			} else {
				dir = new File(dirStr);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			// 创建文件
			String fileName = "jwzt" + System.currentTimeMillis() + "_" + Thread.currentThread().getId();
			File tempFile = new File(dirStr + fileName);// /mnt/sdcard/dirStr/jwzt168889432
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			// Spaces are removed only for the request; the file name below is hashed from the
			// original path, so "a b" is fetched as "ab" but named by the hash of "a b".
			URL url = new URL(path.replace(" ", ""));
			// The cookie header is attached only when both sessionId and ssoToken are
			// non-null; otherwise the request goes without cookies.
			conn = (HttpURLConnection) url.openConnection();
			// 设置cookie JSESSIONID与EZMSSO
			if (sessionId != null && ssoToken != null)
				conn.setRequestProperty("cookie", "JSESSIONID=" + sessionId
						+ ";EZMSSO=" + ssoToken);
			// The cookie header is set right after openConnection, before connect, which is when
			// request headers can still be added.
			conn.setDoInput(true);
			conn.setReadTimeout(15000);// 当连接超时打开读取流超时时，在建立连接之前可以设置超时，以免读取流花费的时间过长，这里设为15秒
			conn.setConnectTimeout(15000);

			conn.setRequestMethod("GET");// 一定要时大写的
			conn.connect();// 连接网络
			// 获取响应码
			int responseCode = conn.getResponseCode();
			System.out.println("it=====HttpURLConnection==" + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				int count = conn.getContentLength();// 服务器返回的文档大小
				in = conn.getInputStream();
				fos = new FileOutputStream(tempFile);
				byte[] b = new byte[1024 * 4];// 4kb
				int len = -1;// 读取到的字节数量
				while ((len = in.read(b)) != -1) {
					fos.write(b, 0, len);
				}
				fos.close();
				in.close();
				// 使用文档大小来判断是否下载完成
				if (count <= tempFile.length()) {// 若想精确判断，可通过得到Range开始和结束值来判断，
												// 详见HTTP的Content-Range
					// 完成下载，将临时文件重命名
					// 以URL路径去地址，给命名
					int pathHash = path.hashCode();
					// 存储位置，同样文件的路径唯一，所以文件名唯一。
					File newFile = new File(dirStr, String.valueOf(pathHash)
							+ ".txt");
					// The name comes from path.hashCode(), not from the stripped URL.
					tempFile.renameTo(newFile);
					return back = 1;
				} else {
					tempFile.delete();// 不完整文件删除
					return back = 2;
				}
			} else {// 链接失败
				if (tempFile.exists()) {
					tempFile.delete();
				}
				return back = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			release(conn, fos, in);
			return back = 4;
		}

	}
	//post方式
	public static int downloadXml_Post(String path, String sessionId,
			String ssoToken) {
		// This is the POST twin of the three-argument downloadXml, with the same cookie rule,
		// timeouts and codes.
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			// sd卡的文件夹
			String dirStr = Environment.getExternalStorageDirectory()
					+ Configs.jsonpath;

			File dir;
			// 判断sd 是否存在
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 路径下不含sd卡，也就不用创建文件了
			} else {
				dir = new File(dirStr);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			// 创建文件
			String fileName = "jwzt" + System.currentTimeMillis() + "_" + Thread.currentThread().getId();
			File tempFile = new File(dirStr + fileName);// /mnt/sdcard/dirStr/jwzt168889432
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			URL url = new URL(path.replace(" ", ""));
			conn = (HttpURLConnection) url.openConnection();
			// 设置cookie JSESSIONID与EZMSSO
			if (sessionId != null && ssoToken != null)
				conn.setRequestProperty("cookie", "JSESSIONID=" + sessionId
						+ ";EZMSSO=" + ssoToken);
			conn.setDoInput(true);
			conn.setReadTimeout(15000);// 当连接超时打开读取流超时时，在建立连接之前可以设置超时，以免读取流花费的时间过长，这里设为15秒
			conn.setConnectTimeout(15000);

			// As in downloadPostXml, no request body is written.
			conn.setRequestMethod("POST");// 一定要时大写的
			conn.connect();// 连接网络
			// 获取响应码
			int responseCode = conn.getResponseCode();
			System.out.println("it=====HttpURLConnection==" + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				int count = conn.getContentLength();// 服务器返回的文档大小
				in = conn.getInputStream();
				fos = new FileOutputStream(tempFile);
				byte[] b = new byte[1024 * 4];// 4kb
				int len = -1;// 读取到的字节数量
				while ((len = in.read(b)) != -1) {
					fos.write(b, 0, len);
				}
				fos.close();
				in.close();
				// 使用文档大小来判断是否下载完成
				if (count <= tempFile.length()) {// 若想精确判断，可通过得到Range开始和结束值来判断，
												// 详见HTTP的Content-Range
					// 完成下载，将临时文件重命名
					// 以URL路径去地址，给命名
					int pathHash = path.hashCode();
					// 存储位置，同样文件的路径唯一，所以文件名唯一。
					File newFile = new File(dirStr, String.valueOf(pathHash)
							+ ".txt");
					// The rename target matches the GET variant for the same path, so both write
					// one file.
					tempFile.renameTo(newFile);
					return back = 1;
				} else {
					tempFile.delete();// 不完整文件删除
					return back = 2;
				}
			} else {// 链接失败
				if (tempFile.exists()) {
					tempFile.delete();
				}
				return back = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			release(conn, fos, in);
			return back = 4;
		}

	}

	/** Closes the connection and the streams a failed download left open. */
	private static void release(HttpURLConnection conn, Closeable... streams) {
		// The connection is disconnected before the streams are closed.
		if (conn != null) {
			conn.disconnect();
		}
		// Each stream is closed in its own try, so one failing close does not stop the rest; null
		// entries are skipped.
		for (Closeable stream : streams) {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
