package com.gw99.game.resources;

public final class R {

    public static final class xml {
        private xml() {}

        public static final int file_paths = 0x7f0d0000;
        public static final int network_security_config = 0x7f0d0001;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0a0030;
    }

    public static final class drawable {
        private drawable() {}

        public static final int app_icon = 0x7f060055;
    }

    private R() {}
}
