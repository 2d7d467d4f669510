/*
 * Constants shared by the framework: the category names that receivers register under with the
 * dispatcher, and common error code 1.
 */
package com.gallaria.cisframework;

public class Defines {

    public enum ProtocolCategory {
        IAP,
        Login,
        Supply
    }

    public enum APICommonError {
        OperationFailed(1);

        private final int value;

        APICommonError(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
