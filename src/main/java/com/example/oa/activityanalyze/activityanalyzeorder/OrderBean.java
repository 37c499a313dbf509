/*
 * Holds one month's order analysis as read from the server: a base block with the order count and
 * the total amount, and a list of customers, each with a buyer name, an order count and an amount.
 */
package com.example.oa.activityanalyze.activityanalyzeorder;

import java.util.List;

/**
 * A month's orders (order/order_analyse): totals and the customers with the most orders.
 */
public class OrderBean {
    /**
     * Has no setter, so it is only filled from outside; it stays null until then.
     */
    private BaseBean base;
    private List<CustomerOrderBean> customer_order;

    public BaseBean getBase() {
        return base;
    }

    public List<CustomerOrderBean> getCustomer_order() {
        return customer_order;
    }

    /**
     * The totals for the whole month, not for one customer.
     */
    public static class BaseBean {
        private int count;
        private int total_amount;

        public int getCount() {
            return count;
        }

        public int getTotal_amount() {
            return total_amount;
        }
    }

    /**
     * One customer's row; the list's order is the order the data arrived in.
     */
    public static class CustomerOrderBean {
        private String buyer_name;
        private int order_count;
        private int total_amount;

        public String getBuyer_name() {
            return buyer_name;
        }

        public int getOrder_count() {
            return order_count;
        }

        public int getTotal_amount() {
            return total_amount;
        }
    }
}
