/*
 * Builds one JSON report from a TestConfig and mails it as the plain-text body of a single
 * message. The report holds the config's scalar fields plus one object per recorded session, whose
 * chunks become nested arrays of sample values. The JVM system properties serve as the JavaMail
 * session's whole configuration.
 */
package com.talnolix.ivrjack.test;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails the test report as JSON. The mail host and sender are JavaMail's settings (system
 * properties mail.smtp.host, mail.smtp.port, mail.from); the recipient is ivrjack.report.to.
 */
public class TestReporter {

    public void send(TestConfig config) throws MessagingException, IOException, JSONException {
        JSONObject report = new JSONObject();
        report.put("name", config.name);
        report.put("key", config.key);
        report.put("encoder", config.encoder);
        report.put("phone", config.phone);
        report.put("app", config.app);
        report.put("volumeOk", config.volumeOk);
        JSONArray sessions = new JSONArray();
        // Locks the same monitor that TestConfig.report takes, so another thread cannot add a
        // session while the list is being walked.
        synchronized (config) {
            for (Object item : config.sessions) {
                TestSession session = (TestSession) item;
                JSONArray chunks = new JSONArray();
                for (Object chunk : session.recordedChunks) {
                    JSONArray samples = new JSONArray();
                    // Each chunk is cast to short[] and every sample becomes one JSON number, so
                    // the mail body grows with the recorded length.
                    for (short sample : (short[]) chunk) {
                        samples.put(sample);
                    }
                    chunks.put(samples);
                }
                JSONObject json = new JSONObject();
                json.put("command", session.command);
                json.put("completed", session.completed);
                json.put("chunks", chunks);
                sessions.put(json);
            }
        }
        report.put("sessions", sessions);

        Properties settings = System.getProperties();
        MimeMessage message = new MimeMessage(Session.getInstance(settings));
        message.setFrom();
        message.setRecipients(Message.RecipientType.TO,
                InternetAddress.parse(settings.getProperty("ivrjack.report.to", "ivrjack@localhost")));
        message.setSubject("ivrjack test report: " + config.name + ", " + config.phone);
        message.setText(report.toString(), "UTF-8");
        // Transport.send connects, sends and closes by itself; a failed delivery reaches the
        // caller as MessagingException.
        Transport.send(message);
    }
}
