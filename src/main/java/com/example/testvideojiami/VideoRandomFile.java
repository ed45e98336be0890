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
	 * Rewrites only the first four bytes in place, each shifted left one bit. openFile must be
	 * called first; the rest of the file is untouched.
	 */
	public void coding() throws IOException {
		byte[] buf = new byte[4];
		fp.seek(0);
		fp.read(buf);
		for (int i = 0; i < buf.length; i++) {
			buf[i] = (byte) (buf[i] << 1);
		}
		fp.seek(0);
		fp.write(buf);
	}

	/**
	 * Rewrites the same four bytes in place, each shifted right one bit.
	 */
	public void Recoding() throws IOException {
		byte[] buf = new byte[4];
		fp.seek(0);
		fp.read(buf);
		for (int i = 0; i < buf.length; i++) {
			buf[i] = (byte)(buf[i] >> 1);
		}
		fp.seek(0);
		fp.write(buf);
	}
}
