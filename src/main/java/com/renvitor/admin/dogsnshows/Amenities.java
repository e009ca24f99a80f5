package com.renvitor.admin.dogsnshows;

/**
 * One amenity offered with a show's cart. Every value is kept as the string received; amounts and
 * counts are parsed by the screens that use them.
 */
public class Amenities {

    private String total_amount, amount, id, items_count, selected, accom_count, product_name, product_type, pay_status;

    /**
     * Line total (fee times item count) as last set by the amenity list. Until it is set, the
     * server's total_amount stands for it.
     */
    private String count;

    public Amenities(String total_amount, String amount, String id, String items_count, String selected, String accom_count, String product_name, String product_type, String pay_status) {
        this.total_amount = total_amount;
        this.amount = amount;
        this.id = id;
        this.items_count = items_count;
        this.selected = selected;
        this.accom_count = accom_count;
        this.product_name = product_name;
        this.product_type = product_type;
        this.pay_status = pay_status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getItems_count() {
        return items_count;
    }

    public void setItems_count(String items_count) {
        this.items_count = items_count;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getAccom_count() {
        return accom_count;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getCount() {
        return count != null ? count : total_amount;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
