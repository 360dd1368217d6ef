/*
 * Callback contract through which BalanceFetcher reports one account's balance or an error
 * message.
 */
package app.data;

public interface BalanceCallback {
    void onBalanceLoaded(String accountNo, String balance, String ifi);
    void onError(String error);
}
