/*
 * Runs SendMailService end to end against a GreenMail SMTP server on a port picked at class load.
 * Each listener outcome goes into a queue so the test thread can wait for the pool thread. A
 * helper sends one message and checks the headers that arrive. The tests then check a plain body
 * with an attachment, an HTML body alone and a failure to connect.
 */
package com.proyecto.android.commons.core.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.proyecto.android.commons.core.application.core.Configuration;
import com.proyecto.android.commons.core.service.ServiceExecutionListener;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sends through a real SMTP server on loopback, which the default
 * configuration's mail.user, mail.credentials and mail.smtp reach.
 */
public class SendMailServiceTest {

	/**
	 * Static so every test instance and its GreenMail rule use the same port; freePort binds port
	 * 0 to get an unused one, then releases it for GreenMail.
	 */
	private static final int PORT = freePort();

	@Rule
	public GreenMailRule greenMail = new GreenMailRule(new ServerSetup(PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SendMailService service = new SendMailService();

	/**
	 * Filled from the service's worker thread and drained by the test thread with a timeout.
	 */
	private BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();

	private ServiceExecutionListener listener = new ServiceExecutionListener() {

		@Override
		public void onSuccess(Object result) {
			heard.add(result);
		}

		@Override
		public void onError(Exception exception) {
			heard.add(exception);
		}
	};

	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	@Before
	public void setUp() {
		// MailSender's properties fall back to the system properties, so this is how the port
		// reaches the session. It is set again before each test because the failure test changes
		// it.
		System.setProperty("mail.smtp.port", String.valueOf(PORT));
		greenMail.setUser("commons", "secret");
		service.setConfiguration(new Configuration());
	}

	private MimeMessage send(MailInformation info) throws Exception {
		service.sendMail(listener, info);
		// The service reports "ok" on success; the poll waits up to 10 seconds for the worker.
		assertEquals("ok", heard.poll(10, TimeUnit.SECONDS));
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals(info.getSubject(), message.getSubject());
		assertEquals(info.getFrom(), message.getFrom()[0].toString());
		assertEquals(info.getTo(), message.getAllRecipients()[0].toString());
		return message;
	}

	@Test
	public void sendsAPlainBodyWithItsAttachments() throws Exception {
		File attachment = folder.newFile("report.txt");
		Files.write(attachment.toPath(), "report".getBytes());

		MimeMessage message = send(new MailInformation("Plain", "to@localhost", "from@localhost", "body", false,
				new String[] { attachment.getPath() }));

		MimeMultipart multipart = (MimeMultipart) message.getContent();
		assertEquals(2, multipart.getCount());
		assertTrue(multipart.getBodyPart(0).isMimeType("text/plain"));
		assertEquals("body", multipart.getBodyPart(0).getContent());
		Part file = multipart.getBodyPart(1);
		assertEquals("report.txt", file.getFileName());
		assertEquals("report", file.getContent());
	}

	@Test
	public void sendsAnHtmlBodyAlone() throws Exception {
		// With the HTML flag set, the message is text/html alone and the attachment list plays no
		// part.
		MimeMessage message = send(new MailInformation("Html", "to@localhost", "from@localhost", "<b>body</b>", true,
				new String[] { "ignored.txt" }));

		assertTrue(message.isMimeType("text/html"));
		assertEquals("<b>body</b>", message.getContent());
	}

	@Test
	public void tellsTheListenerOfAFailure() throws Exception {
		// A fresh free port on which nothing listens, so connecting fails and the listener gets a
		// MessagingException.
		System.setProperty("mail.smtp.port", String.valueOf(freePort()));

		service.sendMail(listener, new MailInformation("Lost", "to@localhost", "from@localhost", "body", false));

		assertTrue(heard.poll(10, TimeUnit.SECONDS) instanceof MessagingException);
	}
}
