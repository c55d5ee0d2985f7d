package example.radio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the radio's ICY (Shoutcast) stream server at stream.radio.example:8030, on this
 * machine's loopback: each request gets icy-metaint 32768, that many bytes of silence, then one
 * metadata block with StreamTitle='title'; (an empty title sends an empty block).
 * By hand: java stubs/example/radio/IcyServer.java "Artist - Title" [port]
 */
public class IcyServer extends Thread {
	public static final int META_INT = 32768;
	public volatile String title;
	private final ServerSocket server;

	public IcyServer(int port, String title) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.title = title;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				InputStream in = s.getInputStream();
				int c, n = 0;
				while (n < 4 && (c = in.read()) != -1) n = c == "\r\n\r\n".charAt(n) ? n + 1 : c == '\r' ? 1 : 0;
				byte[] meta = title.isEmpty() ? new byte[0] : ("StreamTitle='" + title + "';").getBytes("ISO-8859-1");
				byte[] block = new byte[(meta.length + 15) / 16 * 16];
				System.arraycopy(meta, 0, block, 0, meta.length);
				OutputStream out = s.getOutputStream();
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-metaint: " + META_INT + "\r\n\r\n").getBytes("ISO-8859-1"));
				out.write(new byte[META_INT]);
				out.write(block.length / 16);
				out.write(block);
				out.flush();
			} catch (IOException e) {
				if (!server.isClosed()) e.printStackTrace();
			}
		}
	}

	/** Returns once the port is free again: a thread blocked in accept() holds it until it wakes. */
	public void close() throws IOException, InterruptedException {
		server.close();
		join();
	}

	public static void main(String[] args) throws IOException {
		new IcyServer(args.length > 1 ? Integer.parseInt(args[1]) : 8030, args[0]).run();
	}
}
