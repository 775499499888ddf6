/*
 * Stand-in for the backend's account registration (svc/api/v1/register/liteprofile), which can't be
 * had here. It is not the real service. It keeps the accounts it created in memory and answers 204
 * for a new one, or 400 with {"errors": {field: {errorCode, message}}} for a user name it already
 * has or a field that is empty or malformed (the error codes the registration screens know).
 */

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registration {

    static final Set<String> ACCOUNTS = new HashSet<>();
    static final Pattern FIELD = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    static void routes() {
        Backend.route("POST", "/mag/svc/api/v1/register/liteprofile", (path, query, body) -> register(fields(body)));
    }

    /** The flat JSON object the app posts, as text values. */
    static Map<String, String> fields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher matcher = FIELD.matcher(body);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2) != null ? matcher.group(2).replaceAll("\\\\(.)", "$1") : matcher.group(3));
        }
        return fields;
    }

    static synchronized Backend.Reply register(Map<String, String> fields) {
        Map<String, String[]> errors = new LinkedHashMap<>();
        check(errors, fields, "firstName", "firstName", ".*\\S.*", "FIRST_NAME_INVALID", "Enter your first name.");
        check(errors, fields, "lastName", "lastName", ".*\\S.*", "LAST_NAME_INVALID", "Enter your last name.");
        check(errors, fields, "emailAddress", "emailAddress", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "EMAIL_ADDRESS_INVALID", "Enter a valid email address.");
        check(errors, fields, "password", "password", "(?=.*[A-Za-z])(?=.*[0-9]).{8,}", "PASSWORD_FORMAT_ERROR_CODE",
                "The password needs at least 8 characters with letters and a digit.");
        check(errors, fields, "questionCode", "secretQuestions", "[0-9]+", "SECRET_QUESTION_CODE_INVALID", "Select a security question.");
        check(errors, fields, "answer", "secretQuestions[0].answer", ".*\\S.*", "SECRET_QUESTION_ANSWER_EMPTY", "Enter a security answer.");
        check(errors, fields, "company", "company", ".*\\S.*", "COMPANY_INVALID", "Enter your company.");
        check(errors, fields, "department", "department", ".*\\S.*", "DEPARTMENT_LAB_INVALID", "Enter your department or lab.");
        check(errors, fields, "city", "city", ".*\\S.*", "CITY_INVALID", "Enter your city.");
        check(errors, fields, "countryCode", "country", "[A-Z]{2}", "COUNTRY_CODE_INVALID", "Select a country.");
        check(errors, fields, "tacAgreedFlag", "tacAgreedFlag", "true", "TAC_AGREED_FLAG_INVALID", "Accept the terms and conditions.");
        check(errors, fields, "localeName", "localeName", "[a-z]{2}_[A-Z]{2}", "LOCALE_NAME_INVALID", "This language is not supported.");
        if (errors.isEmpty() && !ACCOUNTS.add(fields.get("emailAddress").toLowerCase())) {
            errors.put("error", new String[]{"USER_ALREADY_EXISTS", "An account with this email address already exists."});
        }
        if (errors.isEmpty()) {
            return new Backend.Reply(204, "");
        }
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, String[]> error : errors.entrySet()) {
            json.append(json.length() == 0 ? "" : ",").append("\"").append(error.getKey()).append("\":{\"errorCode\":\"")
                    .append(error.getValue()[0]).append("\",\"message\":\"").append(error.getValue()[1]).append("\"}");
        }
        return new Backend.Reply(400, "{\"errors\":{" + json + "}}");
    }

    static void check(Map<String, String[]> errors, Map<String, String> fields, String field, String key, String format,
                      String errorCode, String message) {
        String value = fields.get(field);
        if (value == null || !value.matches(format)) {
            errors.put(key, new String[]{errorCode, message});
        }
    }
}
