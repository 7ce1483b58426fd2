package printserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Stand-in for the print server that the app talks to (the protocol of network/Request.java):
 * GET /tpfm/?Cmd=GetJobList|PrintJob|DeleteJob|GetVersion on 127.0.0.1, Basic authorization for
 * all but GetVersion, the result code in the header X-FMP-Return. The held print jobs are the
 * files of a spool folder; printing copies a job's file into OUT_DIR/<printer id>/.
 *
 * Start: java stubs/server/printserver/PrintServer.java PORT USER PASSWORD SPOOL_DIR OUT_DIR
 */
public class PrintServer implements Runnable {

	// Request.Result codes
	static final int OK = 0, UNSUPPORTED_COMMAND = 2, INVALID_PRINTER = 4, INVALID_JOB = 5, INVALID_COPY_COUNT = 6;

	private final ServerSocket serverSocket;
	private final String authorization;
	private final File spoolDir;
	private final File outDir;
	private long nextProcId = 1;

	public PrintServer(int port, String user, String password, File spoolDir, File outDir) throws IOException {
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		this.spoolDir = spoolDir;
		this.outDir = outDir;
		Thread thread = new Thread(this, "PrintServer");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				serve(socket);
			} catch (IOException | RuntimeException e) {
				// closed, the client went away, or a request that is no number where one belongs
			}
		}
	}

	private void serve(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		String requestLine = in.readLine();
		if (requestLine == null) {
			return;
		}
		String auth = null;
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Authorization")) {
				auth = line.substring(colon + 1).trim();
			}
		}
		String[] parts = requestLine.split(" ");
		String target = parts.length > 1 ? parts[1] : "";
		OutputStream out = socket.getOutputStream();
		if (!target.startsWith("/tpfm/?")) {
			respond(out, "404 Not Found", "", "");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : target.substring("/tpfm/?".length()).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String cmd = params.get("Cmd");
		if ("GetVersion".equals(cmd)) {
			respond(out, "200 OK", result(OK), "PrintServer stand-in 1.0\n");
		} else if (!authorization.equals(auth)) {
			respond(out, "401 Unauthorized", "WWW-Authenticate: Basic realm=\"tpfm\"\r\n", "");
		} else if ("GetJobList".equals(cmd)) {
			getJobList(out, params);
		} else if ("PrintJob".equals(cmd)) {
			printJob(out, params);
		} else if ("DeleteJob".equals(cmd)) {
			File job = job(params);
			respond(out, "200 OK", result(job != null && job.delete() ? OK : INVALID_JOB), "");
		} else {
			respond(out, "200 OK", result(UNSUPPORTED_COMMAND), "");
		}
	}

	private void getJobList(OutputStream out, Map<String, String> params) throws IOException {
		File[] files = jobs();
		int count = files.length;
		if (params.containsKey("MaxEntries")) {
			count = Math.min(count, Integer.parseInt(params.get("MaxEntries")));
		}
		StringBuilder body = new StringBuilder(count + " jobs\n");
		for (int i = 0; i < count; i++) {
			File file = files[i];
			BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
			CRC32 id = new CRC32();
			id.update(file.getName().getBytes(StandardCharsets.UTF_8));
			body.append(file.getName()).append(':').append(file.length())
					.append(':').append(attributes.creationTime().toMillis() / 1000)
					.append(':').append(attributes.lastModifiedTime().toMillis() / 1000)
					.append(":0:").append(id.getValue())
					.append(":\"").append(file.getName()).append("\":Spool\n");
		}
		respond(out, "200 OK", result(OK) + "X-FMP-Visible: 1\r\n", body.toString());
	}

	private synchronized void printJob(OutputStream out, Map<String, String> params) throws IOException {
		File job = job(params);
		long printer = params.containsKey("Printer") ? Long.parseLong(params.get("Printer")) : -1;
		int copies = params.containsKey("Copies") ? Integer.parseInt(params.get("Copies")) : 1;
		if (job == null) {
			respond(out, "200 OK", result(INVALID_JOB), "");
		} else if (printer < 0) {
			respond(out, "200 OK", result(INVALID_PRINTER), "");
		} else if (copies < 1) {
			respond(out, "200 OK", result(INVALID_COPY_COUNT), "");
		} else {
			File printerDir = new File(outDir, String.valueOf(printer));
			printerDir.mkdirs();
			Files.copy(job.toPath(), new File(printerDir, job.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			if (!"0".equals(params.get("Delete"))) {
				job.delete();
			}
			respond(out, "200 OK", result(OK) + "X-FMP-ProcId: " + nextProcId++ + "\r\n", "");
		}
	}

	private File[] jobs() {
		File[] files = spoolDir.listFiles(File::isFile);
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private File job(Map<String, String> params) {
		String name = params.get("Job");
		for (File file : jobs()) {
			if (file.getName().equals(name)) {
				return file;
			}
		}
		return null;
	}

	private static String result(int code) {
		return "X-FMP-Return: " + code + "\r\n";
	}

	private static void respond(OutputStream out, String status, String headers, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 5) {
			System.err.println("usage: java PrintServer.java PORT USER PASSWORD SPOOL_DIR OUT_DIR");
			System.exit(2);
		}
		PrintServer server = new PrintServer(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]), new File(args[4]));
		System.out.println("Print server stand-in on http://127.0.0.1:" + server.getPort() + " with the jobs of " + args[3]);
		Thread.currentThread().join();
	}
}
