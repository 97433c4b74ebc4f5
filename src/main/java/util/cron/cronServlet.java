/*
 * Sends a fixed test email on each GET request and reports the outcome as plain UTF-8 text. doGet
 * builds a JavaMail session, composes a message with fixed sender, recipient, subject and body,
 * sends it through Transport, then writes an OK line or an error line that includes the exception.
 */
package util.cron;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class cronServlet extends HttpServlet{
	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws IOException {
		// 文字コードの指定
		resp.setContentType("text/plain");
		// Encoding must be set before getWriter is first called, or the Japanese replies are not
		// written as UTF-8.
		resp.setCharacterEncoding("utf-8");
		
		// セッション取得
		Properties props = new Properties();
		// With empty properties the mail settings come from the runtime; getDefaultInstance hands
		// back the shared default session.
		Session session = Session.getDefaultInstance(props, null);
		
		// 本文
		String msgBody = "GAEのテストメッセージです。";

		// AddressException is a subclass of MessagingException, so its catch has to come first.
		try {
			// メール作成
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress("sender@mail.example"));
			msg.addRecipient(Message.RecipientType.TO,
					new InternetAddress("recipient@mail.example"));
			msg.setSubject("GAE Mail Test");
			msg.setText(msgBody);

			// メール送信
			Transport.send(msg);

			// Reached only when send returned without throwing.
			resp.getWriter().println("OK： メール送信完了");

		} catch (AddressException e) {
			// アドレスエラー時
			resp.getWriter().println("NO： メールアドレスエラー "+e);
		} catch (MessagingException e) {
			// メッセージングエラー時
			resp.getWriter().println("NO： メッセージングエラー "+e);
		}
	}
}
