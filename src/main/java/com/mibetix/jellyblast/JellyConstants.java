/*
 * Classifies a SIM operator code (MCC+MNC) into carrier groups. Mobile means neither unicom nor
 * telecom, so null, empty or unknown codes all count as mobile.
 */
package com.mibetix.jellyblast;

public class JellyConstants {
    public static boolean isChinaTelecom(String operator) {
        return "46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator) || "20404".equals(operator);
    }

    public static boolean isChinaMobile(String operator) {
        return !(isChinaUnicom(operator)) && !(isChinaTelecom(operator));
    }

    public static boolean isChinaUnicom(String operator) {
        return "46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator);
    }

    public static final String CHINAMOBILE_KEY = "ChinaMobile";
}
