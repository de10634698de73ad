package com.tu.event;

/**
 * Posted by MainActivity once enough videos were played; RadioFragment shows its rate-us card.
 */
public class RateUsShowEvent {
}
