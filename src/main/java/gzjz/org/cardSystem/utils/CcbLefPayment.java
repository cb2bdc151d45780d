/*
 * Builds the query string for a bank payment request and appends its MAC. The signed text is the
 * same fields with PUB inserted between TYPE and GATEWAY. The returned string leaves PUB out, so
 * any change in field order or spelling changes the MAC.
 */
package gzjz.org.cardSystem.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 建行支付参数：拼接商户、订单、金额、客户端IP，MAC 为参数串(含商户公钥后30位 PUB)的 MD5。
 */
public class CcbLefPayment {

	// TODO: 占位的商户参数，请填入建行分配的真实值
	private static final String MERCHANTID = "PLACEHOLDER_MERCHANTID"; // 商户代码
	private static final String POSID = "PLACEHOLDER_POSID"; // 柜台代码
	private static final String BRANCHID = "PLACEHOLDER_BRANCHID"; // 分行代码
	private static final String PUB = "PLACEHOLDER_PUB"; // 商户公钥后30位，只参与MAC，不上送
	private static final String CURCODE = "01"; // 人民币
	private static final String TXCODE = "520100"; // 交易码
	private static final String TYPE = "1";
	private static final String GATEWAY = "0";

	public static String getStringSign(String orderId, String payment, String clientIp) {
		String head = "MERCHANTID=" + MERCHANTID + "&POSID=" + POSID + "&BRANCHID=" + BRANCHID
				+ "&ORDERID=" + orderId + "&PAYMENT=" + payment + "&CURCODE=" + CURCODE
				+ "&TXCODE=" + TXCODE + "&REMARK1=&REMARK2=&TYPE=" + TYPE;
		String tail = "&GATEWAY=" + GATEWAY + "&CLIENTIP=" + clientIp;
		// orderId, payment and clientIp are inserted as given, without URL encoding.
		return head + tail + "&MAC=" + md5(head + "&PUB=" + PUB + tail);
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// Signum 1 reads the digest as a positive number, and %032x restores leading zeros, so
			// the MAC is always 32 lowercase hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Turns the checked exceptions of the MD5 and UTF-8 lookups into an unchecked one, so
			// callers need no try block.
			throw new RuntimeException(e);
		}
	}
}
