/*
 * Fetches one metadata block from an ICY stream per refreshMeta call. It asks for metadata with a
 * request header, skips the audio bytes announced in icy-metaint, reads the length-prefixed block
 * and parses StreamTitle from it. isError, artist and title keep the outcome of the latest call
 * for the getters.
 */
package com.alvitro.picurradio;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the ICY metadata of a stream URL once per refreshMeta: the StreamTitle "Artist - Title" is
 * split into artist and title.
 */
public class IcyStreamMeta {
	private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");
	private URL streamUrl;
	private boolean isError;
	private String artist = "";
	private String title = "";

	public IcyStreamMeta(URL streamUrl) {
		this.streamUrl = streamUrl;
	}

	public boolean isError() {
		return isError;
	}

	public String getArtist() {
		return artist;
	}

	public String getTitle() {
		return title;
	}

	public void refreshMeta() throws IOException {
		// Set first so that any exception below leaves isError true, with artist and title still
		// from the last successful read.
		isError = true;
		URLConnection con = streamUrl.openConnection();
		con.setConnectTimeout(MainActivity.CONNECTION_TIMEOUT);
		con.setReadTimeout(MainActivity.SOCKET_TIMEOUT);
		con.setRequestProperty("Icy-MetaData", "1");
		int metaInt = con.getHeaderFieldInt("icy-metaint", 0);
		if (metaInt == 0) throw new IOException("No icy-metaint from " + streamUrl);
		DataInputStream in = new DataInputStream(con.getInputStream());
		byte[] metaData;
		try {
			in.readFully(new byte[metaInt]);
			// The length byte counts 16-byte units: a value of 2 means 32 bytes. A value of 0
			// gives an empty block, no StreamTitle match, and empty artist and title.
			metaData = new byte[in.readUnsignedByte() * 16];
			in.readFully(metaData);
		} finally {
			in.close();
		}
		Matcher m = STREAM_TITLE.matcher(new String(metaData, "ISO-8859-1"));
		String streamTitle = m.find() ? m.group(1) : "";
		// For "Artist - Title" the dash is at index 6, giving artist "Artist" and, from index 9,
		// title "Title"; without " - " the artist is empty and the whole text is the title.
		int dash = streamTitle.indexOf(" - ");
		artist = dash < 0 ? "" : streamTitle.substring(0, dash).trim();
		title = streamTitle.substring(dash < 0 ? 0 : dash + 3).trim();
		isError = false;
	}
}
