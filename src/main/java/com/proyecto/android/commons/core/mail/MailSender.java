/*
 * Builds one authenticated JavaMail session from the SMTP host and credentials at construction,
 * then sends messages through it. Both send methods share createMessage for subject, sender and
 * recipients and differ only in content: a bare HTML body, or a multipart of a plain text part
 * followed by one part per attached file. Transport.send connects with the session's settings for
 * each message and throws on failure.
 */
package com.proyecto.android.commons.core.mail;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends emails over SMTP with authentication
 * 
 */
public class MailSender {

	private Session session;

	/**
	 * @param aUser
	 *            user authenticated on the SMTP server
	 * @param aCredentials
	 *            password of the user
	 * @param anSmtp
	 *            host of the SMTP server
	 */
	public MailSender(final String aUser, final String aCredentials, String anSmtp) {
		// Starts from the system properties, so mail.smtp.port and the like can be set there.
		Properties properties = new Properties(System.getProperties());
		// Set on the new object, so these override any same-named system properties without
		// changing them.
		properties.setProperty("mail.smtp.host", anSmtp);
		properties.setProperty("mail.smtp.auth", "true");
		// getInstance builds a new session rather than the shared default one, so senders with
		// different credentials stay apart.
		session = Session.getInstance(properties, new Authenticator() {

			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				// JavaMail asks for this when it authenticates, which mail.smtp.auth turns on.
				return new PasswordAuthentication(aUser, aCredentials);
			}
		});
	}

	/**
	 * Sends the body as HTML
	 */
	public void sendMail(String subject, String body, String from, String to)
			throws MessagingException {
		MimeMessage message = createMessage(subject, from, to);
		message.setContent(body, "text/html");
		Transport.send(message);
	}

	/**
	 * Sends the body as plain text with each named file attached; none where
	 * attachments is null
	 */
	public void sendMail(String subject, String body, String from, String to,
			String[] attachments) throws Exception {
		MimeMessage message = createMessage(subject, from, to);
		MimeMultipart multipart = new MimeMultipart();

		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		multipart.addBodyPart(text);

		if (attachments != null) {
			for (String attachment : attachments) {
				MimeBodyPart file = new MimeBodyPart();
				// The part takes the file's own name, as report.txt in the mail test shows.
				file.attachFile(attachment);
				multipart.addBodyPart(file);
			}
		}

		message.setContent(multipart);
		Transport.send(message);
	}

	private MimeMessage createMessage(String subject, String from, String to)
			throws MessagingException {
		MimeMessage message = new MimeMessage(session);
		message.setSubject(subject);
		message.setFrom(new InternetAddress(from));
		// InternetAddress.parse accepts a comma-separated list, so "a@x, b@y" gives two
		// recipients.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		return message;
	}

}
