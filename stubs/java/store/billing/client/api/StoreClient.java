/*
 * Stand-in for the store billing client (store.billing.client.api), which cannot be had here: the
 * types Billing names, with no members, since it calls none. Nothing is ever bought.
 */
package store.billing.client.api;

public interface StoreClient {

    interface ConnectionListener {
    }

    interface PurchaseListener {
    }
}
