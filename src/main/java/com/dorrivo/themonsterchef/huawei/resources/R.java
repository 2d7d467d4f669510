package com.dorrivo.themonsterchef.huawei.resources;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int test_dialog_icon = 2131099792;
    }


    public static final class xml {

        private xml() {
        }

        public static final int network_security_config = 2131623936;
    }
}
