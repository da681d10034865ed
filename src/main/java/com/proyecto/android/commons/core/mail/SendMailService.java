package com.proyecto.android.commons.core.mail;

import com.proyecto.android.commons.core.application.core.Configuration;
import com.proyecto.android.commons.core.service.AbstractService;
import com.proyecto.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;

/**
 * Service used for sending emails
 * 
 * 
 */
public class SendMailService extends AbstractService {

	private MailSender mailSender;

	private Configuration configuration;

	/**
	 * Sends an email using the SMTP settings of the configuration
	 * 
	 * @param serviceListener
	 *            listener to be notified about the mailing process
	 * @param info
	 *            information of the mail to be send
	 */
	public void sendMail(ServiceExecutionListener serviceListener,
			final MailInformation info) {

		// Built once, on first use, from mail.user, mail.credentials and mail.smtp.
		// setConfiguration must have been called by then, and later configuration changes do not
		// reach this sender.
		if (mailSender == null) {
			String user = configuration.getValue("mail.user");
			String credentials = configuration.getValue("mail.credentials");
			String smtp = configuration.getValue("mail.smtp");
			mailSender = new MailSender(user, credentials, smtp);
		}

		this.run(new Callable<Object>() {

			@Override
			public Object call() throws Exception {

				// Attachments go out only with non-HTML mail. The HTML branch calls the overload
				// without them.
				if (info.isHtmlBody()) {
					mailSender.sendMail(info.getSubject(), info.getBody(),
							info.getFrom(), info.getTo());
				} else {
					mailSender.sendMail(info.getSubject(), info.getBody(),
							info.getFrom(), info.getTo(),
							info.getFileAttachments());
				}

				// The callable always yields "ok" after a send that does not throw.
				return "ok";
			}
		}, serviceListener);

	}

	/**
	 * Establish the application configuration to load its parameters
	 * 
	 * @param instance
	 *            containing the application configuration
	 */
	public void setConfiguration(Configuration instance) {
		this.configuration = instance;
	}

}
