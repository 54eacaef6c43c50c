/*
 * Sends a PIN-recovery email to one address over authenticated SMTP with JavaMail. sendMail drives
 * the flow: getSession builds a session that requires STARTTLS and takes its submitter name from
 * the inner authenticator, and getSendContent renders the PIN into an HTML body. The message is
 * then sent as a multipart with a single part. Sending blocks on the network, so it has to run off
 * the Android main thread, as SendMailAsync does.
 */
package garvilix.applock.utils;

import android.app.Activity;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import garvilix.applock.R;

public class Mail {
	
	/**
	 * Returns the same fixed credential pair whenever the server asks JavaMail to authenticate.
	 */
	private class Authenticator extends javax.mail.Authenticator {
		
		private PasswordAuthentication authentication;

		public Authenticator() {
			authentication = new PasswordAuthentication("support@mailer.example",
					"YOUR_SMTP_PASSWORD");
			
		}
		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			return authentication;
		}
	}

	private String address;
	private Activity activity;
	private String pin;

	public Mail(Activity activity, String address, String pin) {
		this.address = address;
		this.pin = pin;
		this.activity = activity;
	}

	/**
	 * Returns true only after Transport.send completes. Any exception, from address parsing
	 * through delivery, is printed and turned into false, so callers never see the cause.
	 */
	public boolean sendMail() {
		try {
			String[] sendTo = { address };
			Message message = new MimeMessage(getSession());
			message.setFrom(new InternetAddress("support@mailer.example"));
			// This local array shadows the address field, so from here on address means the parsed
			// recipients.
			InternetAddress[] address = new InternetAddress[sendTo.length];
			for (int j = 0; j < sendTo.length; j++) {
				address[j] = new InternetAddress(sendTo[j]);
			}
			message.setRecipients(Message.RecipientType.TO, address);
			message.setSubject(activity.getString(R.string.app_name)+" Pin Recovery : ");
			MimeBodyPart messagePart = new MimeBodyPart();
			messagePart.setContent(getSendContent(pin), "text/html");
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messagePart);
			message.setContent(multipart);
			Transport.send(message);
			System.out.println("Mail Sending Done");
			return true;
		} catch (Exception ex) {
			System.out.println("Mail Exception: "+ex.getMessage());
			return false;
		}
	}

	private Session getSession() {
		Authenticator authenticator = new Authenticator();
		Properties properties = new Properties();
		
		// Reuses the authenticator's user name as the submitter. Protected members are reachable
		// within the same package, which allows this direct call.
		properties.setProperty("mail.smtp.submitter",authenticator.getPasswordAuthentication().getUserName());
		properties.setProperty("mail.smtp.auth", "true");
		properties.setProperty("mail.smtp.host", "mail.mailer.example");
		properties.setProperty("mail.smtp.port", "25");
		properties.setProperty("mail.smtp.starttls.enable", "true");
		// With STARTTLS required, the send fails instead of continuing unencrypted when the server
		// does not offer it.
		properties.setProperty("mail.smtp.starttls.required", "true");
		properties.setProperty("mail.smtp.ssl.checkserveridentity", "true");
		
		return Session.getInstance(properties, authenticator);
	}

	
	private String getSendContent(String pin) {
		StringBuilder builder=new StringBuilder();
		builder.append("<html>");
		builder.append("<body>");
		builder.append("<p>Dear user,</p>");
		builder.append("<p>Thank you for using our Application.</p>");
		builder.append("<p>This message serves as confirmation that you are now able to reset your password.</p>");
		builder.append("<p><b>Your PIN is: </b><i>"+pin+"</i></p>");
		builder.append("</body>");
		builder.append("</html>");
		return builder.toString();
	}

	

}
