package com.calsazo.education;

/**
 * Handles the outcome of a payment for the screen that started it; the purchase screens add what
 * they call on it.
 */
public class PayResultHandler {
}
