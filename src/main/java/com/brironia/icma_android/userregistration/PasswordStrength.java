/*
 * Rates a password as None, Low, Medium or High. Length 0 gives None and lengths 1 to 4 give Low
 * at once. Otherwise 5 to 8 characters score 2 and longer ones score 3, plus one point each for an
 * uppercase letter, a lowercase letter and a digit.
 */
package com.brironia.icma_android.userregistration;

public enum PasswordStrength {
    None, Low, Medium, High;

    private static String uppercaseRegEx = "^(?=.*[A-Z]).*$";
    private static String lowercaseRegEx = "^(?=.*[a-z]).*$";
    private static String numberRegEx = "^(?=.*[0-9]).*$";

    public static PasswordStrength getStrength(String password) {
        int score = 0;

        switch (password.length()) {
            case 0:
                return None;
            case 1:
            case 2:
            case 3:
            case 4:
                return Low;
            case 5:
            case 6:
            case 7:
            case 8:
                score += 2;
                break;
            default:
                score += 3;
        }

        if (password.matches(uppercaseRegEx)) {
            score++;
        }
        if (password.matches(lowercaseRegEx)) {
            score++;
        }
        if (password.matches(numberRegEx)) {
            score++;
        }

        // For example "abcdef1" scores 2+1+1 = 4, which is Medium, and "Abcdefgh12" scores 3+3 =
        // 6, which is High.
        switch (score) {
            case 0:
                return None;

            case 1:
            case 2:
                return Low;
            case 3:
            case 4:
                return Medium;

            default:
                return High;
        }
    }
}
