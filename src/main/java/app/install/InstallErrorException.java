/*
 * Exception whose message combines a non-zero install error code with a description looked up in
 * InstallErrorCodes.
 */
package app.install;

import errors.InstallErrorCodes;

import playcore.PlayCoreException;

/** Generic exception for describing errors with an install. */
public class InstallErrorException extends PlayCoreException {

    public InstallErrorException(int errorCode) {
        // super must run first, so the message, lookup included, is built before code 0 is
        // rejected; code 5 with no map entries gives "Install Error(5): ".
        super(String.format("Install Error(%d): %s", errorCode, describe(errorCode)));
        if (errorCode == 0) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }

    /**
     * Returns an empty string unless both maps hold the code; then the description is followed by
     * the constant name inside a reference link. The StringBuilder size is only a capacity hint.
     */
    private static String describe(int errorCode) {
        String description = "";
        if (InstallErrorCodes.descriptions.containsKey(errorCode) && InstallErrorCodes.constantNames.containsKey(errorCode)) {
            String errorName = InstallErrorCodes.descriptions.get(errorCode);
            String errorEnumName = InstallErrorCodes.constantNames.get(errorCode);

            description =
                    new StringBuilder(
                            103
                                    + String.valueOf(errorName).length()
                                    + String.valueOf(errorEnumName).length())
                            .append(errorName)
                            .append(
                                    " (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#")
                            .append(errorEnumName)
                            .append(")")
                            .toString();
        }

        return description;
    }
}
