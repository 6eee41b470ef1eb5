package standin;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in's order route for the plugin's payments. It keeps each order in memory and answers
 * the payParam that the channel's payment class parses: "poststr" (Alipay's order string, Alipay's
 * QR code URL, or the payment plugin's order as a query string) or "tn" (WeChat's QR image, a
 * UnionPay transaction number). Nothing is ever paid.
 */
public class PayRoutes {
	public static final String ORDER = "/pay/order";

	/** The orders made, by order number: the request's fields. */
	public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();

	/** When true, Alipay QR orders come without their code URL. */
	public volatile boolean omitCodeUrl;

	private final AtomicLong next = new AtomicLong(System.currentTimeMillis() % 100000000L * 100);

	PayRoutes(StandInServer server) {
		server.routes.put(ORDER, new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				int money = Integer.parseInt("0" + r.get("money").replaceAll("\\D", ""));
				if (money <= 0) {
					return StandInServer.error(-1, "金额错误");
				}
				String orderNo = String.valueOf(next.incrementAndGet());
				String channel = r.get("payChannel") + "/" + r.get("payChannelType");
				JSONObject payParam = new JSONObject();
				if (channel.equals("zfb/zfb")) {
					payParam.put("poststr", "out_trade_no=" + orderNo + "&total_amount=" + yuan(money)
							+ "&subject=" + URLEncoder.encode(r.get("goodsName"), "UTF-8"));
				} else if (channel.equals("zfb/zfb_qr")) {
					if (!omitCodeUrl) {
						payParam.put("poststr", "https://qr.pay.example/zfb/" + orderNo);
					}
				} else if (channel.equals("nowpay/weixin_qr")) {
					payParam.put("tn", "http://qr.pay.example/weixin/" + orderNo + ".png");
				} else if (r.get("payChannel").equals("nowpay")) {
					payParam.put("poststr", "merchantName=" + URLEncoder.encode("游戏商户", "UTF-8")
							+ "&mhtOrderNo=" + orderNo + "&mhtOrderName=" + URLEncoder.encode(r.get("goodsName"), "UTF-8")
							+ "&mhtOrderAmt=" + money + "&payChannelType=" + r.get("payChannelType"));
				} else if (r.get("payChannel").equals("bankonlineyl")) {
					payParam.put("tn", "7" + orderNo);
				} else {
					return StandInServer.error(-1, "不支持的支付方式");
				}
				orders.put(orderNo, r.fields);
				return StandInServer.ok(new JSONObject().put("orderId", orderNo).put("payParam", payParam.toString()));
			}
		});
	}

	private static String yuan(int fen) {
		return String.format(java.util.Locale.US, "%.2f", fen / 100.0);
	}
}
