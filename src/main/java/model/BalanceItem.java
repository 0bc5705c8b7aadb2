/*
 * One asset row of the account deletion warning: its name and balance.
 */
package model;

public class BalanceItem {
    private final String name;
    private final String balance;

    public BalanceItem(String name, String balance) {
        this.name = name;
        this.balance = balance;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }
}
