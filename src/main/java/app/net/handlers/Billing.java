package app.net.handlers;

/**
 * Stand-in for the store's billing service, which this client cannot reach: nothing is ever
 * bought through it, and no purchase is processing unless a test sets it.
 */
public class Billing {
    public boolean processing;
}
