/*
 * Implements FirstLoginApi without adding any members, giving the presenter a model object.
 */
package com.lorlenix.wygamesdk.login.first;

public class FirstLoginModel implements FirstLoginApi {
}
