/*
 * Holds backend constants: two base URLs, the Hawk key that chooses between them, and the key
 * material that request and rule encryption use elsewhere. getBaseUrl is the only logic. It reads
 * the stored flag on every call, so the URL it returns always follows the flag as stored at that
 * moment. Any switch between release and test goes through that one Hawk entry.
 */
package com.garrilix.yundong.consdef;

import com.orhanobut.hawk.Hawk;

/**
 * Backend settings: base URLs, the host switch and the transport keys of the request crypto.
 */
public class ApiConfig {
    /** Hawk key of the host switch (AppTestControlActivity): true = release host (default), false = test host. */
    public static final String hostConfigKey = "hostConfigKey";

    /** Base URLs (must end with "/"); both point at the local backend stand-in by default (as two loopback names, so the switch shows). */
    public static final String RELEASE_BASE_URL = "http://localhost:18080/";
    public static final String TEST_BASE_URL = "http://127.0.0.1:18080/";

    /** App's RSA private key (PKCS8, Base64): signs requests and unwraps the response AES key. */
    public static final String CLIENT_PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDhj67gYoWi5kULkq/fQ4u2vr5zruNN2cRed7Pm1m/fRvqF7Zg4IE7C43TrrPR0uEhnEXo0H3SlcXd88q3Wq8QyFGn7PucfNjBwSlgXUONb182nxbt8NosCYhFMJLyaVnpTW6l7PYZ7gDgLMpl5w9oCWZTONpCrMNAalFYVp7EBtRq7L+7sQl+OAr8Ev/J72SWBMZqjrNbcCv3BbYPQoLZY7KhUagI1HOOyoUCgsQxfvpb5dBIXYtWiVZqReE1yb6wk4fXFdsqv8DPsF/eUjyyaJdPnVUT2VmE1ysUrAdqYKfNpgOkZY/c3uUGOss5+LihxySrqi9FH5/bRtXU7VaumHsBTUHALovDKFJKUatZ3hHb2y9DCN49mv5SJDdylUBN+Yf1Z4EvnVVEFTVMg+7n2cR2jtx1Y4W4MgLbm3jhpcgVRPVvV1GTCNs8Jw0MYFcQISXk63JTKIFr5n+wr/+q4sB5xCrV+xiPClkATxko+gJaxfj0ZbNh8a8HNUr5jh8coMeERBgPBTS557OIp4rxU8FO5OVOFue1H2JAjJ/q61ooKGEYr1oAH7ZX8lRiIaaFoicp7hB8SD7UmRRTISySxjfT4F+3w/w5JCdhwauZYHCRwNRvH/4metX2oRT9bM3tJFEcftG2TZ1W/NluuWhGT2YFAd5GllKO8FdCmVfm7c2ZCKGGpmkeKMJLPmPYmsJaNkjld4FgVzN4ZKJy7R5PQSqu9+s2coiFp4ngzGOqDwRCfSIHS70pGIteT0oP2dOHHGzs4gEmK4FYjkinjjZag/e4WIsNsAHg4dso1j32nSctiviTdFuFbJqvBDoyUj9Pa9dPfK+HEJqK53sQM4WhfKl08H00ORkTiVKCLvbZZkHSmrvVZnwmk0TmK/ZvBTKX/asJHRvrF8sfb2eSmZ0hOrqDx9L1+8uk68QlF5/dThaZQaUaJKp0Oj/f4sibT9E6KOP++F6XkY1+8IheaENJ6N4avXfFVMptLqKqmlKHUSFjbhf7eAm0wI5xDsWgdwniv71m6LB8xQkdp62c+48ofgLVEoRO5M1Y1WjSY9e5qAzmDbYr+3vJ9Qn9m0T1DaXFDCeCq3GlrVAhcbEjlOBaVgnOBOmtSgMN9GEYKK8X3WijlgJBdyPRZ9zFwEYA4T6mz4v+wYDjkSIs/HI/BUGPN+I69ahBM/5KlD/lI/jG5tw8V80uxa4n7TrUqlfsPlap4DnwvTzUDzFDVvJj+RE1OoyDfUZwjAA5r4ZhbpJhgbWfxeInxDTO7xEaY9OU6Jc7y0aAFZ6MPW5H2pjqUs0DSyxt38dGmVLJY8HXPoN+aO6+o9zIloqL8xeUsK+0baDn+MEHSkXSSnUrzYvrQ579x4TqkYRYzgAjBvQMI3F2lWMOPbV9ARi1PdMNPiLrbeHE7M/2+jYY3s1gk7y0obDddzGzIyjCVG1P7leaV/F3rKO8jF2qKgtcGsW6dBwqOsxaIHD6TnVlHmXjz5DF3PTuMpgikKk5wbd03Tp1bYFVaocrsK2b097NpQETB4ZvPohh1VrwzdC3+aGgYkUq/KPL37SP/MkqUcQZ6yeNf";

    /** Server's RSA public key (X509, Base64): wraps the request AES key. */
    public static final String SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnKhI8B7rf4xTplhH6PPQLjW+Tp00tZJIz/YKMV3GDHbvyMtUQb4n1MZykFckrpn8qwkip4prKtLhaFLw7tUTl2029ZxCgL3wmCkLBB3YmI3qEvvStWht9wun++5WNw+hKhGyM5jEuHRCx4JDCiHRQLL0d63yznrrIgf+7YAcjVXtep3Pkaa1NIE+26yujwV/8Oy3CsjXsuTprk3AyUSCp5Ezu4Eqz7UnC+Ml4/IFwoD7AZoAk73Mr4Er2foHxGsbBdzUeAmvxI/2l2D1akHE/46MHXIx4ttdBpYYbwOWmD5Yqpl/TQFgrikgEm/ZPzc0hEdeyHm37AmaLHFMw0cZXQIDAQAB";

    /** AES key of RuleEncryptor.encrypt(String) (the rulestr field), 16 ASCII chars. */
    public static final String RULE_KEY = "Qd7rUl3K8eyNet16";

    /**
     * Hawk.get returns the default true when the key was never stored, so RELEASE_BASE_URL is used
     * until a false has been stored. Only a stored false selects TEST_BASE_URL.
     */
    public static String getBaseUrl() {
        return Hawk.get(hostConfigKey, true) ? RELEASE_BASE_URL : TEST_BASE_URL;
    }
}
