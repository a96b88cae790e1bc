/*
 * Declares a PayStatusListener implementation with no members of its own.
 */
package com.lorlenix.wygamesdk.pay.local;

public class LocalPayStub implements PayStatusListener {
}
