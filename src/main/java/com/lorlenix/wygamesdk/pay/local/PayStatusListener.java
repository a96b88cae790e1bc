/*
 * Interface in the local pay package that declares no methods.
 */
package com.lorlenix.wygamesdk.pay.local;

public interface PayStatusListener {
}
