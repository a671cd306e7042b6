/*
 * Mutable record of what a consume request returned, filled through setters and read back through
 * getters. It does no validation and keeps the lists it is given rather than copying them.
 */
package sylanix.sdk;

import com.taobao.api.domain.ConsumePromotionResultDO;
import com.taobao.api.domain.DeliveryAddressVO;

import java.util.ArrayList;
import java.util.List;

public class ConsumeResult {
    private String orderId;
    private String outTradeNo;
    private long amount;
    private long coinLimit;
    private int status;
    private List<DeliveryAddressVO> addresses;
    private ConsumePromotionResultDO promotion;
    private List<PayChoice> items;

    public ConsumeResult() {
        // coinLimit starts at Integer.MIN_VALUE widened to long, not zero, and keeps that value
        // until setCoinLimit is called.
        this.coinLimit = -2147483648L;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Inserts at a position in the lazily created list. The index must lie between 0 and the
     * current size, so on a fresh result only 0 is valid; any other index makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void addItem(int index, PayChoice item) {
        if (this.items == null) {
            this.items = new ArrayList<PayChoice>();
        }

        this.items.add(index, item);
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void addItem(PayChoice item) {
        if (this.items == null) {
            this.items = new ArrayList<PayChoice>();
        }

        this.items.add(item);
    }

    public void setPromotion(ConsumePromotionResultDO promotion) {
        this.promotion = promotion;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getAddresses.
     */
    public void setAddresses(List<DeliveryAddressVO> addresses) {
        this.addresses = addresses;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public void setCoinLimit(long coinLimit) {
        this.coinLimit = coinLimit;
    }

    public int getStatus() {
        return this.status;
    }

    public List<PayChoice> getItems() {
        return this.items;
    }

    public long getAmount() {
        return this.amount;
    }

    public long getCoinLimit() {
        return this.coinLimit;
    }

    public ConsumePromotionResultDO getPromotion() {
        return this.promotion;
    }

    public List<DeliveryAddressVO> getAddresses() {
        return this.addresses;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
