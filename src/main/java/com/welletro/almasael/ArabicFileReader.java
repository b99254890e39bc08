/*
 * Reads text streams in a chosen charset and returns the whole text, the first line, matching
 * lines or blank-line paragraphs. Each reading method wraps the current stream, reads it and
 * closes it, so setInputStream must supply a fresh stream before any further read, as ListContent
 * does. SearchFiles opens every raw resource itself and returns paragraphs with HTML marks.
 */
package com.welletro.almasael;

import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.ReadOnlyBufferException;
import java.util.ArrayList;

public class ArabicFileReader {
	InputStream stream;
	String encoding;
	String fileName;

	public ArabicFileReader(InputStream inpStream, String encoding) {
		this.stream = inpStream;
		this.encoding = encoding;
	}

	public ArabicFileReader() {
	}

	/**
	 * Reads one char at a time until end of stream, keeping line breaks, and an empty stream gives
	 * an empty string.
	 */
	public String printFile() throws IOException {

		BufferedReader in = new BufferedReader(new InputStreamReader(stream,
				encoding));

		StringBuilder sb = new StringBuilder();
		String data = "";
		int intch;
		try {
			while ((intch = in.read()) != -1) {
				sb.append((char) intch);
			}
		} catch (ReadOnlyBufferException e) {
			e.printStackTrace();
		}
		data = sb.toString();
		in.close();
		return data;
	}

	/**
	 * Returns the first line, or null for an empty stream, and still closes the whole stream.
	 */
	public String getFirstLine() throws IOException {

		BufferedReader in = new BufferedReader(new InputStreamReader(stream,
				encoding));

		String data = in.readLine();
		in.close();
		return data;
	}

	public void setInputStream(InputStream newStream) {
		this.stream = newStream;
	}

	public void setEncoding(String inpEncoding) {
		this.encoding = inpEncoding;
	}

	/**
	 * Each matching line is prefixed with a newline, so lines "ab", "cd" and "abc" searched for
	 * "ab" give "\nab\nabc".
	 */
	public String Search(String searched) throws IOException {

		BufferedReader in = new BufferedReader(new InputStreamReader(stream,
				encoding));

		StringBuilder sb = new StringBuilder();
		String data = "";
		String line;
		try {
			while ((line = in.readLine()) != null) {

				if (line.contains(searched))
					sb.append("\n" + line);

			}
		} catch (ReadOnlyBufferException e) {
			e.printStackTrace();
		}
		data = sb.toString();
		in.close();
		return data;
	}

	public String[] SearchFiles(Resources myR, String searched)
			throws IOException {
		ArrayList<String> al = new ArrayList<String>();
		// Reflection lists every raw resource id, so all raw files are searched.
		Field[] fields = R.raw.class.getFields();

		int rawid = -1;

		String paragraph = "";
		// The end of a file closes its last paragraph, as a blank line does
		StringBuilder text = new StringBuilder();

		for (int count = 0; count < fields.length; count++) {
			try {
				rawid = fields[count].getInt(null);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			InputStream instream = myR.openRawResource(rawid);
			BufferedReader buffIn = new BufferedReader(new InputStreamReader(
					instream, "UNICODE"));

			String line = "";
			try {
				// Each file's first line is read here and is never searched.
				line = buffIn.readLine();
				while ((line = buffIn.readLine()) != null || text.length() > 0) {
					if (line == null || line.trim().length() == 0) {
						paragraph = text.toString();
						// Lines are joined with a trailing space each, so a term that ends a line
						// still matches, but a term that opens the paragraph has no space before
						// it.
						if (paragraph.length() > 0 && paragraph.contains(" " + searched +" ")) {
							// Drops the trailing space and then wraps every occurrence, so "foo x
							// bar " becomes "foo <b><font color="red">x</font></b> bar".
							paragraph = paragraph.substring(0,
									paragraph.length() - 1);
							paragraph = paragraph.replace(searched,
									"<b><font color=\"red\">" + searched
											+ "</font></b>");

							al.add(paragraph);
							text.setLength(0);
						}
						text.setLength(0);
					} else {

						text.append(line).append(" ");
					}
				}
			} catch (ReadOnlyBufferException e) {
				e.printStackTrace();
			}
			buffIn.close();
		}

		String[] writeArray = al.toArray(new String[al.size()]);
		return writeArray;
	}

	/**
	 * Skips the first line and splits the rest at blank lines, keeping inner breaks: "T", "a",
	 * "b", "", "c" gives ["a\nb", "c"]. Runs of blank lines add no empty entries.
	 */
	public String[] getContents() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(stream,
				encoding));

		String line = "";
		ArrayList<String> al = new ArrayList<String>();
		StringBuilder text = new StringBuilder();
		try {
			in.readLine();
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0) {

					if (text.length() > 0) {
						al.add(text.substring(0, text.length() - 1));
						text.setLength(0);
					}
				} else {

					text.append(line).append("\n");
				}
			}
			if (text.length() > 0)
				al.add(text.substring(0, text.length() - 1));

			text.setLength(0);

		} catch (ReadOnlyBufferException e) {
			e.printStackTrace();
		}
		Log.i("Array Size:", "" + al.size());
		String[] writeArray = al.toArray(new String[al.size()]);
		return writeArray;

	}
}
