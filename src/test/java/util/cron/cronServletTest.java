/*
 * Starts the webapp in embedded Jetty once, then checks the first line the cron page returns, with
 * and without a GreenMail SMTP server on the test port. start sets the JVM-wide default mail
 * session before any request, so both tests share it.
 */
package util.cron;

import static org.junit.Assert.*;

import java.net.URL;
import java.util.Properties;
import java.util.Scanner;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

public class cronServletTest {
	static String url;

	@BeforeClass
	public static void start() throws Exception {
		// サーブレットより先に既定セッションを取り、送信先をテスト用ポートにする
		Properties props = new Properties();
		props.put("mail.smtp.port", ServerSetupTest.SMTP.getPort());
		Session.getDefaultInstance(props, null);
		// Port 0 lets the OS pick a free port, and getURI reports the port actually bound.
		Server server = new Server(0);
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		url = server.getURI() + "cron";
	}

	static String get() throws Exception {
		return new Scanner(new URL(url).openStream(), "UTF-8").nextLine();
	}

	@Test
	public void noServer() throws Exception {
		assertTrue(get().startsWith("NO： メッセージングエラー"));
	}

	@Test
	public void sends() throws Exception {
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
		mail.start();
		try {
			assertEquals("OK： メール送信完了", get());
			MimeMessage msg = mail.getReceivedMessages()[0];
			assertEquals("GAE Mail Test", msg.getSubject());
			assertEquals("GAEのテストメッセージです。", msg.getContent());
		} finally {
			// Stopping in finally frees the port, so noServer still finds no server whatever order
			// the tests run in.
			mail.stop();
		}
	}
}
