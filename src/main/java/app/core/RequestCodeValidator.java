/*
 * Declares a single method that takes an int request code and returns nothing.
 */
package app.core;

public interface RequestCodeValidator {
    void validateRequestPermissionsRequestCode(int requestCode);
}
