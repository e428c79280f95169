// Stands in for the outside library com.systekit.common (mail sink over jakarta.mail / angus-mail).
package com.systekit.common.logger.media;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.systekit.common.logger.IMsgLogger;
import com.systekit.common.logger.filter.ILogFilter;
import com.systekit.common.logger.filter.MessageThrottle;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * Mails WARNING and ERROR lines that pass the content filters. Lines are collected and sent together in one mail,
 * at most one mail per MessageThrottle interval; the SMTP server is EmailServerIP on port 25, with a login only when a
 * user name is set.
 */
public class EmailLogger implements ILogMedia
{
	public static class MailConfig
	{
		public String ApplicationName;
		public String EmailServerIP;
		public String EmailServerUsername;
		public String EmailServerPassword;
		public String EmailSubject;
		public String EmailSender;
		public String[] EmailRecipient;
	}

	private static final DateTimeFormatter svTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

	private final MailConfig mvConfig;
	private final List<ILogFilter> mvContentFilters = new ArrayList<>();
	private final List<ILogFilter> mvThrottles = new ArrayList<>();
	private final List<String> mvPending = new ArrayList<>();
	private final ScheduledExecutorService mvExecutor;

	public EmailLogger(MailConfig pConfig, List<ILogFilter> pFilters)
	{
		mvConfig = pConfig;
		if (pFilters != null)
		{
			for (ILogFilter lvFilter : pFilters)
			{
				(lvFilter instanceof MessageThrottle ? mvThrottles : mvContentFilters).add(lvFilter);
			}
		}
		mvExecutor = Executors.newSingleThreadScheduledExecutor(pRunnable ->
		{
			Thread lvThread = new Thread(pRunnable, "EmailLogger-" + pConfig.ApplicationName);
			lvThread.setDaemon(true);
			return lvThread;
		});
		mvExecutor.scheduleWithFixedDelay(() -> sendPending(false), 1, 1, TimeUnit.SECONDS);
	}

	@Override
	public void write(IMsgLogger.LogSeverity pSeverity, long pTime, String pText)
	{
		if (pSeverity != IMsgLogger.LogSeverity.WARNING && pSeverity != IMsgLogger.LogSeverity.ERROR)
		{
			return;
		}
		for (ILogFilter lvFilter : mvContentFilters)
		{
			if (!lvFilter.accept(pTime, pText))
			{
				return;
			}
		}
		String lvTime = svTimeFormat.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(pTime), ZoneId.systemDefault()));
		synchronized (mvPending)
		{
			mvPending.add(lvTime + " [" + pSeverity + "] " + pText);
		}
	}

	@Override
	public void close()
	{
		mvExecutor.shutdownNow();
		sendPending(true);
	}

	private void sendPending(boolean pIgnoreThrottle)
	{
		List<String> lvLines;
		synchronized (mvPending)
		{
			if (mvPending.isEmpty())
			{
				return;
			}
			long lvNow = System.currentTimeMillis();
			for (ILogFilter lvThrottle : mvThrottles)
			{
				if (!lvThrottle.accept(lvNow, null) && !pIgnoreThrottle)
				{
					return;
				}
			}
			lvLines = new ArrayList<>(mvPending);
			mvPending.clear();
		}
		try
		{
			send(String.join(System.lineSeparator(), lvLines));
		}
		catch (MessagingException | RuntimeException e)
		{
			System.err.println("EmailLogger: fail to send " + lvLines.size() + " line(s) by " + mvConfig.EmailServerIP + ": " + e);
		}
	}

	private void send(String pText) throws MessagingException
	{
		boolean lvLogin = mvConfig.EmailServerUsername != null && !mvConfig.EmailServerUsername.isEmpty();
		Properties lvProperties = new Properties();
		lvProperties.put("mail.smtp.host", mvConfig.EmailServerIP);
		lvProperties.put("mail.smtp.port", "25");
		lvProperties.put("mail.smtp.auth", String.valueOf(lvLogin));
		lvProperties.put("mail.smtp.connectiontimeout", "10000");
		lvProperties.put("mail.smtp.timeout", "10000");
		lvProperties.put("mail.smtp.writetimeout", "10000");
		Session lvSession = Session.getInstance(lvProperties, !lvLogin ? null : new Authenticator()
		{
			@Override
			protected PasswordAuthentication getPasswordAuthentication()
			{
				return new PasswordAuthentication(mvConfig.EmailServerUsername, mvConfig.EmailServerPassword);
			}
		});

		MimeMessage lvMessage = new MimeMessage(lvSession);
		if (mvConfig.EmailSender != null && !mvConfig.EmailSender.isEmpty())
		{
			lvMessage.setFrom(new InternetAddress(mvConfig.EmailSender));
		}
		for (String lvRecipient : mvConfig.EmailRecipient)
		{
			if (lvRecipient != null && !lvRecipient.isBlank())
			{
				lvMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(lvRecipient.trim()));
			}
		}
		String lvSubject = mvConfig.EmailSubject;
		lvMessage.setSubject(lvSubject == null || lvSubject.isEmpty() ? mvConfig.ApplicationName : lvSubject, "UTF-8");
		lvMessage.setText(pText, "UTF-8");
		Transport.send(lvMessage);
	}
}
