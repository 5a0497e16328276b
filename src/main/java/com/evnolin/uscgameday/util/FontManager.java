package com.evnolin.uscgameday.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Lists the fonts installed on the device: full font name (as stored in the font's "name" table)
 * mapped to the font file's path.
 */
public class FontManager {

	private static final String[] FONT_DIRS = {"/system/fonts", "/system/font", "/data/fonts"};

	public static HashMap<String, String> enumerateFonts() {
		HashMap<String, String> fonts = new HashMap<String, String>();
		for (String dirName : FONT_DIRS) {
			File[] files = new File(dirName).listFiles();
			if (files == null)
				continue;
			for (File file : files) {
				String lower = file.getName().toLowerCase();
				if (!lower.endsWith(".ttf") && !lower.endsWith(".otf"))
					continue;
				String name = getFontName(file);
				if (name != null && !fonts.containsKey(name))
					fonts.put(name, file.getAbsolutePath());
			}
		}
		return fonts;
	}

	/**
	 * Reads the full font name (name id 4) from an sfnt file, or null when the file has none or
	 * cannot be read.
	 */
	private static String getFontName(File file) {
		RandomAccessFile in = null;
		try {
			in = new RandomAccessFile(file, "r");
			in.seek(4);
			int numTables = in.readUnsignedShort();
			in.seek(12);
			long nameTable = -1;
			for (int i = 0; i < numTables; i++) {
				byte[] tag = new byte[4];
				in.readFully(tag);
				in.readInt(); // checksum
				long offset = in.readInt() & 0xFFFFFFFFL;
				in.readInt(); // length
				if ("name".equals(new String(tag, "US-ASCII"))) {
					nameTable = offset;
					break;
				}
			}
			if (nameTable < 0)
				return null;
			in.seek(nameTable + 2);
			int count = in.readUnsignedShort();
			long strings = nameTable + in.readUnsignedShort();
			for (int i = 0; i < count; i++) {
				in.seek(nameTable + 6 + i * 12L);
				int platform = in.readUnsignedShort();
				in.readUnsignedShort(); // encoding
				in.readUnsignedShort(); // language
				int nameId = in.readUnsignedShort();
				int length = in.readUnsignedShort();
				int offset = in.readUnsignedShort();
				if (nameId != 4 || (platform != 1 && platform != 3))
					continue;
				byte[] bytes = new byte[length];
				in.seek(strings + offset);
				in.readFully(bytes);
				// Windows names are UTF-16BE, Macintosh names single-byte Roman.
				return new String(bytes, platform == 3 ? "UTF-16BE" : "ISO-8859-1");
			}
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
