package com.proyecto.android.commons.core.mail;

import java.io.Serializable;

/**
 * This class wraps all fields necessary for sending an email
 * 
 */
public class MailInformation implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String subject;
	private String to;
	private String from;
	private String body;
	private String[] fileAttachments;
	/**
	 * The only field that can change after construction, through setHtmlBody.
	 */
	private boolean isHtmlBody;

	/**
	 * Constructs a new instance of {@link MailInformation}
	 * 
	 * @param aSubject
	 *            the subject for the body
	 * @param aTo
	 *            recipient of this mail
	 * @param aFrom
	 *            author of this mail
	 * @param aBody
	 *            the mail's content
	 * @param anHtmlBody
	 *            should be the content treat as HTML or not
	 */
	public MailInformation(String aSubject, String aTo, String aFrom,
			String aBody, boolean anHtmlBody) {
		// Without attachments, fileAttachments is null, so readers of getFileAttachments must
		// handle null.
		this(aSubject, aTo, aFrom, aBody, anHtmlBody, null);
	}

	/**
	 * Constructs a new instance of {@link MailInformation}
	 * 
	 * @param aSubject
	 *            the subject for the body
	 * @param aTo
	 *            recipient of this mail
	 * @param aFrom
	 *            author of this mail
	 * @param aBody
	 *            the mail's content
	 * @param anHtmlBody
	 *            should be the content treat as HTML or not
	 * @param aFileAttachment
	 *            files to be added to the mail (attached)
	 */
	public MailInformation(String aSubject, String aTo, String aFrom,
			String aBody, boolean anHtmlBody, String[] aFileAttachment) {

		this.subject = aSubject;
		this.to = aTo;
		this.from = aFrom;
		this.body = aBody;
		this.isHtmlBody = anHtmlBody;
		// The array is stored by reference, so later changes made by the caller show through
		// getFileAttachments.
		this.fileAttachments = aFileAttachment;

	}

	public String getSubject() {
		return subject;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public String getBody() {
		return body;
	}

	public void setHtmlBody(boolean isHtmlBody) {
		this.isHtmlBody = isHtmlBody;
	}

	public boolean isHtmlBody() {
		return isHtmlBody;
	}

	/**
	 * Returns the stored array itself, possibly null.
	 */
	public String[] getFileAttachments() {
		return fileAttachments;
	}

}
