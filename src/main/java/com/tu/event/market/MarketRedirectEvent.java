package com.tu.event.market;

/**
 * Received by MainActivity, which opens the store page.
 */
public class MarketRedirectEvent {
}
