package mail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import logging.Logger2;

/**
 * Sends a plain-text mail over SMTP with plain sockets. The server is named by the system
 * properties mail.smtp.host and mail.smtp.port (default localhost:25); the sender is
 * noreply@ followed by the app's package name. Returns false on any failure.
 */
public final class EmailSender {
    private static final String TAG = "EmailSender";

    public static boolean send(String to, String subject, String body, String packageName) {
        String host = System.getProperty("mail.smtp.host", "localhost");
        int port = Integer.parseInt(System.getProperty("mail.smtp.port", "25"));
        String from = "noreply@" + packageName;
        try (Socket socket = new Socket(host, port)) {
            socket.setSoTimeout(30000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            expect(in, "220");
            command(in, out, "HELO " + packageName, "250");
            command(in, out, "MAIL FROM:<" + from + ">", "250");
            command(in, out, "RCPT TO:<" + to + ">", "25");
            command(in, out, "DATA", "354");
            String text = "From: " + from + "\r\nTo: " + to + "\r\nSubject: " + subject
                    + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + body.replace("\r\n", "\n").replace("\n.", "\n..").replace("\n", "\r\n");
            command(in, out, text + "\r\n.", "250");
            command(in, out, "QUIT", "221");
            return true;
        } catch (Exception e) {
            Logger2.error(TAG + "+send", "Mail to " + to + " failed", e);
            return false;
        }
    }

    private static void command(BufferedReader in, OutputStream out, String line, String reply) throws Exception {
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        expect(in, reply);
    }

    // Reads one reply (its last line has a space after the code) and checks its code.
    private static void expect(BufferedReader in, String reply) throws Exception {
        String line;
        do {
            line = in.readLine();
            if (line == null) throw new Exception("SMTP connection closed");
        } while (line.length() > 3 && line.charAt(3) == '-');
        if (!line.startsWith(reply)) throw new Exception("SMTP reply: " + line);
    }
}
