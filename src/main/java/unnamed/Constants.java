/*
 * Plain mutable holder for a channel name and one order's payment fields; strings start null and
 * level starts at 0.
 */
package unnamed;

/**
 * 渠道与支付参数
 */
public class Constants {
    public String channel;
    public String orderId;
    public String cpOrderId;
    public String amount;
    public String goodsId;
    public String goodsName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public int level;
    public String extendParams;
    public String payType;
}
