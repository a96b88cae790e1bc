/*
 * Declares an empty package-private class that holds no state or behavior.
 */
package com.lorlenix.wygamesdk.ball.TestEnv;

class TestEnvPlaceholder {
}
