package com.example.testvideojiami;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VideoRandomFile {
	RandomAccessFile fp;
	private File file;
	public VideoRandomFile(String file) {
		this.file=new File(file);
	}
	public void openFile() throws FileNotFoundException {
		fp = new RandomAccessFile(file, "rw");
	}
	public void closeFile() throws IOException {
		fp.close();
	}
	/**
	 * Rewrites only the first four bytes in place, each rotated left one bit (the top bit comes
	 * round to the bottom, so a byte under 0x80 is simply shifted). openFile must be called first;
	 * the rest of the file is untouched.
	 */
	public void coding() throws IOException {
		byte[] buf = new byte[4];
		fp.seek(0);
		fp.read(buf);
		for (int i = 0; i < buf.length; i++) {
			buf[i] = (byte) (buf[i] << 1 | (buf[i] & 0xff) >>> 7);
		}
		fp.seek(0);
		fp.write(buf);
	}

	/**
	 * Rewrites the same four bytes in place, each rotated right one bit, undoing coding.
	 */
	public void Recoding() throws IOException {
		byte[] buf = new byte[4];
		fp.seek(0);
		fp.read(buf);
		for (int i = 0; i < buf.length; i++) {
			buf[i] = (byte)((buf[i] & 0xff) >>> 1 | buf[i] << 7);
		}
		fp.seek(0);
		fp.write(buf);
	}
}
