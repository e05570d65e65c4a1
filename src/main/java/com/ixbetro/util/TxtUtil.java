package com.ixbetro.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <b>File Name:</b> TxtUtil.java <br/>
 * <b>File description:</b> small file read write util<br/>
 *
 */
public class TxtUtil {

	/**
	 * saveTxt:(save text in file). <br/>
	 *
	 * @param file
	 * @param text
	 * @throws IOException
	 */
	public static void saveTxt(File file, String text) throws IOException {
		FileWriter out = null;
		try {
			// Overwrites the file using the platform default charset.
			out = new FileWriter(file);
			out.write(text);
			out.flush();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * readTxt:(read text from file). <br/>
	 *
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static String readTxt(File file) throws IOException {
		// Returns null when the file does not exist.
		if (file.exists()) {
			StringBuilder strBuf = new StringBuilder();
			FileReader in = null;
			BufferedReader breader = null;
			try {
				in = new FileReader(file);
				breader = new BufferedReader(in);
				String result = null;
				while ((result = breader.readLine()) != null) {
					// Line breaks are dropped, so the lines are joined with no separator.
					strBuf.append(result);
				}
				return strBuf.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			finally {
				if (breader != null) {
					// Closing the BufferedReader also closes the FileReader, so the second close
					// repeats it.
					breader.close();	
				}
				if (in!= null) {
					in.close();
				}
			}
		}
		return null;
	}

}
